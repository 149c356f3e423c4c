/*
 * Binds ChildViewHolder's tv and iv to the tv_child and iv_child views of a child row, and throws
 * if either id is missing. Unbind sets both fields back to null.
 */
package com.learning.hz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class ELVMenuAdapter$ChildViewHolder$$ViewBinder<T extends com.learning.hz.adapter.ELVMenuAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_child, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_child, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv_child, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_child, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.iv = null;
  }
}
