/*
 * Copies the six views of the directory layout into DirectoryFragment's fields and clears them
 * again. bind looks up each id in the inflated view and casts it to the field's type.
 * findRequiredView raises an error for a missing id, so every field is non-null once bind returns.
 * unbind sets all six back to null, and the fragment's delayed height task checks ll_scroll for
 * that. DirectoryFragment calls bind in onCreateView and unbind in onDestroyView.
 */
package com.learning.hz.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.view.CustomExpandableListView;

public class DirectoryFragment$$ViewBinder<T extends DirectoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is only used in the error raised when a view is missing or cannot
   * be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.tv_downloaded, "field 'tv_downloaded'");
    target.tv_downloaded = finder.castView(view, R.id.tv_downloaded, "field 'tv_downloaded'");
    view = finder.findRequiredView(source, R.id.rl_downLoadCourse, "field 'rl_downLoadCourse'");
    target.rl_downLoadCourse = finder.castView(view, R.id.rl_downLoadCourse, "field 'rl_downLoadCourse'");
    view = finder.findRequiredView(source, R.id.elv_list, "field 'elvList'");
    target.elvList = finder.castView(view, R.id.elv_list, "field 'elvList'");
    view = finder.findRequiredView(source, R.id.ll_scroll, "field 'll_scroll'");
    target.ll_scroll = finder.castView(view, R.id.ll_scroll, "field 'll_scroll'");
    view = finder.findRequiredView(source, R.id.sco_dir, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sco_dir, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.tv_delete = null;
    target.tv_downloaded = null;
    target.rl_downLoadCourse = null;
    target.elvList = null;
    target.ll_scroll = null;
    target.mScrollView = null;
  }
}
