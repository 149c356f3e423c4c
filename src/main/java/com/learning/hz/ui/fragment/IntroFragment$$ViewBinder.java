/*
 * Copies the six views of the intro layout into IntroFragment's fields and clears them again. bind
 * finds each id in the inflated view and casts it to the field's type, raising an error if a view
 * is missing or of another type. unbind sets every field back to null. IntroFragment calls bind in
 * onCreateView and unbind in onDestroyView, so the fields hold views only while the fragment's
 * view exists.
 */
package com.learning.hz.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class IntroFragment$$ViewBinder<T extends IntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_introduce_name, "field 'tvIntroduceName'");
    target.tvIntroduceName = finder.castView(view, R.id.tv_introduce_name, "field 'tvIntroduceName'");
    view = finder.findRequiredView(source, R.id.tv_introduce_detail, "field 'tvIntroduceDetail'");
    target.tvIntroduceDetail = finder.castView(view, R.id.tv_introduce_detail, "field 'tvIntroduceDetail'");
    view = finder.findRequiredView(source, R.id.ll_scroll, "field 'llScroll'");
    target.llScroll = finder.castView(view, R.id.ll_scroll, "field 'llScroll'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * After this the fragment holds no references to its destroyed views.
   */
  @Override public void unbind(T target) {
    target.tvIntro = null;
    target.ivAvatar = null;
    target.tvIntroduceName = null;
    target.tvIntroduceDetail = null;
    target.llScroll = null;
    target.scrollView = null;
  }
}
