/*
 * Connects UserProfileActivity's four edit fields and title to its fields. bind also gives the
 * back and submit images their own debounced listeners. Both listeners forward the clicked view to
 * the same onClick, which acts on its id. unbind clears the five fields; the two image views were
 * never stored, so they have nothing to clear.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class UserProfileActivity$$ViewBinder<T extends com.learning.hz.ui.UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_introduction, "field 'edIntroduction'");
    target.edIntroduction = finder.castView(view, R.id.ed_introduction, "field 'edIntroduction'");
    view = finder.findRequiredView(source, R.id.ed_telphone, "field 'edTelphone'");
    target.edTelphone = finder.castView(view, R.id.ed_telphone, "field 'edTelphone'");
    view = finder.findRequiredView(source, R.id.ed_mobile, "field 'edMobile'");
    target.edMobile = finder.castView(view, R.id.ed_mobile, "field 'edMobile'");
    view = finder.findRequiredView(source, R.id.ed_email, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.ed_email, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The back image is bound for its click only; if the id is missing, the lookup fails with this
    // description.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit listener calls the same onClick as back, so the debounce applies to each view on
    // its own.
    view = finder.findRequiredView(source, R.id.iv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edIntroduction = null;
    target.edTelphone = null;
    target.edMobile = null;
    target.edEmail = null;
    target.tvTitle = null;
  }
}
