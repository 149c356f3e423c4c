/*
 * Wires LearnCenterFragment's view fields to the views of its inflated layout and sends the eight
 * menu row clicks to the fragment's onClick. bind looks up each id in source, casts the view into
 * the matching field and attaches a click listener where one is needed. unbind later clears the
 * same twelve fields, so the fragment holds no views once its layout is torn down.
 */
package com.learning.hz.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;
import com.learning.hz.view.BadgeView;

public class LearnCenterFragment$$ViewBinder<T extends LearnCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from source, findRequiredView fails with the
   * quoted description naming the field. castView fails the same way when the view's type does not
   * match the field's type. A layout change therefore shows up here at bind time rather than as a
   * null later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // For the eight clickable rows the description also names onClick, because one failed lookup
    // leaves both the field and its click handler unset.
    view = finder.findRequiredView(source, R.id.rl_system_notice, "field 'rlSystemNotice' and method 'onClick'");
    target.rlSystemNotice = finder.castView(view, R.id.rl_system_notice, "field 'rlSystemNotice'");
    // The debouncing listener drops a further click that arrives before the first one has been
    // handled, so a quick double tap opens one screen, not two. Every row forwards to the same
    // target.onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_learn_situation, "field 'rlLearnSituation' and method 'onClick'");
    target.rlLearnSituation = finder.castView(view, R.id.rl_learn_situation, "field 'rlLearnSituation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_online_learning, "field 'rlOnlineLearning' and method 'onClick'");
    target.rlOnlineLearning = finder.castView(view, R.id.rl_online_learning, "field 'rlOnlineLearning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_test_center, "field 'rlTestCenter' and method 'onClick'");
    target.rlTestCenter = finder.castView(view, R.id.rl_test_center, "field 'rlTestCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_have_lessons, "field 'rlHaveLessons' and method 'onClick'");
    target.rlHaveLessons = finder.castView(view, R.id.rl_have_lessons, "field 'rlHaveLessons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_download_manager, "field 'rlDownloadManager' and method 'onClick'");
    target.rlDownloadManager = finder.castView(view, R.id.rl_download_manager, "field 'rlDownloadManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rlSet' and method 'onClick'");
    target.rlSet = finder.castView(view, R.id.rl_set, "field 'rlSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two badge views get fields only and no listener.
    view = finder.findRequiredView(source, R.id.badgeView, "field 'badgeView'");
    target.badgeView = finder.castView(view, R.id.badgeView, "field 'badgeView'");
    view = finder.findRequiredView(source, R.id.iv_badgeView, "field 'ivBadge'");
    target.ivBadge = finder.castView(view, R.id.iv_badgeView, "field 'ivBadge'");
  }

  /**
   * Nulls every field that bind set. The fragment's asynchronous notice callback checks ivBadge
   * for null to tell whether this has already run.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rlSystemNotice = null;
    target.rlLearnSituation = null;
    target.rlOnlineLearning = null;
    target.rlTestCenter = null;
    target.rlHaveLessons = null;
    target.rlFeedback = null;
    target.rlDownloadManager = null;
    target.rlSet = null;
    target.badgeView = null;
    target.ivBadge = null;
  }
}
