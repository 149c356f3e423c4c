/*
 * Binds four views of FeedbackActivity to its fields. Clicks on the back button and on the
 * feedback button both go to the same onClick(View), which tells them apart by the clicked view's
 * id. unbind clears all four fields.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // The clicked view is passed through so the activity's switch on getId() can pick the
        // action.
        target.onClick(clickedView);
      }
    });
    // tv_feedback is both stored in a field and given a click listener, like ivBack.
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback' and method 'onClick'");
    target.tv_feedback = finder.castView(view, R.id.tv_feedback, "field 'tv_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The title and the list are only found and cast here. The activity sets the list's item
    // clicks itself.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tv_feedback = null;
    target.tvTitle = null;
    target.mListView = null;
  }
}
