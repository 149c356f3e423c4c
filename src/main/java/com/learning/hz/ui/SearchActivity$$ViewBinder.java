/*
 * Connects SearchActivity's views to its fields and click handler. bind looks up six ids in the
 * given source, casts each view into the matching field on the activity, and gives the cancel text
 * a debounced listener that forwards to the activity's onClick. unbind sets the same six fields
 * back to null, so the activity stops holding those views.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class SearchActivity$$ViewBinder<T extends com.learning.hz.ui.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The description names both the field and the method, because this one view fills tvCancel
    // and also receives the click listener; the text is used in the failure message if the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lv_search, "field 'lvSearch'");
  }

  /**
   * Only the fields are cleared here; the listener stays attached to the cancel view.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.search = null;
    target.lvSearch = null;
  }
}
