/*
 * Keeps one horizontal offset, from 0 when closed to the menu's width when open, and applies it by
 * translating both children left by the same amount. Every touch goes through track, which records
 * the down and decides once per gesture that it is a horizontal drag. onInterceptTouchEvent then
 * takes the gesture from the content, and onTouchEvent moves the offset with the finger. On
 * release a Scroller animates the offset, and computeScroll advances it frame by frame until the
 * row rests closed or fully open.
 */
package com.learning.hz.view.listView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row made of a content view and a menu view that sits just beyond the right edge. A
 * horizontal drag to the left slides the content aside and shows the menu; a drag to the right or
 * a tap closes it. The interpolators animate closing and opening (null: the default one).
 */
public class SwipeItemLayout extends FrameLayout {
    private View contentView;
    private View menuView;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private Scroller scroller;
    private int touchSlop;
    /**
     * Pixels the row is shifted left; setOffset keeps it within 0..menu width.
     */
    private int offset;
    /**
     * The offset at the down, so a drag that starts on an open row continues from where it was.
     */
    private int startOffset;
    private float downX;
    private float downY;
    /**
     * Becomes true once per gesture, when a move passes the slop horizontally; every down resets
     * it.
     */
    private boolean dragging;

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // AbsListView.LayoutParams is the type a list expects of its item views.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = getWidth();
        int h = getHeight();
        contentView.layout(0, 0, w, h);
        // The menu rests at x = w, outside the visible area, and comes into view only through the
        // shared translation.
        menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
    }

    private void setOffset(int x) {
        // Clamped: a 500 px drag with a 200 px menu stops at 200, and a rightward drag from closed
        // stays at 0.
        offset = Math.max(0, Math.min(x, menuView.getWidth()));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(-offset);
    }

    private void smoothTo(int target) {
        // A target above the current offset means opening and uses the open interpolator; anything
        // else uses the close one.
        scroller = new Scroller(getContext(), target > offset ? openInterpolator : closeInterpolator);
        // The scroller's x is the offset itself, animated over 250 ms from the current value to
        // the target.
        scroller.startScroll(offset, 0, target - offset, 0, 250);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current x and asks for another frame until the
        // animation reports it has finished.
        if (scroller != null && scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidate();
        }
    }

    /** Records a down and reports whether the gesture has become a horizontal drag. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            dragging = false;
            if (scroller != null) {
                // A new touch halts any running animation, so the finger takes over from the
                // offset it had reached.
                scroller.forceFinished(true);
            }
        } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // The move must exceed the slop and be more horizontal than vertical; otherwise the
            // list keeps the gesture for scrolling.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                // Stops the parent list from intercepting for the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the row is open, a touch on the content still showing (left of w - offset) is also
        // taken, so it closes the row instead of reaching the content.
        return track(ev) || (offset > 0 && ev.getX() < getWidth() - offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        if (track(ev)) {
            // On the event that turns the gesture into a drag, the layout's own touch handling
            // gets a copy marked ACTION_CANCEL, so a press begun at the down cannot end as a
            // click.
            if (!wasDragging) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // Finger travel maps straight onto the offset: from closed, a move 80 px to the
                // left gives offset 80.
                setOffset(startOffset - (int) (ev.getX() - downX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps at half the menu width: with a 200 px menu, a release at 120 opens fully
                // and one at 90 closes.
                smoothTo(offset > menuView.getWidth() / 2 ? menuView.getWidth() : 0);
            }
            return true;
        }
        // Open but not dragged: every event is consumed so nothing reaches the content, and the up
        // starts the close.
        if (offset > 0) {
            // a tap on the open row closes it
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                smoothTo(0);
            }
            return true;
        }
        // Closed and not dragging: normal view handling applies, but true is returned so the later
        // events of the gesture still come here.
        super.onTouchEvent(ev);
        return true;
    }
}
