/*
 * Decides on each fling whether to dismiss the held PopupWindow: the stored width sets how far the
 * finger must travel sideways, and direction picks which sign of travel counts.
 */
package com.learning.hz.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;

/**
 * Dismisses a side popup on a horizontal fling toward the edge it came from: direction 0 (popup
 * at the right) on a fling to the right, direction 1 (popup at the left) on a fling to the left.
 * Taps are not consumed.
 */
public class MyGesture extends GestureDetector.SimpleOnGestureListener {
    private PopupWindow popupWindow;
    private int width;
    private int direction;

    public MyGesture(PopupWindow popupWindow, int width, int direction) {
        this.popupWindow = popupWindow;
        this.width = width;
        this.direction = direction;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both end points there is no travel to measure, so the fling is left unconsumed.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // width / 4 is integer division: with width 1080, dx must exceed 270 px and outweigh dy.
        // For direction 0, dx 300 with dy 50 dismisses.
        if (Math.abs(dx) > width / 4 && Math.abs(dx) > Math.abs(dy)
                && (direction == 0 ? dx > 0 : dx < 0)) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
