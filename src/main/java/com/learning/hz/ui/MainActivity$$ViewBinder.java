/*
 * Connects MainActivity's tab host and its two content frames to the activity's fields when
 * ButterKnife.bind runs in onCreate, and clears them again in unbind. All three ids are required,
 * so the layout set in onCreate must contain them.
 */
package com.learning.hz.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'realtabcontent'");
    target.realtabcontent = finder.castView(view, R.id.realtabcontent, "field 'realtabcontent'");
    view = finder.findRequiredView(source, R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, R.id.tabhost, "field 'tabhost'");
    target.tabhost = finder.castView(view, R.id.tabhost, "field 'tabhost'");
  }

  @Override public void unbind(T target) {
    target.realtabcontent = null;
    target.tabcontent = null;
    target.tabhost = null;
  }
}
