/*
 * Passes every size change the framework reports through onSizeChanged to a single registered
 * listener, after LinearLayout has handled it.
 */
package com.learning.hz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes (e.g. the soft keyboard opening) to a listener.
 */
public class ResizeLayout extends LinearLayout {
    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private OnResizeListener listener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(OnResizeListener l) {
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout oldw and oldh are 0, so the listener also hears about that initial
        // sizing.
        if (listener != null) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}
