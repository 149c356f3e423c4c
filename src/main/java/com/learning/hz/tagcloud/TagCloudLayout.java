/*
 * Custom ViewGroup that turns an adapter's views into children. setAdapter moves the
 * DataSetObserver to the new adapter, and rebuild discards and recreates every child, wiring each
 * one to report its position. onMeasure and onLayout then walk the children with the same wrap
 * rule, so the measured size matches where the children are placed. The spacing values come from
 * the TagCloudConfiguration built from the XML attributes in the constructor.
 */
package com.learning.hz.tagcloud;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learning.hz.R;

/**
 * Flow layout of the adapter's tags: left to right, wrapping to a new line when a tag doesn't fit.
 * Spacing comes from TagCloudConfiguration. The children are rebuilt whenever the adapter
 * changes; a click on tag i calls the listener with i.
 */
public class TagCloudLayout extends ViewGroup {
    private TagCloudConfiguration config;
    private BaseAdapter adapter;
    private TagItemClickListener listener;

    /**
     * Both callbacks rebuild every child, so any adapter change, even to a single item, recreates
     * all tag views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public interface TagItemClickListener {
        void onItemClick(int position);
    }

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new TagCloudConfiguration(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first keeps the old adapter's changes from rebuilding this layout after it
        // has been replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even when the adapter is null, so the previous tags are removed.
        rebuild();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each listener keeps its own index; the listener made
            // when i is 2 always reports 2.
            final int position = i;
            // No old view is offered for reuse, so every rebuild asks the adapter for fresh views.
            View child = adapter.getView(i, null, this);
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            };
            child.setOnClickListener(click);
            // An inner tag_btn may consume its own clicks, so it gets the same listener and a tap
            // on it still reports the position; when the child itself is tag_btn it already has
            // the listener.
            View tag = child.findViewById(R.id.tag_btn);
            if (tag != null && tag != child) {
                tag.setOnClickListener(click);
            }
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit nothing ever wraps; otherwise the usable width excludes the
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a tag wider than the line on its own line instead of leaving an
            // empty line before it. Trace with maxWidth 100, spacing 10 and widths 50, 40, 30: the
            // second tag runs from 60 to 100 and stays, the third would start at 110 and wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + config.getVerticalSpacing();
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // The right edge is recorded before the spacing is added, so trailing gaps do not
            // count; widths 50 and 40 with spacing 10 give 100, not 110.
            usedWidth = Math.max(usedWidth, x);
            x += config.getHorizontalSpacing();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize returns the exact size for EXACTLY and caps the wanted size for AT_MOST; the
        // wanted height is the last line's top plus its tallest child.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrap rule against the final width, so each tag lands on the line
        // where it was counted.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + config.getVerticalSpacing();
                lineHeight = 0;
            }
            // Each child keeps its measured size inside the padding; tags on one line are
            // top-aligned, not centered.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            // Spacing follows every tag, including the last on a line, but onMeasure left that
            // trailing gap out of the width.
            x += w + config.getHorizontalSpacing();
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
