/*
 * Connects NewCourseActivity's view fields to the views in its layout and sends the clicks of two
 * buttons to its onClick(View). bind must run after the layout is set, because each lookup fails
 * if its id is missing. unbind clears the same eight fields, so the activity stops holding the
 * views.
 */
package com.learning.hz.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class NewCourseActivity$$ViewBinder<T extends NewCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that names the quoted field and method if the id is absent
    // from source. The same view is then cast to the field's type and reused for the listener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops repeated taps that arrive in quick succession. It passes the
    // clicked view on, so onClick can tell the back button from the filter button by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hl_rq = finder.castView(finder.findRequiredView(source, R.id.times_riqi, "field 'hl_rq'"), R.id.times_riqi, "field 'hl_rq'");
    target.hl_month = finder.castView(finder.findRequiredView(source, R.id.times_month, "field 'hl_month'"), R.id.times_month, "field 'hl_month'");
    target.hl_year = finder.castView(finder.findRequiredView(source, R.id.times_year, "field 'hl_year'"), R.id.times_year, "field 'hl_year'");
    target.rl_date = finder.castView(finder.findRequiredView(source, R.id.times_date, "field 'rl_date'"), R.id.times_date, "field 'rl_date'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.lv_Course, "field 'mListView'"), R.id.lv_Course, "field 'mListView'");
  }

  /**
   * Clears every field that bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.btnSelect = null;
    target.hl_rq = null;
    target.hl_month = null;
    target.hl_year = null;
    target.rl_date = null;
    target.mListView = null;
  }
}
