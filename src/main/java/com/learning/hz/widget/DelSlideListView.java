/*
 * Handles touches in dispatchTouchEvent before the ListView sees them. A down picks the row under
 * the finger. If a row is already open, the down either closes it and swallows the rest of the
 * gesture, or passes through when it lands on the open row's delete action. A leftward horizontal
 * move past the slop starts sliding, which scrolls the row's own content by the finger's travel.
 * On the up the row snaps open or shut at half the action's width, and an opened row is remembered
 * in openedView.
 */
package com.learning.hz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.learning.hz.R;

/**
 * A ListView whose rows slide left to show their delete action ({@code R.id.delete_action}, a
 * direct child of the row laid out just beyond its right edge). A row opens only if the
 * listener's isCandelete allows it. A touch anywhere but on the open row's delete action closes
 * the row and calls onBack.
 */
public class DelSlideListView extends ListView {
    private OnDeleteListioner listener;
    private int touchSlop;
    private float downX;
    private float downY;
    private int slidePosition;
    private View slideView;
    /**
     * The one open row; while it is set, every down is checked against it.
     */
    private View openedView;
    private boolean sliding;
    /**
     * Set when a down closed an open row, so the moves and the up of that gesture never reach the
     * list.
     */
    private boolean swallow;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DelSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDeleteListioner(OnDeleteListioner l) {
        listener = l;
    }

    /** Closes the open row without calling onBack; called after its data has been removed. */
    public void deleteItem() {
        if (openedView != null) {
            // Scrolling the content back closes the row. Clearing openedView keeps the next down
            // from being treated as a touch on an open row.
            openedView.scrollTo(0, 0);
            openedView = null;
        }
    }

    /** How far the row's delete action reaches beyond its right edge (0: nothing to reveal). */
    private int deleteWidth(View row) {
        View delete = row.findViewById(R.id.delete_action);
        // The action's right edge minus the row's width: an action spanning 1080 to 1280 in a 1080
        // px row gives 200, and an action inside the row gives 0.
        return delete == null ? 0 : Math.max(0, delete.getRight() - row.getWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                sliding = false;
                swallow = false;
                slidePosition = pointToPosition((int) x, (int) y);
                // Children are indexed from the first visible position, so position 12 with 10
                // first visible is child 2.
                slideView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                if (openedView != null) {
                    // The open content is scrolled left by scrollX, so x below width - scrollX is
                    // on the content. In a 1080 px row open by 200, x under 880 closes it and x
                    // from 880 up reaches the delete action.
                    if (slideView != openedView || x < openedView.getWidth() - openedView.getScrollX()) {
                        deleteItem();
                        if (listener != null) {
                            listener.onBack();
                        }
                        swallow = true;
                        // The down is not passed on, so the list starts no press or click for this
                        // gesture.
                        return true;
                    }
                    // A down on the open row's action passes through, but clearing slideView keeps
                    // the gesture from sliding that row again.
                    slideView = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                float dx = x - downX;
                // Every condition must hold: leftward beyond the slop, more horizontal than
                // vertical, a row with an action to reveal, and a listener that allows this
                // position. Without a listener no row opens.
                if (!sliding && slideView != null && dx < -touchSlop && Math.abs(dx) > Math.abs(y - downY)
                        && deleteWidth(slideView) > 0 && listener != null && listener.isCandelete(slidePosition)) {
                    sliding = true;
                    // The list gets a cancel, so any press, click or scroll it began for this
                    // gesture ends before the row takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // -dx is the leftward travel, clamped to 0..action width: a 150 px drag with a
                    // 200 px action scrolls 150, and a 300 px drag stops at 200.
                    slideView.scrollTo((int) Math.max(0, Math.min(-dx, deleteWidth(slideView))), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    swallow = false;
                    return true;
                }
                if (sliding) {
                    sliding = false;
                    int width = deleteWidth(slideView);
                    // Half the action's width decides: with 200, a release at 120 opens fully and
                    // becomes openedView, and one at 80 closes.
                    if (slideView.getScrollX() > width / 2) {
                        slideView.scrollTo(width, 0);
                        openedView = slideView;
                    } else {
                        slideView.scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        // Everything not taken above reaches the ListView unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
