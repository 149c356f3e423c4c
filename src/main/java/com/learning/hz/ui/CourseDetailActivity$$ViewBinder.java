/*
 * Connects CourseDetailActivity's view fields to its inflated layout and routes clicks to its
 * onClick method. bind looks up each id through the Finder, casts the view to the field's declared
 * type and stores it on the target. The six ids that also carry a handler get a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses only the field
 * assignments: it nulls every field that bind set, while the listeners stay on the views.
 */
package com.learning.hz.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

/**
 * The type bound lets one binder serve CourseDetailActivity and any subclass of it, since it only
 * touches fields declared there.
 */
public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is absent from source, and castView throws when the view
     * is not the field's type. The quoted strings only name the field or method in those error
     * messages. A layout change that drops an id or changes a view type therefore fails here, at
     * bind time, instead of at first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view keeps the raw View between lookup and listener registration for the ids that need
        // both a field and a click handler.
        View view;
        view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onClick'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        // The debouncing listener drops a click that comes in before the previous one has been
        // handled, then calls doClick. Every handler here forwards to the same onClick, which
        // tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in one expression, because nothing else
        // needs the raw View.
        target.llVideo = finder.castView(finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'"), R.id.ll_video, "field 'llVideo'");
        // The id and field names differ here (ll_view fills mScrollView), so search by id when
        // renaming. The cast must match the type mScrollView is declared with.
        target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.ll_view, "field 'mScrollView'"), R.id.ll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.rl_title = finder.castView(finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'");
        // mvideo fills mVideoView, the player that initPlayer attaches its touch, prepared and
        // completion listeners to.
        target.mVideoView = finder.castView(finder.findRequiredView(source, R.id.mvideo, "field 'mVideoView'"), R.id.mvideo, "field 'mVideoView'");
        target.rl = finder.castView(finder.findRequiredView(source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onClick'");
        target.ivFullBack = finder.castView(view, R.id.iv_full_back, "field 'ivFullBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvFullTitle = finder.castView(finder.findRequiredView(source, R.id.tv_full_title, "field 'tvFullTitle'"), R.id.tv_full_title, "field 'tvFullTitle'");
        target.rl_full_title = finder.castView(finder.findRequiredView(source, R.id.rl_full_title, "field 'rl_full_title'"), R.id.rl_full_title, "field 'rl_full_title'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
        target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCurrentTime = finder.castView(finder.findRequiredView(source, R.id.tv_current_time, "field 'tvCurrentTime'"), R.id.tv_current_time, "field 'tvCurrentTime'");
        view = finder.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom' and method 'onClick'");
        target.ivZoom = finder.castView(view, R.id.iv_zoom, "field 'ivZoom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoRight = finder.castView(finder.findRequiredView(source, R.id.video_right, "field 'videoRight'"), R.id.video_right, "field 'videoRight'");
        // Two more renamed pairs: sb_video_progress fills sbar, and rlController fills
        // mediaControler.
        target.sbar = finder.castView(finder.findRequiredView(source, R.id.sb_video_progress, "field 'sbar'"), R.id.sb_video_progress, "field 'sbar'");
        target.mediaControler = finder.castView(finder.findRequiredView(source, R.id.rlController, "field 'mediaControler'"), R.id.rlController, "field 'mediaControler'");
        target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.ll_video_cache = finder.castView(finder.findRequiredView(source, R.id.ll_video_cache, "field 'll_video_cache'"), R.id.ll_video_cache, "field 'll_video_cache'");
        target.bgVideo = finder.castView(finder.findRequiredView(source, R.id.bg_video, "field 'bgVideo'"), R.id.bg_video, "field 'bgVideo'");
        // bg_play is one of the six ids listed in onClick's @OnClick annotation, which is why it
        // gets a listener as well as a field.
        view = finder.findRequiredView(source, R.id.bg_play, "field 'bgPlay' and method 'onClick'");
        target.bgPlay = finder.castView(view, R.id.bg_play, "field 'bgPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCourse = finder.castView(finder.findRequiredView(source, R.id.ll_course, "field 'llCourse'"), R.id.ll_course, "field 'llCourse'");
        target.idTabIntroLl = finder.castView(finder.findRequiredView(source, R.id.id_tab_intro_ll, "field 'idTabIntroLl'"), R.id.id_tab_intro_ll, "field 'idTabIntroLl'");
        target.mTabIntroTv = finder.castView(finder.findRequiredView(source, R.id.id_intro_tv, "field 'mTabIntroTv'"), R.id.id_intro_tv, "field 'mTabIntroTv'");
        target.idTabDirectoryLl = finder.castView(finder.findRequiredView(source, R.id.id_tab_directory_ll, "field 'idTabDirectoryLl'"), R.id.id_tab_directory_ll, "field 'idTabDirectoryLl'");
        target.mTabDirectoryTv = finder.castView(finder.findRequiredView(source, R.id.id_directory_tv, "field 'mTabDirectoryTv'"), R.id.id_directory_tv, "field 'mTabDirectoryTv'");
        target.idSwitchTabLl = finder.castView(finder.findRequiredView(source, R.id.id_switch_tab_ll, "field 'idSwitchTabLl'"), R.id.id_switch_tab_ll, "field 'idSwitchTabLl'");
        target.mPageVp = finder.castView(finder.findRequiredView(source, R.id.id_page_vp, "field 'mPageVp'"), R.id.id_page_vp, "field 'mPageVp'");
        target.tvCourseName = finder.castView(finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'"), R.id.tv_course_name, "field 'tvCourseName'");
        target.tvCoruseCre = finder.castView(finder.findRequiredView(source, R.id.tv_coruse_cre, "field 'tvCoruseCre'"), R.id.tv_coruse_cre, "field 'tvCoruseCre'");
        target.tvCoursePre = finder.castView(finder.findRequiredView(source, R.id.tv_course_pre, "field 'tvCoursePre'"), R.id.tv_course_pre, "field 'tvCoursePre'");
    }

    /**
     * Nulls every field bind assigned, in the same order, so the target holds no view references
     * afterwards. The fields must not be read again until bind runs again.
     */
    @Override public void unbind(T target) {
        target.tv = null;
        target.llVideo = null;
        target.mScrollView = null;
        target.iv_back = null;
        target.tvTitle = null;
        target.rl_title = null;
        target.mVideoView = null;
        target.rl = null;
        target.ivFullBack = null;
        target.tvFullTitle = null;
        target.rl_full_title = null;
        target.iv_play = null;
        target.tvCurrentTime = null;
        target.ivZoom = null;
        target.videoRight = null;
        target.sbar = null;
        target.mediaControler = null;
        target.tvContent = null;
        target.ll_video_cache = null;
        target.bgVideo = null;
        target.bgPlay = null;
        target.llCourse = null;
        target.idTabIntroLl = null;
        target.mTabIntroTv = null;
        target.idTabDirectoryLl = null;
        target.mTabDirectoryTv = null;
        target.idSwitchTabLl = null;
        target.mPageVp = null;
        target.tvCourseName = null;
        target.tvCoruseCre = null;
        target.tvCoursePre = null;
    }
}
