/*
 * Connects the password screen's views to ChangePasswdActivity. bind looks up each required view
 * in source by id, casts it into the matching target field, and routes clicks on the back and
 * submit views to target.onClick. unbind clears those fields again. bind must run after the layout
 * is in place, because findRequiredView fails when an id is absent, and the quoted description
 * names the field in that failure.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class ChangePasswdActivity$$ViewBinder<T extends ChangePasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Clicks go through DebouncingOnClickListener, so a rapid second tap is dropped instead of
    // starting a second submit or finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.et_oldPassword = finder.castView(finder.findRequiredView(source, R.id.old_password, "field 'et_oldPassword'"), R.id.old_password, "field 'et_oldPassword'");
    target.et_new_password = finder.castView(finder.findRequiredView(source, R.id.new_password, "field 'et_new_password'"), R.id.new_password, "field 'et_new_password'");
    target.et_again_password = finder.castView(finder.findRequiredView(source, R.id.again_password, "field 'et_again_password'"), R.id.again_password, "field 'et_again_password'");
    view = finder.findRequiredView(source, R.id.Change_password, "field 'ChangePassword' and method 'onClick'");
    target.ChangePassword = finder.castView(view, R.id.Change_password, "field 'ChangePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops referencing its views; the listeners attached in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.et_oldPassword = null;
    target.et_new_password = null;
    target.et_again_password = null;
    target.ChangePassword = null;
  }
}
