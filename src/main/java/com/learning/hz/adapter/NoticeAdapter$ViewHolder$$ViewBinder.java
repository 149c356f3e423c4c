/*
 * Binds the three views of one notice row into a NoticeAdapter.ViewHolder. bind finds the unread
 * dot, the title text and the time text by id inside the row and casts each into its holder field,
 * and unbind sets all three fields back to null. Each lookup is required, so a row lacking one of
 * these ids fails with a message naming the field.
 */
package com.learning.hz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class NoticeAdapter$ViewHolder$$ViewBinder<T extends NoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_notificationDot, "field 'ivNotificationDot'");
    target.ivNotificationDot = finder.castView(view, R.id.iv_notificationDot, "field 'ivNotificationDot'");
    view = finder.findRequiredView(source, R.id.tv_notificationName, "field 'tvNotificationName'");
    target.tvNotificationName = finder.castView(view, R.id.tv_notificationName, "field 'tvNotificationName'");
    view = finder.findRequiredView(source, R.id.tv_notificationTime, "field 'tvNotificationTime'");
    target.tvNotificationTime = finder.castView(view, R.id.tv_notificationTime, "field 'tvNotificationTime'");
  }

  @Override public void unbind(T target) {
    target.ivNotificationDot = null;
    target.tvNotificationName = null;
    target.tvNotificationTime = null;
  }
}
