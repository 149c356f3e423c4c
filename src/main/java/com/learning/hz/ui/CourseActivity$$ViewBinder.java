/*
 * Connects the views of CourseActivity's layout to the activity's fields and sends clicks on nine
 * of them to the activity's single onClick. bind looks up each id through the supplied Finder,
 * which also casts the view to the field's declared type. For every clickable view it attaches a
 * DebouncingOnClickListener that forwards the tapped view. unbind clears the same 35 fields that
 * bind fills, so bind has to run before the activity touches any of them.
 */
package com.learning.hz.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

/**
 * Typed on CourseActivity or a subclass so that bind and unbind can write the activity's fields
 * directly. Because of this, those fields must be visible within the package and cannot be
 * private.
 */
public class CourseActivity$$ViewBinder<T extends com.learning.hz.ui.CourseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches for each id. A required lookup that finds no view fails at
   * once, so every id listed here has to exist in the layout already set on the activity. The
   * description strings only label the field or method in that failure.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The description names both a field and a method because this one view fills the tv field and
    // also feeds the onClick binding. The same view object then receives the listener below.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onClick'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    // Each listener forwards the tapped view to the one onClick, which tells the views apart by
    // getId. DebouncingOnClickListener drops a tap that arrives while an earlier tap is still
    // being dispatched.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llView, "field 'llView'");
    target.llView = finder.castView(view, R.id.llView, "field 'llView'");
    view = finder.findRequiredView(source, R.id.sc_ll, "field 'sc_ll'");
    target.sc_ll = finder.castView(view, R.id.sc_ll, "field 'sc_ll'");
    // The id and the field name differ here (sc for mScrollView). In a failure report, the field
    // name in the description is what identifies the view.
    view = finder.findRequiredView(source, R.id.sc, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sc, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.id_page_vp, "field 'mPageVp'");
    target.mPageVp = finder.castView(view, R.id.id_page_vp, "field 'mPageVp'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    view = finder.findRequiredView(source, R.id.ll_tab, "field 'll_tab'");
    target.ll_tab = finder.castView(view, R.id.ll_tab, "field 'll_tab'");
    view = finder.findRequiredView(source, R.id.id_intro_tv, "field 'mTabIntroTv' and method 'onClick'");
    target.mTabIntroTv = finder.castView(view, R.id.id_intro_tv, "field 'mTabIntroTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_directory_tv, "field 'mTabDirectoryTv' and method 'onClick'");
    target.mTabDirectoryTv = finder.castView(view, R.id.id_directory_tv, "field 'mTabDirectoryTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_tab_line_iv, "field 'mTabLineIv'");
    target.mTabLineIv = finder.castView(view, R.id.id_tab_line_iv, "field 'mTabLineIv'");
    view = finder.findRequiredView(source, R.id.tv_other_course_name, "field 'tv_other_course_name'");
    target.tv_other_course_name = finder.castView(view, R.id.tv_other_course_name, "field 'tv_other_course_name'");
    view = finder.findRequiredView(source, R.id.tv_coruse_cre, "field 'tv_coruse_cre'");
    target.tv_coruse_cre = finder.castView(view, R.id.tv_coruse_cre, "field 'tv_coruse_cre'");
    view = finder.findRequiredView(source, R.id.tv_course_pre, "field 'tv_course_pre'");
    target.tv_course_pre = finder.castView(view, R.id.tv_course_pre, "field 'tv_course_pre'");
    view = finder.findRequiredView(source, R.id.other_course_detail, "field 'course_other_detail'");
    target.course_other_detail = finder.castView(view, R.id.other_course_detail, "field 'course_other_detail'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.video_right, "field 'video_right'");
    target.video_right = finder.castView(view, R.id.video_right, "field 'video_right'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_video = finder.castView(view, R.id.ll_video, "field 'll_video'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.rl_full_title, "field 'rl_full_title'");
    target.rl_full_title = finder.castView(view, R.id.rl_full_title, "field 'rl_full_title'");
    // castView casts to the field's declared type. A layout view of another class therefore fails
    // here during binding, not later inside the activity.
    view = finder.findRequiredView(source, R.id.mvideo, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.mvideo, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.iv_full_back, "field 'iv_full_back' and method 'onClick'");
    target.iv_full_back = finder.castView(view, R.id.iv_full_back, "field 'iv_full_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_full_title, "field 'tv_full_title'");
    target.tv_full_title = finder.castView(view, R.id.tv_full_title, "field 'tv_full_title'");
    view = finder.findRequiredView(source, R.id.rlController, "field 'mediaControler'");
    target.mediaControler = finder.castView(view, R.id.rlController, "field 'mediaControler'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'tv_current_time'");
    target.tv_current_time = finder.castView(view, R.id.tv_current_time, "field 'tv_current_time'");
    view = finder.findRequiredView(source, R.id.iv_zoom, "field 'iv_zoom' and method 'onClick'");
    target.iv_zoom = finder.castView(view, R.id.iv_zoom, "field 'iv_zoom'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sb_video_progress, "field 'sbar'");
    target.sbar = finder.castView(view, R.id.sb_video_progress, "field 'sbar'");
    view = finder.findRequiredView(source, R.id.bg_video, "field 'bg_video' and method 'onClick'");
    target.bg_video = finder.castView(view, R.id.bg_video, "field 'bg_video'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bg_play, "field 'bg_play' and method 'onClick'");
    target.bg_play = finder.castView(view, R.id.bg_play, "field 'bg_play'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.ll_video_cache, "field 'll_video_cache'");
    target.ll_video_cache = finder.castView(view, R.id.ll_video_cache, "field 'll_video_cache'");
    // rl_title is bound last, although the activity declares it earlier. The order has no effect
    // because each lookup stands alone.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
  }

  /**
   * Sets every bound field to null so the activity stops holding its views. The click listeners
   * attached in bind stay on the views themselves.
   */
  public void unbind(T target) {
    target.tv_title = null;
    target.tv = null;
    target.iv_back = null;
    target.llView = null;
    target.sc_ll = null;
    target.mScrollView = null;
    target.mPageVp = null;
    target.ll_detail = null;
    target.ll_tab = null;
    target.mTabIntroTv = null;
    target.mTabDirectoryTv = null;
    target.mTabLineIv = null;
    target.tv_other_course_name = null;
    target.tv_coruse_cre = null;
    target.tv_course_pre = null;
    target.course_other_detail = null;
    target.ll_top = null;
    target.video_right = null;
    target.ll_video = null;
    target.rl = null;
    target.rl_full_title = null;
    target.mVideoView = null;
    target.iv_full_back = null;
    target.tv_full_title = null;
    target.mediaControler = null;
    target.iv_play = null;
    target.tv_current_time = null;
    target.iv_zoom = null;
    target.sbar = null;
    target.bg_video = null;
    target.bg_play = null;
    target.tv_time = null;
    target.rl_top = null;
    target.ll_video_cache = null;
    target.rl_title = null;
  }
}
