/*
 * Stand-in for the StepView widget library (not served here): keeps the current step and
 * draws the steps reached as plain filled circles.
 */
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepView extends View {
    private static final int STEPS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    private boolean done;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void done(boolean done) {
        this.done = done;
        invalidate();
    }

    /**
     * Ignores animate and always draws four steps, whereas the library can animate the move and
     * takes its step count from its settings.
     */
    public void go(int step, boolean animate) {
        current = step;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STEPS, r = Math.min(cell, getHeight()) / 3;
        for (int i = 0; i < STEPS; i++) {
            paint.setColor(done && i <= current ? Color.rgb(67, 160, 71) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, r, paint);
        }
    }
}
