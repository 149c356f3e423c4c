/*
 * Binds the image, name and course-count text of one subject grid cell into a
 * SubjectGridAdapter.ViewHolder. bind finds each id inside the cell and casts it into its field,
 * failing with a message naming the field if the layout lacks one. unbind sets the three fields to
 * null.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class SubjectGridAdapter$ViewHolder$$ViewBinder<T extends SubjectGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_course, "field 'ivCourse'");
    target.ivCourse = finder.castView(view, R.id.iv_course, "field 'ivCourse'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.ivCourse = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
