/*
 * Connects the views of the LoginActivity layout to the activity's fields, and routes the login
 * button's clicks to the activity's onClick. ButterKnife.bind in LoginActivity.onCreate runs bind
 * after setContentView, so every id looked up here must exist in that layout. unbind later clears
 * the same fields so the activity stops holding the views.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;
import com.learning.hz.view.ResizeLayout;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and then cast to the field's declared type. The quoted
   * description appears only in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = finder.castView(view, R.id.ll_logo, "field 'llLogo'");
    view = finder.findRequiredView(source, R.id.et_user, "field 'etUser'");
    target.etUser = finder.castView(view, R.id.et_user, "field 'etUser'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_logo, "field 'btnLogo' and method 'onClick'");
    target.btnLogo = finder.castView(view, R.id.btn_logo, "field 'btnLogo'");
    // The debouncing listener collapses rapid repeated taps into one call, before attemptLogin has
    // had a chance to make the button unclickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tv, "field 'llTv'");
    target.llTv = finder.castView(view, R.id.ll_tv, "field 'llTv'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
  }

  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.llLogo = null;
    target.etUser = null;
    target.etPassword = null;
    target.btnLogo = null;
    target.llTv = null;
    target.llMain = null;
    target.main = null;
  }
}
