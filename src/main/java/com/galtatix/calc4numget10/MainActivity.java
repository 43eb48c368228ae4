/*
 * Runs a number puzzle screen: showData picks a random Number4 from the shared problem list, shows
 * its four numbers in shuffled order on the display and on the four calculator number buttons, and
 * the Answer button reveals the stored example sentence. The calculator keeps the user's tokens in
 * listSiki, which pressNumber and the operator handlers append to and showSiki re-evaluates left
 * to right after each press. setLayout, run on each window focus change, sizes rows from the
 * screen height and fits fonts to view widths. init must run before showData, which creates
 * listSiki through clearCalculator.
 */
package com.galtatix.calc4numget10;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private Context mContext;

    private TextView textHeader;

    private TextView textNumber1;
    private TextView textNumber2;
    private TextView textNumber3;
    private TextView textNumber4;

    private TextView textAnswer;
    private TextView textAnswerTitle;

    private AdView adView;

    private Button buttonNum1;
    private Button buttonNum2;
    private Button buttonNum3;
    private Button buttonNum4;

    private Button buttonC;
    private Button buttonTasu; // +
    private Button buttonHiku; // -
    private Button buttonKakeru; // *
    private Button buttonWaru; // /

    private TextView textSiki;
    private TextView textKotae;

    private Button buttonAnswer;
    private Button buttonNext;
    private Button buttonExit;

    /**
     * Problem list taken from the Number4Data singleton in init; showData draws from it with
     * Random.nextInt, which throws if the list is empty.
     */
    private List<Number4> listNum4;
    /**
     * Problem currently on screen, replaced by each showData call and read by the Answer button to
     * show its sentence.
     */
    private Number4 currentNumber4;
    /**
     * Seeded once in init from the clock and shared by problem choice and number shuffling.
     */
    private Random random;

    private LinearLayout layoutCalculator;

    // レイアウト
    private LinearLayout layoutCalc1;
    private LinearLayout layoutCalc2;
    private LinearLayout layoutCalc3;

    // 式
    private List<String> listSiki;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        textHeader = findViewById(R.id.textHeader);

        textNumber1 = findViewById(R.id.textNumber1);
        textNumber2 = findViewById(R.id.textNumber2);
        textNumber3 = findViewById(R.id.textNumber3);
        textNumber4 = findViewById(R.id.textNumber4);

        textAnswer = findViewById(R.id.textAnswer);
        textAnswerTitle = findViewById(R.id.textAnswerTitle);

        adView = findViewById(R.id.adView);

        layoutCalculator = findViewById(R.id.layoutCalculator);

        // 電卓
        layoutCalc1 = findViewById(R.id.layoutCalc1);
        layoutCalc2 = findViewById(R.id.layoutCalc2);
        layoutCalc3 = findViewById(R.id.layoutCalc3);

        textSiki = findViewById(R.id.textSiki);
        textKotae = findViewById(R.id.textKotae);

        buttonNum1 = findViewById(R.id.buttonNum1);
        buttonNum2 = findViewById(R.id.buttonNum2);
        buttonNum3 = findViewById(R.id.buttonNum3);
        buttonNum4 = findViewById(R.id.buttonNum4);

        buttonC = findViewById(R.id.buttonC);
        buttonTasu = findViewById(R.id.buttonTasu);
        buttonHiku = findViewById(R.id.buttonHiku);
        buttonKakeru = findViewById(R.id.buttonKakeru);
        buttonWaru = findViewById(R.id.buttonWaru);

        // 答えをみる
        buttonAnswer = findViewById(R.id.buttonAnswer);
        // Shows the stored sentence and hides the calculator; showData reverses both visibilities
        // when the next problem loads.
        buttonAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 答えを表示
                textAnswerTitle.setVisibility(View.VISIBLE);
                textAnswer.setVisibility(View.VISIBLE);

                textAnswer.setText(currentNumber4.getSentence());

                layoutCalculator.setVisibility(View.INVISIBLE);
            }
        });

        // 次の問題
        buttonNext = findViewById(R.id.buttonNext);
        // Loads a new random problem, which also clears the calculator and hides the answer again.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // 終了
        buttonExit = findViewById(R.id.buttonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // データ初期化
        init();

        // データ表示
        showData();

        // 電卓
        setCalculator();

        // AdMob
        AdMob.viewAdMob(this, R.id.adView);

    }

    // フォーカス移動時に呼ばれる
    // Viewの高さが取得できるのはこの段階
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Called on every focus gain and loss, so heights are reset each time and fonts are
        // refitted starting from their current size.
        setLayout();

    }

    private void init() {
        // 問題リスト
        listNum4 = Number4Data.getInstance().listData;

        // 乱数の生成
        random = new Random(System.currentTimeMillis());

    }

    private void setLayout() {

        // 広告の高さ
        int adHeightPixel = 60;


        // ディスプレイ
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display size in pixels; the action bar height and a fixed 60 px ad allowance are
        // subtracted from its height below.
        Display disp = wm.getDefaultDisplay();

        // アクションバーの高さ
        TypedValue typedValue = new TypedValue();
        int actionBarHeight=0;
        // If the theme does not resolve actionBarSize the height stays 0, and only the ad
        // allowance is taken off.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        // 端末の幅
        int displayWidth = disp.getWidth();
        // 端末の高さ
        int displayHeight = disp.getHeight();
        // ボタンの高さ
        int buttonHeight = 0;

        // 高さの調整
        int h_display = displayHeight - actionBarHeight - adHeightPixel;

        // Shares of the remaining height with integer division, e.g. 1920 - 168 - 60 = 1692 px
        // gives header 282, numbers 483, answer row 241 and button row 241.
        int height_header = h_display * 1 / 6;
        int height_number = h_display * 2 / 7;
        int height_question = h_display * 1 / 7;
        int height_button = h_display * 1 / 7;

        // 高さをセット
        textHeader.setHeight(height_header);

        // All four numbers share one height so they line up.
        textNumber1.setHeight(height_number);
        textNumber2.setHeight(height_number);
        textNumber3.setHeight(height_number);
        textNumber4.setHeight(height_number);

        // 答え
        textAnswerTitle.setHeight(height_question);
        textAnswer.setHeight(height_question);

        // 次の問題ボタン
        buttonAnswer.setHeight(height_button);
        buttonNext.setHeight(height_button);
        buttonExit.setHeight(height_button);

        // ヘッダのフォントサイズをテキストのサイズに合わせる
        float textSize_header = resizeTextWidth(textHeader);

        // The font size was fitted above to the header's text as it was before this two-line title
        // is set, so the title is drawn at that size.
        String strHeader1 = getResources().getString(R.string.string_title1);
        String strHeader2 = getResources().getString(R.string.string_title2);
        String strHeader = strHeader1 + "\n" + strHeader2;

        textHeader.setText(strHeader);

        // 回答のフォントサイズをテキストのサイズに合わせる
        float textSize_answer = resizeTextWidth(textAnswer);
        // The title copies the answer's fitted size instead of being fitted itself.
        textAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_answer);

        // 4つの数字のフォントサイズをテキストサイズに合わせる
        float textSize_number = resizeTextWidth(textNumber1);
        // Only textNumber1 is measured; the other three take its size so all numbers look alike
        // even when their digit counts differ.
        textNumber2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_number);
        textNumber3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_number);
        textNumber4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_number);


        // 電卓
        // 計算式・答え
        buttonHeight = (height_question + height_button) / 3 - 30;
        // Calculator row height from the answer and button rows, e.g. (241 + 241) / 3 - 30 = 160 -
        // 30 = 130 px.
        textSiki.setHeight(buttonHeight);
        textKotae.setHeight(buttonHeight);
        // ボタン
        buttonNum1.setHeight(buttonHeight);
        buttonNum2.setHeight(buttonHeight);
        buttonNum3.setHeight(buttonHeight);
        buttonNum4.setHeight(buttonHeight);
        buttonTasu.setHeight(buttonHeight);
        buttonHiku.setHeight(buttonHeight);
        buttonKakeru.setHeight(buttonHeight);
        buttonWaru.setHeight(buttonHeight);
    }

    private void showData() {

        // 乱数を用いて問題番号選択
        int index = random.nextInt(listNum4.size());

        // index falls in 0..size-1 because nextInt's bound is exclusive.
        currentNumber4 = listNum4.get(index);

        // 4つの数字
        int[] iList = getRandomNumber();
        // iList is an ordering of 0..3, so each of the problem's four numbers appears exactly once
        // in a new order, e.g. {2,0,3,1} on numbers {1,2,3,4} shows 3 1 4 2.
        String s1 = String.valueOf(currentNumber4.getiList()[iList[0]]);
        String s2 = String.valueOf(currentNumber4.getiList()[iList[1]]);
        String s3 = String.valueOf(currentNumber4.getiList()[iList[2]]);
        String s4 = String.valueOf(currentNumber4.getiList()[iList[3]]);
        textNumber1.setText(s1);
        textNumber2.setText(s2);
        textNumber3.setText(s3);
        textNumber4.setText(s4);

        // 答え
        textAnswerTitle.setVisibility(View.INVISIBLE);
        textAnswer.setVisibility(View.INVISIBLE);

        // 電卓ボタン
        buttonNum1.setText(s1);
        buttonNum2.setText(s2);
        buttonNum3.setText(s3);
        buttonNum4.setText(s4);

        // 電卓・答えボタン・次の問題ボタン
        layoutCalculator.setVisibility(View.VISIBLE);

        // Starts a fresh expression for the new numbers and brings back any number buttons hidden
        // during the previous one.
        clearCalculator();

    }

    /**
     * Builds a random ordering of 0..3 by drawing each slot and redrawing on a clash: a duplicate
     * steps i back, so the loop's i++ returns to the same slot. For example, draws 1 then 1 redraw
     * slot 1, then 3, 0, 2 give {1,3,0,2}; the loop ends only once all four slots differ.
     */
    private int[] getRandomNumber() {

        int[] iList = {0, 0, 0, 0};

        for (int i = 0; i < 4; i++) {

            iList[i] = random.nextInt(4);

            // 同じ要素がある場合、再抽選
            for (int n = 0; n < i; n++) {
                if (iList[i] == iList[n]) {
                    // After this decrement iList[i] is the earlier slot, which already differs
                    // from every slot before it, so the remaining inner checks cannot match again.
                    i--;
                }
            }

        }

        return iList;
    }

    /**
     *
     * @param textView
     *            テキストビューのオブジェクト
     * @return fontSize フォントサイズ
     */
    private float resizeTextHeight(TextView textView) {
        // Fits to 70% of the view's height.
        return resizeTextHeight(textView, 70);
    }

    /**
     * レイアウトのサイズに合わせて、フォントサイズを調整する。
     *
     * @param textView
     *            テキストビューのオブジェクト
     * @param percent
     *            高さに対するレイアウトの割合
     * @return fontSize フォントサイズ
     */
    private float resizeTextHeight(TextView textView, float percent) {
        // 高さ
        int height = (int) (textView.getHeight() * percent / 100.0f);
        // テキストサイズを最小化
        float textSize = 10.0f;

        // Starts from 10 px regardless of the current size and grows in 2 px steps; the loop stops
        // at the first size whose ascent plus descent exceeds the target, so the returned size is
        // one step past the fit.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // FontMetrics
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // recalculate
        float textHeight = Math.abs(metrics.ascent) + Math.abs(metrics.descent);

        // A view not yet measured has height 0, so the loop body never runs and 10 px is applied.
        while (height >= textHeight) {
            textSize += 2;

            paint.setTextSize(textSize);
            metrics = paint.getFontMetrics();
            textHeight = Math.abs(metrics.ascent) + Math.abs(metrics.descent);
        }
        // The size is applied in raw pixels, matching the Paint measurement, not in scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textSize;
    }

    /**
     * レイアウトのサイズに合わせて、フォントサイズを調整する。
     *
     * @param textView
     *            テキストビューのオブジェクト
     * @return fontSize フォントサイズ
     */
    private float resizeTextWidth(TextView textView) {
        // Fits the text to 70% of the view's width, e.g. 700 px of a 1000 px wide view.
        return resizeTextWidth(textView, 70);
    }

    /**
     * レイアウトのサイズに合わせて、フォントサイズを調整する。
     *
     * @param textView
     *            テキストビューのオブジェクト
     * @param percent
     *            幅に対するレイアウトの割合（0〜100）
     * @return fontSize フォントサイズ
     */
    private float resizeTextWidth(TextView textView, float percent) {
        // 幅
        int width = (int) (textView.getWidth() * percent / 100.0f);
        // テキストサイズ
        float textSize = textView.getTextSize();

        // フォントサイズの初期化
        textSize = textSize == 0 ? 10.0f : textSize;

        // This starts from the view's current pixel size, so repeated calls keep or raise the size
        // but never lower it.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(textView.getText().toString());

        // Stops at the first size whose measured text is wider than the target, so the applied
        // size is one 2 px step past the widest fit.
        while (width >= textWidth) {
            textSize += 2;

            paint.setTextSize(textSize);
            textWidth = paint.measureText(textView.getText().toString());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textSize;
    }

    /**
     * 電卓
     */

    private void setCalculator() {

        // All four number buttons share pressNumber, which reads the pressed button's label as the
        // operand.
        buttonNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressNumber(v);
            }
        });
        buttonNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressNumber(v);
            }
        });
        buttonNum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressNumber(v);
            }
        });
        buttonNum4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressNumber(v);
            }
        });

        // C clears the expression and restores every number button.
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCalculator();
            }
        });
        // Each operator handler appends its button's label, so the labels must be exactly one of
        // the strings isKigou accepts for showSiki to treat them as operators. An operator on an
        // empty expression is also accepted and later applies to a running total of 0.
        buttonTasu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直前の記号を置き換える
                if (listSiki.size() > 0 && isKigou(listSiki.get(listSiki.size() - 1))) {
                    // A second operator in a row replaces the first, e.g. 3 + then * leaves [3,
                    // *].
                    listSiki.remove(listSiki.size() - 1);
                }
                listSiki.add(((Button) v).getText().toString());
                showSiki();
            }
        });
        buttonHiku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直前の記号を置き換える
                if (listSiki.size() > 0 && isKigou(listSiki.get(listSiki.size() - 1))) {
                    listSiki.remove(listSiki.size() - 1);
                }
                listSiki.add(((Button) v).getText().toString());
                showSiki();
            }
        });
        buttonKakeru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直前の記号を置き換える
                if (listSiki.size() > 0 && isKigou(listSiki.get(listSiki.size() - 1))) {
                    listSiki.remove(listSiki.size() - 1);
                }
                listSiki.add(((Button) v).getText().toString());
                showSiki();
            }
        });
        buttonWaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直前の記号を置き換える
                if (listSiki.size() > 0 && isKigou(listSiki.get(listSiki.size() - 1))) {
                    listSiki.remove(listSiki.size() - 1);
                }
                listSiki.add(((Button) v).getText().toString());
                showSiki();
            }
        });

    }

    /**
     * 数字を押す
     * @param view
     */
    private void pressNumber(View view) {

        // A number is accepted only as the first token or right after an operator, so two operands
        // never sit side by side.
        if (listSiki.size() > 0) {
            String kigou = listSiki.get(listSiki.size() - 1);
            if (!isKigou(kigou)) {
                // Shows the error_number message and leaves the expression unchanged.
                showToast(mContext, mContext.getResources().getString(R.string.error_number));
                return;
            }
        }

        listSiki.add(((Button) view).getText().toString());

        showSiki();

        // Hiding the pressed button lets each of the four numbers be used once per expression
        // until clearCalculator shows them again.
        view.setVisibility(View.INVISIBLE);

    }

    /**
     * クリア
     */
    private void clearCalculator() {
        // A new list replaces the old one; every handler reads listSiki through the field, so all
        // of them see the new list.
        listSiki = new ArrayList<String>();
        showSiki();
        buttonNum1.setVisibility(View.VISIBLE);
        buttonNum2.setVisibility(View.VISIBLE);
        buttonNum3.setVisibility(View.VISIBLE);
        buttonNum4.setVisibility(View.VISIBLE);
    }

    /**
     * ＋−×÷かどうか
     * @param siki
     */
    private boolean isKigou(String siki) {
        // Compares plain ASCII symbols, so an operator button labelled with another glyph such as
        // × would be taken for a number and make Integer.parseInt throw in showSiki.
        return "+".equals(siki) || "-".equals(siki) || "*".equals(siki) || "/".equals(siki);
    }

    /**
     * 計算結果を表示する。
     */
    private void showSiki() {

        // Evaluates strictly left to right with no operator precedence: [3, +, 4, *, 2] gives 3,
        // then 7, then 14, not 11. A leading operator applies to a start of 0, so [-, 5] gives -5,
        // and a trailing operator leaves the total unchanged.
        String siki = "";
        float kotae = 0;
        String kigou = "";
        for (String value : listSiki) {
            siki += value + " ";

            if (isKigou(value)) {

                kigou = value;

            } else {

                if ("+".equals(kigou)) {
                    kotae += Integer.parseInt(value);
                } else if ("-".equals(kigou)) {
                    kotae -= Integer.parseInt(value);
                } else if ("*".equals(kigou)) {
                    kotae *= Integer.parseInt(value);
                } else if ("/".equals(kigou)) {
                    // Float division keeps fractions, e.g. [5, /, 2] gives 2.5.
                    kotae /= Integer.parseInt(value);
                } else {
                    kotae = Integer.parseInt(value);
                }

            }

        }

        // The 0.# pattern prints at most one decimal digit, so 2.5 shows as 2.5 and 12.0 as 12.
        DecimalFormat df = new DecimalFormat("0.#");
        String s = df.format(kotae);

        textSiki.setText(siki);
        textKotae.setText(s);

    }

    /**
     * Toast を表示する。
     *
     * 画面上下中央に表示する。
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();

    }


}
