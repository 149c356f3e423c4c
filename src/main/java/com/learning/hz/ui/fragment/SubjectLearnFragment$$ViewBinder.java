/*
 * Binds SubjectLearnFragment's six layout views into its fields through ButterKnife's finder. bind
 * looks up and casts each id, failing if one is missing, and unbind sets the same six fields back
 * to null. No click listeners are attached here.
 */
package com.learning.hz.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class SubjectLearnFragment$$ViewBinder<T extends SubjectLearnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string goes into the error raised when its id is absent from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'll_dot'");
    target.ll_dot = finder.castView(view, R.id.ll_dot, "field 'll_dot'");
    view = finder.findRequiredView(source, R.id.page_view, "field 'page_view'");
    target.page_view = finder.castView(view, R.id.page_view, "field 'page_view'");
    view = finder.findRequiredView(source, R.id.gview, "field 'gview'");
    target.gview = finder.castView(view, R.id.gview, "field 'gview'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView. After it runs, any code reading these fields
   * sees null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.mViewPager = null;
    target.ll_dot = null;
    target.page_view = null;
    target.gview = null;
  }
}
