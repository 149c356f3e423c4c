/*
 * Wires NewSearchActivity's views and click handlers into its fields. bind looks up each view by
 * resource ID in the given source, casts it to the field's declared type and stores it, while
 * unbind clears those same fields. The three clickable views (the delete label, the type label and
 * the cancel button) all forward to the single target.onClick, which tells them apart by view ID.
 */
package com.learning.hz.ui.newui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.R;
import com.learning.hz.tagcloud.TagCloudLayout;
import com.learning.hz.view.MyListView;

public class NewSearchActivity$$ViewBinder<T extends NewSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout, and the quoted text names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.lv_hot_course, "field 'lv_hot_course'");
    target.lv_hot_course = finder.castView(view, R.id.lv_hot_course, "field 'lv_hot_course'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = finder.castView(view, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.sv_history, "field 'sv_history'");
    target.sv_history = finder.castView(view, R.id.sv_history, "field 'sv_history'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    // DebouncingOnClickListener drops a rapid repeat click, so one tap reaches target.onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_txt, "field 'tv_txt' and method 'onClick'");
    target.tv_txt = finder.castView(view, R.id.tv_txt, "field 'tv_txt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.rl_history, "field 'rl_history'");
    target.rl_history = finder.castView(view, R.id.rl_history, "field 'rl_history'");
    // The field name differs from the resource ID: iv_sanjiao receives the view whose ID is
    // iv_daosanjiao.
    view = finder.findRequiredView(source, R.id.iv_daosanjiao, "field 'iv_sanjiao'");
    target.iv_sanjiao = finder.castView(view, R.id.iv_daosanjiao, "field 'iv_sanjiao'");
    // The cancel button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Nulls each of the nine bound fields so the activity stops holding its views; the click
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_search = null;
    target.lv_hot_course = null;
    target.pull_refresh_list = null;
    target.sv_history = null;
    target.tv_delete = null;
    target.tv_txt = null;
    target.container = null;
    target.rl_history = null;
    target.iv_sanjiao = null;
  }
}
