// Stand-in for the swipe-menu extension of PullToRefresh (not in the served library): builds each row's menu.
package com.handmark.pulltorefresh.library.swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
