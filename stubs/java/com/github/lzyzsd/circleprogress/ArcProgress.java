/*
 * Stand-in for the circleprogress library's ArcProgress, written from this app's calls, since no
 * package registry reachable here serves it. It draws a 270-degree arc filled up to the progress
 * (0..100), the progress number with its suffix in the middle, and the bottom text under it.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {

    private static final int MAX = 100;
    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int progress = 0;
    private String suffixText = "%";
    private String bottomText = "";
    private float textSize;
    private final float bottomTextSize;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        bottomTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics());
    }

    public int getProgress() {
        return progress;
    }

    /** Also the "progress" property that ObjectAnimator animates. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    /** Size in pixels of the progress number; 0 hides it. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcRect.set(left + half, top + half, left + size - half, top + size - half);

        float startAngle = 270 - ARC_ANGLE / 2;
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE * progress / MAX, false, arcPaint);

        if (textSize > 0) {
            textPaint.setTextSize(textSize);
            String text = progress + suffixText;
            float y = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, arcRect.centerX(), y, textPaint);
        }
        if (bottomText.length() > 0) {
            textPaint.setTextSize(bottomTextSize);
            canvas.drawText(bottomText, arcRect.centerX(), arcRect.bottom - textPaint.descent(), textPaint);
        }
    }
}
