/*
 * Lists categories as text cells and highlights one selected position with blue text and a checked
 * border, while the rest get gray text and a plain border. The selection starts at 0 and changes
 * through setSelectedPosition. Both setters replace state and call notifyDataSetChanged so the
 * visible rows redraw.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.CategoryBean.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Category> categories;
	/**
	 * Not range-checked; a value matching no row simply leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;

	public CategoryAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_category, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.categoryTv.setText(categories.get(position).getName());
		// Both branches set colour and background because a recycled row keeps the styling of its
		// last position.
		if (selectedPosition == position) {
			viewHolder.categoryTv.setTextColor(context.getResources().getColor(R.color.blue));
			viewHolder.categoryTv.setBackgroundResource(R.drawable.category_border_checked);
		} else {
			viewHolder.categoryTv.setTextColor(context.getResources().getColor(R.color.darker_gray));
			viewHolder.categoryTv.setBackgroundResource(R.drawable.category_border);
		}
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list by reference; a null list would make getCount throw.
	 */
	public void setCategories(List<Category> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		@Bind(R.id.category_tv) TextView categoryTv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
