// Stand-in for the swipe-menu extension of PullToRefresh (not in the served library): PullToRefreshListView's counterpart for SwipeMenuListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
        lv.setId(android.R.id.list);
        // The list's header row at position 0, as PullToRefreshListView adds for its loading view.
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
