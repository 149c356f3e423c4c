/*
 * Shows month labels in a list and marks one selected row with a visible icon. Rows are reused
 * through a ViewHolder stored as the view tag, and updateItems swaps labels and selection together
 * before redrawing.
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

public class MonthAdapter extends BaseAdapter {
    private String[] items;
    /**
     * Defaults to 0, so the first row shows the icon until another position is set.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public MonthAdapter(Activity activity, String[] items) {
	this.items = items;
	inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
	return items.length;
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself, not the label at items[position].
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows change only on the next redraw;
     * updateItems does notify.
     */
    public void setSelectedPosition(int selectedPosition) {
	this.selectedPosition = selectedPosition;
    }

    public void updateItems(String[] items, int selectedPosition) {
	this.items = items;
	this.selectedPosition = selectedPosition;
	notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// A new row is inflated only when no recycled view is offered; reused rows get their holder
	// back from the tag.
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.item_month, null);
	    holder = new ViewHolder();
	    holder.icon = convertView.findViewById(R.id.month_item);
	    holder.titleView = convertView.findViewById(R.id.tv_month);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	holder.titleView.setText(items[position]);
	// Recycled rows may still show the icon from an earlier position, so the icon is set to
	// INVISIBLE here rather than left alone; INVISIBLE keeps its space so labels stay aligned.
	if (selectedPosition == position) {
	    holder.icon.setVisibility(View.VISIBLE);
	} else {
	    holder.icon.setVisibility(View.INVISIBLE);
	}
	return convertView;
    }

    static class ViewHolder {
	TextView titleView;
	ImageView icon;
    }

}
