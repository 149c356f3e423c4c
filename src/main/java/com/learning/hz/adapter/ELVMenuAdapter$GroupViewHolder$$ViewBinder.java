/*
 * Binds GroupViewHolder's tv and iv to the tv_group and iv_group views of a group row, and throws
 * if either id is missing. Unbind sets both fields back to null.
 */
package com.learning.hz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class ELVMenuAdapter$GroupViewHolder$$ViewBinder<T extends com.learning.hz.adapter.ELVMenuAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_group, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv_group, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_group, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.iv = null;
  }
}
