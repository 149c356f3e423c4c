/*
 * Binds the views of a CourseListActivity to its fields. bind finds each of four ids in source,
 * casts the view to the field's type and stores it, and sends clicks on the back icon to the
 * target's onClick. findRequiredView fails when an id is absent. unbind drops the same four
 * references, so it belongs after bind.
 */
package com.learning.hz.ui.newui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.R;

public class CourseListActivity$$ViewBinder<T extends com.learning.hz.ui.newui.CourseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = finder.castView(view, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'");
    target.tv_prompt = finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.pull_refresh_list = null;
    target.tv_prompt = null;
  }
}
