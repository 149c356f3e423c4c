/*
 * Binds the name text and the course-count text of one subject row into a
 * SubjectListAdapter.ViewHolder. bind looks up each required id in the row and casts it into its
 * field, failing with the field named if the id is absent. unbind nulls both fields.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class SubjectListAdapter$ViewHolder$$ViewBinder<T extends SubjectListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_subject_name, "field 'tvSubjectName'");
    target.tvSubjectName = finder.castView(view, R.id.tv_subject_name, "field 'tvSubjectName'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
  }

  @Override public void unbind(T target) {
    target.tvSubjectName = null;
    target.tvSubject = null;
  }
}
