/*
 * Draws a row of equal cells, one circle per index, with the colour picked from the state stored
 * at that index; setPointStatus stores a state and redraws.
 */
package com.daltevan.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of points, one per question, coloured by the question's answer state: grey not answered
 * (0), green right (1), red wrong (2). The row grows to the highest index given.
 */
public class MyProgressBar extends View {

    private static final int[] STATE_COLORS = { 0xffcccccc, 0xff33aa33, 0xffdd3333 };

    private final List<Integer> states = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointStatus(int index, int status) {
        // Gaps up to index are filled with 0, so unreported points show as not answered; index
        // must not be negative.
        while (states.size() <= index) {
            states.add(0);
        }
        states.set(index, status);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (states.isEmpty()) {
            return;
        }
        // Cells split the padded width evenly: width 200, no padding and four states give cell 50,
        // centres at 25, 75, 125 and 175, and with a height of 30 a radius of 10.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) states.size();
        float radius = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        float y = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < states.size(); i++) {
            int state = states.get(i);
            // A state outside 0 to 2 is drawn grey, like not answered.
            paint.setColor(state >= 0 && state < STATE_COLORS.length ? STATE_COLORS[state] : STATE_COLORS[0]);
            canvas.drawCircle(getPaddingLeft() + cell * i + cell / 2f, y, radius, paint);
        }
    }
}
