/*
 * Binds the ten view fields of a CourseDeleteItemAdatpet.ViewHolder to views found by resource id
 * inside a row, and clears them again on unbind. The holder's constructor calls ButterKnife.bind,
 * which reaches bind here. Each field is looked up with findRequiredView, which throws if the id
 * is missing from the layout. castView then converts the view to the field's declared type.
 */
package com.learning.hz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class CourseDeleteItemAdatpet$ViewHolder$$ViewBinder<T extends com.learning.hz.adapter.CourseDeleteItemAdatpet.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout that lacks any of these ids makes binding fail. The
   * quoted field name appears only in that error message, and the order of the lookups does not
   * matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.iv_coursebg, "field 'ivCoursebg'");
    target.ivCoursebg = finder.castView(view, R.id.iv_coursebg, "field 'ivCoursebg'");
    view = finder.findRequiredView(source, R.id.tv_course_type, "field 'tvCourseType'");
    target.tvCourseType = finder.castView(view, R.id.tv_course_type, "field 'tvCourseType'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.tv_period, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tv_period, "field 'tvPeriod'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tv_credit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.ll_view, "field 'llView'");
    target.llView = finder.castView(view, R.id.ll_view, "field 'llView'");
    view = finder.findRequiredView(source, R.id.delete_action, "field 'deleteAction'");
    target.deleteAction = finder.castView(view, R.id.delete_action, "field 'deleteAction'");
  }

  /**
   * Setting each field to null drops the holder's references to the row's views. The fields stay
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.courseName = null;
    target.ivCoursebg = null;
    target.tvCourseType = null;
    target.tvProgress = null;
    target.llProgress = null;
    target.tvPeriod = null;
    target.tvCredit = null;
    target.llView = null;
    target.deleteAction = null;
  }
}
