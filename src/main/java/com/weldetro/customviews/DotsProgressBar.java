/*
 * Draws a row of dotsCount circles across the view's width. While running, a highlight moves one
 * dot to the right every STEP_MILLIS by reposting a Runnable on a main-thread Handler. start and
 * stop set running and post or remove that Runnable. Window attach and detach pause and resume the
 * ticking without changing running.
 */
package com.weldetro.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots. While running, one highlighted dot moves from left to right, one step every
 * STEP_MILLIS, and wraps around. When stopped, all dots are drawn plain.
 */
public class DotsProgressBar extends View {

    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int dotsCount = 3;
    private int activeDot = 0;
    private boolean running = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps with modulo, so with 3 dots it goes 0, 1, 2, 0; dotsCount must be at least 1
            // while running.
            activeDot = (activeDot + 1) % dotsCount;
            invalidate();
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotsCount(int count) {
        dotsCount = count;
        activeDot = 0;
        invalidate();
    }

    public void start() {
        // A second start would post a second Runnable and double the speed.
        if (running) return;
        running = true;
        activeDot = 0;
        invalidate();
        handler.postDelayed(step, STEP_MILLIS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removed first, so re-attaching never leaves two posts pending.
            handler.removeCallbacks(step);
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop ticking once the view is gone, so the handler does not keep the activity alive.
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300, height 40, 3 dots gives slot 100, radius min(100, 40) / 2 * 0.6 =
        // 12, and centres at 50, 150 and 250.
        float slot = (float) getWidth() / dotsCount;
        float radius = Math.min(slot, getHeight()) / 2 * 0.6f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < dotsCount; i++) {
            paint.setColor(running && i == activeDot ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(slot * (i + 0.5f), cy, radius, paint);
        }
    }
}
