/*
 * Binds the nine view fields of a CourseListAdapter.ViewHolder to the views of a course row by
 * resource id. Unbind clears all nine fields again.
 */
package com.learning.hz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class CourseListAdapter$ViewHolder$$ViewBinder<T extends com.learning.hz.adapter.CourseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which throws when its id is missing from the
   * layout. castView then converts the view to the field's type. The quoted name is used only in
   * that error, so a layout missing any one of these ids cannot be bound.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_xs, "field 'tv_xs'");
    target.tv_xs = finder.castView(view, R.id.tv_xs, "field 'tv_xs'");
    view = finder.findRequiredView(source, R.id.tv_kcsc, "field 'tv_kcsc'");
    target.tv_kcsc = finder.castView(view, R.id.tv_kcsc, "field 'tv_kcsc'");
  }

  /**
   * Setting every field to null releases the holder's hold on the row's views. Using the holder
   * afterwards needs bind to run again.
   */
  @Override public void unbind(T target) {
    target.courseName = null;
    target.ivCoursebg = null;
    target.tvCourseType = null;
    target.tvProgress = null;
    target.llProgress = null;
    target.tvPeriod = null;
    target.tvCredit = null;
    target.tv_xs = null;
    target.tv_kcsc = null;
  }
}
