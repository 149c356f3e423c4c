/*
 * Connects the course list screen's views to CourseDeleteActivity. bind finds and casts the back
 * button, title, DelSlideListView and prompt text into the target fields, and wires a debounced
 * back click to the no-argument target.onClick. unbind nulls the fields. Only the back view gets a
 * listener here; the activity wires the list's item and delete events itself.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;
import com.learning.hz.widget.DelSlideListView;

public class CourseDeleteActivity$$ViewBinder<T extends CourseDeleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.lv_course, "field 'mListView'"), R.id.lv_course, "field 'mListView'");
    target.tv_prompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'"), R.id.tv_prompt, "field 'tv_prompt'");
  }

  /**
   * Clears the four field references; the back listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.mListView = null;
    target.tv_prompt = null;
  }
}
