/*
 * Adapts a list of suggestions for a ListView. Row views are reused through a ViewHolder, and each
 * row shows a title with an answered or unanswered label.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learning.hz.R;
import com.learning.hz.bean.SuggestionBean;

import java.util.List;

/**
 * One row per suggestion: its title and whether it has been answered. Positions match the list.
 */
public class FeedBackAdatpter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SuggestionBean.Suggestion> suggestions;

    public FeedBackAdatpter(Context context, List<SuggestionBean.Suggestion> suggestions) {
        // The caller's list is kept by reference, so changes show after notifyDataSetChanged. A
        // null list makes getCount throw.
        this.suggestions = suggestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled view keeps the previous row's colour. Even
        // positions are white and odd ones gray1.
        convertView.setBackgroundResource((position & 1) == 0 ? R.color.white : R.color.gray1);
        SuggestionBean.Suggestion suggestion = suggestions.get(position);
        holder.tvName.setText(suggestion.getTitle());
        // A null or empty answer counts as unanswered.
        holder.tvState.setText(TextUtils.isEmpty(suggestion.getAnswer()) ? R.string.feedback_unanswered : R.string.feedback_answered);
        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvState;
    }
}
