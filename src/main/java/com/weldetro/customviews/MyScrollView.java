/*
 * Detects the end of a scroll by polling. startScrollerTask records scrollY and posts scrollerTask
 * after newCheck ms. The task compares the current position with the recorded one. If they match,
 * it notifies the listener; otherwise it records the new position and posts itself again. The
 * caller decides when polling starts.
 */
package com.weldetro.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private OnScrollStoppedListener onScrollStoppedListener;

    private int initialPosition;

    /**
     * Polling interval in milliseconds for postDelayed. A smaller value reports the stop sooner
     * but checks more often.
     */
    private int newCheck = 100;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.onScrollStoppedListener = listener;
    }

    public void startScrollerTask() {
        initialPosition = getScrollY();
        // Posting does not remove a pending scrollerTask, so two calls close together start two
        // polling chains, and each can notify.
        MyScrollView.this.postDelayed(scrollerTask, newCheck);

    }

    // Polls the scroll position until it stops changing, then notifies the listener
    private Runnable scrollerTask = new Runnable() {

        @Override
        public void run() {

            int newPosition = getScrollY();
            // Example: start at 300; 100 ms later scrollY is 420, so 420 is recorded and the task
            // reposts; if the next check also reads 420, the listener fires. With no movement at
            // all, it fires after the first interval.
            if (initialPosition - newPosition == 0) {
                // The listener is optional; with none set, polling just ends.
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                initialPosition = getScrollY();
                MyScrollView.this.postDelayed(scrollerTask, newCheck);
            }
        }
    };
}
