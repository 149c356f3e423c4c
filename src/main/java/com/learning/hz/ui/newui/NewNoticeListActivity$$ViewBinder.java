/*
 * Binds the notice list screen's views by id onto its fields and sends back-button clicks to its
 * onClick; unbind clears those same fields again.
 */
package com.learning.hz.ui.newui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.learning.hz.R;

public class NewNoticeListActivity$$ViewBinder<T extends NewNoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView checks that the
    // view can be cast to the field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick();
      }
    });
    target.pull_refresh_list = finder.castView(finder.findRequiredView(source, R.id.lv_notice, "field 'pull_refresh_list'"), R.id.lv_notice, "field 'pull_refresh_list'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tv_prompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'"), R.id.tv_prompt, "field 'tv_prompt'");
  }

  /**
   * Nulls every field set in bind, so the target stops holding the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.pull_refresh_list = null;
    target.tvTitle = null;
    target.tv_prompt = null;
  }
}
