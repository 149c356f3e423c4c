/*
 * Connects RecommendFragment's layout views to its fields and sends clicks to its onClick method,
 * using ButterKnife's finder. bind looks up each view by id in the given source, casts it into the
 * matching field, and attaches a DebouncingOnClickListener to the search icon and the three
 * buttons. unbind clears only the view fields, so it belongs after bind, when the fragment's view
 * is torn down.
 */
package com.learning.hz.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, and the quoted description names
   * the field or method in that error. Every id below must therefore exist in the layout being
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The search icon is both stored in a field and clickable, so its description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    // DebouncingOnClickListener ignores further clicks until the current one's frame has ended, so
    // a quick double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'll_dot'");
    target.ll_dot = finder.castView(view, R.id.ll_dot, "field 'll_dot'");
    view = finder.findRequiredView(source, R.id.page_view, "field 'page_view'");
    target.page_view = finder.castView(view, R.id.page_view, "field 'page_view'");
    view = finder.findRequiredView(source, R.id.ll_cate_view, "field 'llCateView'");
    target.llCateView = finder.castView(view, R.id.ll_cate_view, "field 'llCateView'");
    view = finder.findRequiredView(source, R.id.sub_root_lin, "field 'subRootLin'");
    target.subRootLin = finder.castView(view, R.id.sub_root_lin, "field 'subRootLin'");
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'");
    target.pullRefreshScrollview = finder.castView(view, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'");
    // The three buttons get no field, only a click listener. Each listener forwards to the same
    // onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.btn_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_best, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the nine view fields are set to null. The click listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.mViewPager = null;
    target.ll_dot = null;
    target.page_view = null;
    target.llCateView = null;
    target.subRootLin = null;
    target.pullRefreshScrollview = null;
  }
}
