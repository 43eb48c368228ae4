/*
 * Holds the fixed list of 24 puzzles, each four numbers with one example that reaches 10. The
 * private constructor builds the list once, and the synchronized getInstance hands it out. Callers
 * read listData directly, and every caller shares the same list object.
 */
package com.galtatix.calc4numget10;

import java.util.ArrayList;
import java.util.List;

/**
 * 問題のリスト。Each example uses the puzzle's four numbers once each and gives 10 when keyed
 * into the calculator in the order written, which evaluates strictly left to right; parentheses
 * show where the usual reading would differ.
 */
public class Number4Data {

    /**
     * Stays null until the first getInstance call builds the list.
     */
    private static Number4Data instance;

    // 問題リスト
    public List<Number4> listData = new ArrayList<Number4>();

    /**
     * Each entry lists its numbers in ascending order. For example, 5 * 6 / 2 - 5 runs 30, 15,
     * then 10, and (0 + 1 + 4) * 2 keyed left to right runs 1, 5, then 10.
     */
    private Number4Data() {
        listData.add(new Number4(1, 2, 3, 4, "1 * 2 * 3 + 4"));
        listData.add(new Number4(0, 1, 2, 4, "(0 + 1 + 4) * 2"));
        listData.add(new Number4(2, 2, 3, 4, "(2 * 4 - 3) * 2"));
        listData.add(new Number4(1, 3, 5, 7, "1 + 5 + 7 - 3"));
        listData.add(new Number4(2, 4, 6, 8, "2 * 4 + 8 - 6"));
        listData.add(new Number4(3, 3, 4, 4, "4 * 4 - 3 - 3"));
        listData.add(new Number4(1, 5, 5, 9, "1 + 5 + 9 - 5"));
        listData.add(new Number4(2, 3, 7, 9, "3 * 7 - 2 - 9"));
        listData.add(new Number4(0, 2, 5, 8, "0 * 5 + 2 + 8"));
        listData.add(new Number4(1, 4, 6, 8, "1 * 6 + 8 - 4"));
        listData.add(new Number4(3, 5, 7, 9, "3 + 5 + 9 - 7"));
        listData.add(new Number4(2, 2, 2, 2, "2 * 2 * 2 + 2"));
        listData.add(new Number4(4, 4, 5, 6, "4 * 5 - 4 - 6"));
        listData.add(new Number4(1, 2, 7, 8, "2 * 8 + 1 - 7"));
        listData.add(new Number4(0, 1, 4, 6, "0 * 1 + 4 + 6"));
        listData.add(new Number4(6, 6, 7, 9, "6 + 6 + 7 - 9"));
        listData.add(new Number4(1, 1, 2, 6, "1 + 1 + 2 + 6"));
        listData.add(new Number4(3, 4, 8, 9, "8 + 9 - 3 - 4"));
        listData.add(new Number4(2, 5, 5, 6, "5 * 6 / 2 - 5"));
        listData.add(new Number4(5, 5, 5, 5, "5 + 5 + 5 - 5"));
        listData.add(new Number4(4, 5, 7, 8, "4 + 5 + 8 - 7"));
        listData.add(new Number4(0, 3, 7, 9, "0 * 9 + 3 + 7"));
        listData.add(new Number4(1, 6, 7, 9, "1 * 7 + 9 - 6"));
        listData.add(new Number4(2, 3, 3, 8, "2 * 3 * 3 - 8"));
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build a separate
     * list.
     */
    public static synchronized Number4Data getInstance() {
        if (instance == null) {
            instance = new Number4Data();
        }
        return instance;
    }
}
