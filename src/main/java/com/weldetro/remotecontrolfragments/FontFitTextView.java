package com.weldetro.remotecontrolfragments;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size so the text fits the view width, never growing past the size
 * it had when created.
 */
public class FontFitTextView extends TextView {

    private Paint mTestPaint;
    private float defaultTextSize;

    public FontFitTextView(Context context) {
        super(context);
        initialize();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mTestPaint = new Paint();
        mTestPaint.set(this.getPaint());

        // max size defaults to the initially specified text size
        defaultTextSize = this.getTextSize();
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the specified width.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0 && !text.isEmpty()) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            // A content width at or under the 2 px search floor leaves the size unchanged.
            if (availableWidth <= 2) {
                return;
            }

            // Re-copy the paint so later typeface changes are measured, then start from the
            // maximum size every time.
            mTestPaint.set(this.getPaint());
            mTestPaint.setTextSize(defaultTextSize);

            //text fits at the default size
            if (mTestPaint.measureText(text) <= availableWidth) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                return;
            }

            // else, binary search for best size
            float hi = defaultTextSize;

            float lo = 2;
            float threshold = 0.5f; // How close we have to be

            // Halves the gap until it is under 0.5 px; from 40 px down to 2 px that takes 7 steps
            // (38 / 128 ≈ 0.3).
            while ((hi - lo) > threshold) {
                float size = (hi + lo) / 2;
                mTestPaint.setTextSize(size);
                if (mTestPaint.measureText(text) >= availableWidth) {
                    hi = size; // too big
                } else {
                    lo = size; // too small
                }
            }

            // Use lo so that we undershoot rather than overshoot
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int minHeight = this.getMeasuredHeight();
        refitText(this.getText().toString(), maxWidth);
        // Width is forced to the spec size in every measure mode, while height keeps what super
        // measured.
        this.setMeasuredDimension(maxWidth, minHeight);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Before layout the width is 0, so this call does nothing; onMeasure and onSizeChanged
        // refit once a width exists.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            refitText(this.getText().toString(), w);
        }
    }
}
