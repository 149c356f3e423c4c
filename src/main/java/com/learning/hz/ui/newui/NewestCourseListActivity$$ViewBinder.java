/*
 * Binds the activity's views by resource id and wires up click handling. bind looks up each
 * required view, casts it into the matching target field, and attaches debouncing listeners that
 * forward taps on the select button and the back icon to target.onClick. unbind clears the seven
 * view fields so the target no longer holds them. It leaves the listeners on the views.
 */
package com.learning.hz.ui.newui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class NewestCourseListActivity$$ViewBinder<T extends NewestCourseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and findRequiredView uses it in its failure message
    // when the id is absent from the source layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This one view backs both a field and a click handler, so the cast and the listener share the
    // same lookup.
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.times_riqi, "field 'hl_rq'");
    target.hl_rq = finder.castView(view, R.id.times_riqi, "field 'hl_rq'");
    view = finder.findRequiredView(source, R.id.times_month, "field 'hl_month'");
    target.hl_month = finder.castView(view, R.id.times_month, "field 'hl_month'");
    view = finder.findRequiredView(source, R.id.times_year, "field 'hl_year'");
    target.hl_year = finder.castView(view, R.id.times_year, "field 'hl_year'");
    view = finder.findRequiredView(source, R.id.times_date, "field 'rl_date'");
    target.rl_date = finder.castView(view, R.id.times_date, "field 'rl_date'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = finder.castView(view, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    // The back icon only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnSelect = null;
    target.hl_rq = null;
    target.hl_month = null;
    target.hl_year = null;
    target.rl_date = null;
    target.pull_refresh_list = null;
  }
}
