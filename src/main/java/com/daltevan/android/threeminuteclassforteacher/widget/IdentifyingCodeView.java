package com.daltevan.android.threeminuteclassforteacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a random picture code of four letters and digits on a light background, each character
 * tilted and coloured at random, crossed by a few noise lines. getCode() gives the code shown;
 * refreshCode() draws a new one.
 */
public class IdentifyingCodeView extends View {

    /** Characters that cannot be mistaken for one another (no 0/O, 1/I/l). */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;
    private static final int NOISE_LINES = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;
    /** Per character: tilt in degrees and colour; per noise line: end points as fractions of the size. */
    private final float[] tilts = new float[CODE_LENGTH];
    private final int[] colors = new int[CODE_LENGTH];
    private final float[] lines = new float[NOISE_LINES * 4];

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCode();
    }

    public String getCode() {
        return code;
    }

    public void refreshCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
            tilts[i] = random.nextInt(41) - 20;
            colors[i] = randomColor();
        }
        for (int i = 0; i < lines.length; i++) {
            lines[i] = random.nextFloat();
        }
        code = builder.toString();
        invalidate();
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xffeeeeee);
        float cell = width / (float) CODE_LENGTH;
        paint.setTextSize(Math.min(cell, height) * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = cell * i + cell / 2f;
            paint.setColor(colors[i]);
            canvas.save();
            canvas.rotate(tilts[i], x, height / 2f);
            canvas.drawText(code, i, i + 1, x, baseline, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < lines.length; i += 4) {
            canvas.drawLine(lines[i] * width, lines[i + 1] * height, lines[i + 2] * width,
                    lines[i + 3] * height, paint);
        }
    }
}
