/*
 * Binds the activity's four view fields to their views in the layout and sends taps on the back
 * button to the activity's onClick. The unbind method clears the same four fields again.
 */
package com.learning.hz.ui.newui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class NewCourseDeleteActivity$$ViewBinder<T extends com.learning.hz.ui.newui.NewCourseDeleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled, so one press finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

  @Override
  public void unbind(T target) {
    // Setting the fields to null means the activity holds no references to the old views after
    // unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.pull_refresh_list = null;
    target.tv_prompt = null;
  }
}
