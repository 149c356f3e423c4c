/*
 * Adapter view that keeps its own horizontal scroll offset instead of using View scrolling. On the
 * layout after a data change, measureItems measures every row once into widths and contentWidth;
 * fill then clamps offset to the scroll range and recreates only the rows that overlap the view,
 * reusing detached views from recycled. Touch goes through a GestureDetector that shifts offset on
 * drag and starts a Scroller on fling, with flingStep refilling each frame until the scroller
 * stops.
 */
package com.learning.hz.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A single-row list that scrolls sideways. Rows come from the adapter, are laid out left to right
 * and recycled; a tap on a row calls performItemClick with its adapter position.
 * setSelection(p) scrolls so that p is the first visible row. onChanged rebuilds the rows in
 * place, onInvalidated also scrolls back to the start.
 */
public class HorizontalListViewdate extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Measured width of each adapter position, indexed like the adapter; fill lays rows out with
     * these widths.
     */
    private int[] widths = new int[0];
    private int contentWidth;
    /**
     * Pixels scrolled from the start, held within 0 to maxOffset() by fill.
     */
    private int offset;
    /**
     * Adapter position of the leftmost child, so child i shows position firstPosition + i; -1
     * while no row is shown.
     */
    private int firstPosition;
    /**
     * -1 means no setSelection is waiting; it is applied on the next layout, once widths are
     * known.
     */
    private int pendingSelection = -1;
    /**
     * Measuring waits for onLayout, so several changes before one layout cost a single measuring
     * pass.
     */
    private boolean dataChanged;
    /**
     * Detached views waiting to be handed back to the adapter as convertView; one pool serves all
     * positions, so the adapter must rebind any view it gets.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private Scroller scroller;
    private GestureDetector detector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Stops a running fling first so flingStep cannot write the old offset back.
            scroller.forceFinished(true);
            offset = 0;
            onChanged();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // The Scroller gives absolute positions, which fill clamps the same way as a drag.
                offset = scroller.getCurrX();
                fill();
                // Reposted on the view's queue each frame until computeScrollOffset returns false.
                post(this);
            }
        }
    };

    public HorizontalListViewdate(Context context) {
        this(context, null);
    }

    public HorizontalListViewdate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListViewdate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down halts a running fling, and returning true lets the detector
                // receive the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over once a drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so a finger moving left by 30
                // px raises offset by 30 and reveals later rows.
                offset += (int) distanceX;
                fill();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because offset grows as the content moves left; the fling is
                // bounded by 0 and maxOffset().
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is compared, so a tap above or below a row's content still hits the
                    // row at that x.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old children are dropped rather than recycled, since views of a previous adapter may not
        // suit the new one.
        removeAllViewsInLayout();
        recycled.clear();
        scroller.forceFinished(true);
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Stored rather than applied, as widths may be stale until the next layout measures them.
        pendingSelection = position;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event; super handles only those the detector did not consume.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            measureItems();
        }
        if (pendingSelection >= 0) {
            offset = 0;
            // The offset is the sum of the widths before the position: widths 80, 100 and 120 with
            // setSelection(2) give 180. A position past the end sums all widths, and fill clamps
            // the result to maxOffset().
            for (int i = 0; i < pendingSelection && i < widths.length; i++) {
                offset += widths[i];
            }
            pendingSelection = -1;
        }
        fill();
    }

    private int maxOffset() {
        // Zero when all rows fit, so short content cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    /** Measures every row once per data change, so the scroll range is known. */
    private void measureItems() {
        recycleChildren();
        // Sized from the current count; fill bounds its loop by both widths.length and getCount()
        // in case the count changes before the next measuring pass.
        widths = new int[adapter.getCount()];
        contentWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            View child = adapter.getView(i, recycled.poll(), this);
            measureItem(child);
            widths[i] = child.getMeasuredWidth();
            contentWidth += widths[i];
            // Each view returns to the pool right after measuring, so an adapter that reuses
            // convertView needs only one view for the whole pass.
            recycled.add(child);
        }
    }

    /** Lays out the rows visible at the current offset. */
    private void fill() {
        // Clamping here covers drags, flings and selections alike.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        recycleChildren();
        int x = -offset;
        firstPosition = -1;
        // Stops once a row would start past the right edge; rows lying wholly left of it, where x
        // + width is 0 or less, are skipped without a view.
        for (int i = 0; i < widths.length && i < adapter.getCount() && x < getWidth(); i++) {
            if (x + widths[i] > 0) {
                View child = adapter.getView(i, recycled.poll(), this);
                LayoutParams lp = child.getLayoutParams();
                // addViewInLayout attaches the child without requesting another layout, which
                // would call fill again.
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
                measureItem(child);
                // Rows are centered vertically within this view's height.
                int top = (getHeight() - child.getMeasuredHeight()) / 2;
                // The width comes from widths rather than the new measurement, so rows stay
                // consistent with the scroll range.
                child.layout(x, top, x + widths[i], top + child.getMeasuredHeight());
                if (firstPosition < 0) {
                    firstPosition = i;
                }
            }
            x += widths[i];
        }
        invalidate();
    }

    private void recycleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child goes to the pool before removal, so fill always rebuilds the visible
            // rows from scratch.
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    private void measureItem(View child) {
        LayoutParams lp = child.getLayoutParams();
        // A fixed lp.width gives that exact width; any other width lets the row take its natural
        // width.
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp != null && lp.height == LayoutParams.MATCH_PARENT) {
            // MATCH_PARENT rows take exactly this view's height, while unspecified or wrap rows
            // are capped at it.
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }
}
