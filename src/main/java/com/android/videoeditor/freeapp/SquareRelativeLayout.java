/*
 * RelativeLayout that measures itself square by passing the width spec as both dimensions. It also
 * has static helpers that build a string from a hard-coded list of integers. decodeText fills the
 * shared codePoints list through initCodes, then converts each value with decodeChar and joins the
 * characters.
 */
package com.android.videoeditor.freeapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SquareRelativeLayout extends RelativeLayout {

    /**
     * Shared by all callers. It is replaced on each initCodes(1) call and stays null until then.
     */
    public static ArrayList<Integer> codePoints;

    // region Constructors

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // endregion

    // region Class Methods

    public static String decodeText() {

        // Only method 1 fills the list. Any other value leaves codePoints as it was, possibly
        // null.
        initCodes(1);
        return decodeCodes(codePoints);
    }

    public static String decodeCodes(ArrayList<Integer> codePoints) {

        StringBuilder builder = new StringBuilder();

        for (Integer integer : codePoints) {
            int codePoint = integer;
            // Each value is lowered by 23 and cast to a single char. For example, 120 becomes 97.
            codePoint = decodeChar(codePoint);
            char c = (char) codePoint;
            builder.append(Character.toString(c));
        }
        return builder.toString();
    }

    public static void initCodes(int method) {
        if (method == 1) {
            codePoints = new ArrayList<Integer>();
            codePoints.add(141);
            codePoints.add(128);
            codePoints.add(123);
            codePoints.add(124);
            codePoints.add(134);

            codePoints.add(124);
            codePoints.add(123);
            codePoints.add(128);
            codePoints.add(139);
            codePoints.add(134);
            codePoints.add(137);
            codePoints.add(70);
        }

    }

    public static int decodeChar(int codePoint) {
        int ascii = codePoint - 23;
        return ascii;
    }

    // endregion

    // region Overridden Methods

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the layout square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    // endregion
}
