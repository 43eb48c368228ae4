/*
 * Drives MainActivity under Robolectric on a 360 by 640 dp xxhdpi screen, which is 1080 by 1920
 * pixels, by clicking views and reading back their text, visibility and size. setUp builds a
 * fresh, resumed activity before every test, so no test sees another's clicks. setNumbers
 * overwrites the number buttons' labels so a test can choose its puzzle, and keyIn turns an
 * example sentence into clicks. Puzzle checks compare against the shared Number4Data list.
 */
package com.galtatix.calc4numget10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String[] shown(int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(ids[i]).getText().toString();
        }
        return texts;
    }

    /**
     * Uses exactly the first four values, labelling buttonNum1 to buttonNum4 with them; passing
     * fewer than four throws.
     */
    private void setNumbers(int... numbers) {
        int[] ids = {R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4};
        for (int i = 0; i < 4; i++) {
            text(ids[i]).setText(String.valueOf(numbers[i]));
        }
    }

    /** Keys an example into the calculator in the order written, each number button once. */
    private void keyIn(String sentence) {
        // Number buttons come before operators, and a clicked number button turns invisible. So
        // for 1 + 5 + 9 - 5 on 1, 5, 5, 9, the first 5 takes buttonNum2 and the second falls
        // through to buttonNum3.
        int[] ids = {R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4,
                R.id.buttonTasu, R.id.buttonHiku, R.id.buttonKakeru, R.id.buttonWaru};
        next:
        for (String token : sentence.replaceAll("[()]", "").split(" ")) {
            for (int id : ids) {
                Button button = activity.findViewById(id);
                // Only the button's own visibility is checked, so a button inside a hidden layout
                // still counts as visible and can be clicked.
                if (button.getVisibility() == View.VISIBLE && token.equals(button.getText().toString())) {
                    button.performClick();
                    continue next;
                }
            }
            fail("no button for " + token + " in " + sentence);
        }
    }

    @Test
    public void startShowsOnePuzzleInSomeOrder() {
        for (int n = 0; n < 10; n++) {
            String[] numbers = shown(R.id.textNumber1, R.id.textNumber2, R.id.textNumber3, R.id.textNumber4);
            assertEquals(Arrays.asList(numbers), Arrays.asList(
                    shown(R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4)));
            // Sorting both sides compares the numbers as a multiset, so any order of a listed
            // puzzle's numbers passes.
            Arrays.sort(numbers);
            boolean found = false;
            for (Number4 puzzle : Number4Data.getInstance().listData) {
                String[] expected = new String[4];
                for (int i = 0; i < 4; i++) {
                    expected[i] = String.valueOf(puzzle.getiList()[i]);
                }
                Arrays.sort(expected);
                // OR-ing across the whole list keeps the flag true once any puzzle matches.
                found |= Arrays.equals(expected, numbers);
            }
            assertTrue(Arrays.toString(numbers), found);
            assertEquals(View.INVISIBLE, text(R.id.textAnswer).getVisibility());
            assertEquals(View.INVISIBLE, text(R.id.textAnswerTitle).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCalculator).getVisibility());
            click(R.id.buttonNext);
        }
    }

    @Test
    public void windowFocusFitsTheLayoutToTheScreen() {
        // Focus is gained and the main looper idled so that work posted from the focus change has
        // run before any height is read.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.string_title1) + "\n"
                + activity.getString(R.string.string_title2), text(R.id.textHeader).getText().toString());
        // 1920 px less a 168 px action bar and the 60 px ad leaves 1692.
        assertEquals(282, text(R.id.textHeader).getHeight());
        assertEquals(483, text(R.id.textNumber1).getHeight());
        assertEquals(241, text(R.id.textAnswer).getHeight());
        assertEquals(241, text(R.id.buttonNext).getHeight());
        assertEquals(130, text(R.id.buttonNum1).getHeight());
        assertEquals(130, text(R.id.textSiki).getHeight());
        // The puzzle numbers' text must be larger than the keys' text, and all four numbers must
        // share one size.
        float size = text(R.id.textNumber1).getTextSize();
        assertTrue(size > text(R.id.buttonNum1).getTextSize());
        for (int id : new int[] {R.id.textNumber2, R.id.textNumber3, R.id.textNumber4}) {
            assertEquals(size, text(id).getTextSize(), 0f);
        }
    }

    @Test
    public void calculatorBuildsTheExpressionLeftToRight() {
        // Fixed labels make the expected values independent of whichever puzzle the activity drew.
        setNumbers(7, 3, 2, 6);
        click(R.id.buttonNum1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonNum1).getVisibility());

        // A number straight after a number is refused with a toast; the button stays visible and
        // the expression unchanged.
        click(R.id.buttonNum2);
        assertEquals(activity.getString(R.string.error_number), ShadowToast.getTextOfLatestToast());
        assertEquals("7 ", text(R.id.textSiki).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNum2).getVisibility());

        click(R.id.buttonTasu);
        click(R.id.buttonNum2);
        click(R.id.buttonKakeru);
        click(R.id.buttonNum3);
        assertEquals("7 + 3 * 2 ", text(R.id.textSiki).getText().toString());
        // Evaluation runs left to right, not by precedence: 7 + 3 is 10, then * 2 gives 20, where
        // usual precedence would give 13.
        assertEquals("20", text(R.id.textKotae).getText().toString());

        click(R.id.buttonHiku);
        // The second operator in a row replaces the first, so the expression shows only the
        // division, and 20 / 6 = 3.33... is asserted as 3.3.
        click(R.id.buttonWaru);
        click(R.id.buttonNum4);
        assertEquals("7 + 3 * 2 / 6 ", text(R.id.textSiki).getText().toString());
        assertEquals("3.3", text(R.id.textKotae).getText().toString());
    }

    @Test
    public void clearEmptiesTheExpressionAndShowsTheNumbers() {
        click(R.id.buttonNum1);
        click(R.id.buttonTasu);
        click(R.id.buttonNum2);
        click(R.id.buttonC);

        assertEquals("", text(R.id.textSiki).getText().toString());
        assertEquals("0", text(R.id.textKotae).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNum1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNum2).getVisibility());
    }

    @Test
    public void answerShowsTheShownPuzzlesExample() {
        click(R.id.buttonAnswer);

        assertEquals(View.VISIBLE, text(R.id.textAnswer).getVisibility());
        assertEquals(View.VISIBLE, text(R.id.textAnswerTitle).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutCalculator).getVisibility());
        // The example is keyed in while the calculator layout is hidden, which works because keyIn
        // checks only each button's own visibility.
        keyIn(text(R.id.textAnswer).getText().toString());
        assertEquals("10", text(R.id.textKotae).getText().toString());
    }

    @Test
    public void nextShowsAPuzzleAndResetsTheScreen() {
        // Hides one number button and shows the answer first, so Next has both to undo.
        click(R.id.buttonNum1);
        click(R.id.buttonAnswer);
        click(R.id.buttonNext);

        assertEquals(View.INVISIBLE, text(R.id.textAnswer).getVisibility());
        assertEquals(View.INVISIBLE, text(R.id.textAnswerTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCalculator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNum1).getVisibility());
        assertEquals("", text(R.id.textSiki).getText().toString());
    }

    @Test
    public void exitFinishesTheActivity() {
        click(R.id.buttonExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyPuzzleMakesTenOnTheCalculator() {
        for (Number4 puzzle : Number4Data.getInstance().listData) {
            // Clearing first restores every number button and empties the expression left by the
            // previous puzzle.
            click(R.id.buttonC);
            setNumbers(puzzle.getiList());
            keyIn(puzzle.getSentence());
            // The sentence serves as the failure message, naming which example fell short of 10.
            assertEquals(puzzle.getSentence(), "10", text(R.id.textKotae).getText().toString());
        }
    }
}
