/*
 * Binds the holder's iv, pb and item fields to a page row's image, progress bar and frame by
 * resource id. findRequiredView throws if any id is missing, and unbind nulls all three fields.
 */
package com.learning.hz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class ListViewPdfAdapter$ViewHolder$$ViewBinder<T extends com.learning.hz.adapter.ListViewPdfAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.pb = null;
    target.item = null;
  }
}
