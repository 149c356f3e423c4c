/*
 * Connects NoticeListActivity's four view fields to its layout and forwards back-button clicks to
 * its onClick. Every view is required, so a layout missing any of the four ids fails at bind time.
 * unbind clears the same four fields.
 */
package com.learning.hz.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Quick repeated taps are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lvNotice = finder.castView(finder.findRequiredView(source, R.id.lv_notice, "field 'lvNotice'"), R.id.lv_notice, "field 'lvNotice'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tv_prompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'"), R.id.tv_prompt, "field 'tv_prompt'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.lvNotice = null;
    target.tvTitle = null;
    target.tv_prompt = null;
  }
}
