/*
 * Connects CadresStudyActivity's annotated view fields to the views in its layout: bind looks up
 * each view id, which must be present, and casts it into the matching field, and unbind clears
 * those fields again. The sign-up button and the back icon both send clicks to the activity's
 * onClick through a debouncing listener.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class CadresStudyActivity$$ViewBinder<T extends CadresStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tv_credit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.lecturer_introduction, "field 'lecturerIntroduction'");
    target.lecturerIntroduction = finder.castView(view, R.id.lecturer_introduction, "field 'lecturerIntroduction'");
    view = finder.findRequiredView(source, R.id.course_introduction, "field 'courseIntroduction'");
    target.courseIntroduction = finder.castView(view, R.id.course_introduction, "field 'courseIntroduction'");
    // R.id.btn is both stored in a field and given a click listener, while iv_back gets only the
    // listener, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on their views.
    target.tvTitle = null;
    target.tvCourseName = null;
    target.ivAvatar = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvCredit = null;
    target.tvNum = null;
    target.lecturerIntroduction = null;
    target.courseIntroduction = null;
    target.btn = null;
  }
}
