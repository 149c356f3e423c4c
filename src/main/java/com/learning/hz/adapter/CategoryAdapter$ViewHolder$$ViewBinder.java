/*
 * Binds the single category text view of a CategoryAdapter row holder by id, and nulls it on
 * unbind.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class CategoryAdapter$ViewHolder$$ViewBinder<T extends CategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the row layout has no category_tv.
    view = finder.findRequiredView(source, R.id.category_tv, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.category_tv, "field 'categoryTv'");
  }

  @Override public void unbind(T target) {
    target.categoryTv = null;
  }
}
