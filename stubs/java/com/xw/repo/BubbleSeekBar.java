/*
 * The library's view draws its own bar and bubble, while this stub is a plain SeekBar. Here
 * progressFloat always equals progress, and calling setOnSeekBarChangeListener replaces the hook
 * that feeds the listener.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for BubbleSeekBar (com.xw.repo): a plain android SeekBar (range from android:min /
 * android:max) that reports to an OnProgressChangedListener: onProgressChanged on every change,
 * getProgressOnActionUp when the finger is lifted, and getProgressOnFinally with the settled
 * value (after the finger is lifted, or after a change made in code).
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(BubbleSeekBar.this, progress, progress);
                    if (!fromUser) {
                        mListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    int progress = getProgress();
                    mListener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    mListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }
}
