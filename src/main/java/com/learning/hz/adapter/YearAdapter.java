/*
 * Lists year strings and marks exactly one row, the selected position, with a visible indicator
 * image. The caller moves the mark by calling setSelectedPosition, which triggers a redraw. Rows
 * are recycled through a plain holder filled with findViewById.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.learning.hz.R;

public class YearAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] years;
    /**
     * Defaults to 0, so the first year is marked until a selection is set.
     */
    private int selectedPosition;

    public YearAdapter(Activity activity,
                       String[] years) {
        this.years = years;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return years.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the year string; callers read years themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Redrawing after the change lets getView move the mark, for example from row 0 to row 2.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YearHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the list supplies the row's layout parameters.
            convertView = inflater.inflate(R.layout.item_years, null);
            holder = new YearHolder();
            holder.ivDateSelect = convertView.findViewById(R.id.iv_date_select);
            holder.tvDate = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (YearHolder) convertView.getTag();
        }

        holder.tvDate.setText(years[position]);
        if(selectedPosition == position) {
            holder.ivDateSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the text stays aligned
            // whether or not a row is selected.
            holder.ivDateSelect.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class YearHolder {
        TextView tvDate;
        ImageView ivDateSelect;
    }
}
