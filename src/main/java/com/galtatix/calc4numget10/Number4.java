/*
 * Holds one puzzle: four integers and an example sentence, with the numbers also copied into a
 * four-slot array in constructor order that MainActivity indexes through getiList.
 */
package com.galtatix.calc4numget10;

public class Number4 {

    // 4つの数字
    private int number1 = 0;
    private int number2 = 0;
    private int number3 = 0;
    private int number4 = 0;

    // +,-,x,/ を用いて 10 にする一例
    private String sentence;

    // 数字のリスト
    private int[] iList = {0, 0, 0, 0};

    public Number4(int number1, int number2, int number3, int number4, String sentence) {
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
        this.number4 = number4;
        this.sentence = sentence;

        this.iList[0] = number1;
        this.iList[1] = number2;
        this.iList[2] = number3;
        this.iList[3] = number4;

    }

    public int getI1() {
        return number1;
    }

    public int getI2() {
        return number2;
    }

    public int getI3() {
        return number3;
    }

    public int getI4() {
        return number4;
    }

    public String getSentence() {
        return sentence;
    }

    /**
     * Returns this object's own array, not a copy, so a caller writing into it changes this
     * problem.
     */
    public int[] getiList() {
        return iList;
    }
}
