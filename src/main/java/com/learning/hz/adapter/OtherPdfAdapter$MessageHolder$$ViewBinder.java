/*
 * Binds one child row's title text and icon into an OtherPdfAdapter.MessageHolder. The text view
 * comes from id tv_child and goes into field tv_name. unbind clears both fields. A missing id
 * fails with a message naming the field.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class OtherPdfAdapter$MessageHolder$$ViewBinder<T extends OtherPdfAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_child, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_child, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_child, "field 'iv_child'");
    target.iv_child = finder.castView(view, R.id.iv_child, "field 'iv_child'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.iv_child = null;
  }
}
