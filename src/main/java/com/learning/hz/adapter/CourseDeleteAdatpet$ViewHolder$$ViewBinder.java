/*
 * Binds the ten views of a CourseDeleteAdatpet row holder by looking each up by id and casting it
 * into the matching field. These include the delete_action text that serves as the delete control.
 * unbind clears all ten.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class CourseDeleteAdatpet$ViewHolder$$ViewBinder<T extends CourseDeleteAdatpet.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // The delete control is a TextView, so the cast target type is TextView.
    view = finder.findRequiredView(source, R.id.delete_action, "field 'deleteAction'");
    target.deleteAction = finder.castView(view, R.id.delete_action, "field 'deleteAction'");
  }

  /**
   * Nulls every bound field so the holder holds no row views after unbinding.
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
