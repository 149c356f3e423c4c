/*
 * Binds the two views of one menu row into a MenuAdapter.Holder. bind looks up each id inside the
 * row and stores the cast view in the matching holder field, and unbind clears both fields.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class MenuAdapter$Holder$$ViewBinder<T extends MenuAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing this id fails here with a message naming
    // the field.
    view = finder.findRequiredView(source, R.id.tv_menu_list, "field 'tv_menu'");
    target.tv_menu = finder.castView(view, R.id.tv_menu_list, "field 'tv_menu'");
    view = finder.findRequiredView(source, R.id.iv_menu_list, "field 'iv_menu'");
    target.iv_menu = finder.castView(view, R.id.iv_menu_list, "field 'iv_menu'");
  }

  @Override public void unbind(T target) {
    target.tv_menu = null;
    target.iv_menu = null;
  }
}
