/*
 * Feeds a two-level course menu to an ExpandableListView. Each CourseMenu is a group, and its
 * getMenu list supplies the children. Group and child rows are recycled through holders kept in
 * the view tag. The highlighted row is read from StudyCourseActivity.currentGroup and
 * currentChild, so the list must be redrawn after those change for the colours to follow.
 */
package com.learning.hz.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.CourseMenu;
import com.learning.hz.bean.CourseMenuChild;
import com.learning.hz.ui.StudyCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class ELVMenuAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, and the adapter reads the
	 * caller's list directly.
	 */
	private List<CourseMenu> groups = new ArrayList<CourseMenu>();

	public ELVMenuAdapter(LayoutInflater inflater, List<CourseMenu> groups) {
		this.inflater = inflater;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getMenu().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CourseMenuChild> items = groups.get(groupPosition).getMenu();
		// A null or empty child list counts as zero children.
		return (items == null || items.size() <= 0) ? 0 : items.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		CourseMenuChild child;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_elv_child, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		child = (CourseMenuChild) getChild(groupPosition, childPosition);
		if(child!=null) {
			holder.tv.setText(child.getTitle());
		}
		// A child is highlighted only when both its group and child positions match the current
		// ones. Every other child is reset to white because a recycled row keeps its last colour.
		if (childPosition == StudyCourseActivity.currentChild && groupPosition == StudyCourseActivity.currentGroup) {
			holder.tv.setTextColor(Color.rgb(81, 115, 164));
		}else{
			holder.tv.setTextColor(Color.WHITE);
		}
		holder.iv.setImageResource(R.mipmap.cell);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_elv_group, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		String title = groups.get(groupPosition).getTitle();
		holder.tv.setText(title);

		// Groups without children show the plain cell icon. Groups with children show the open or
		// closed header icon, following isExpanded.
		if(getChildrenCount(groupPosition)<=0){
			holder.iv.setImageResource(R.mipmap.cell);
		}else {
			if (isExpanded) {
				holder.iv.setImageResource(R.mipmap.header_open);
			} else {
				holder.iv.setImageResource(R.mipmap.header_close);
			}
		}

		// a group is highlighted only when it is current and no child is selected
		if(groupPosition==StudyCourseActivity.currentGroup&&StudyCourseActivity.currentChild==-1){
			holder.tv.setTextColor(Color.rgb(81, 115, 164));
		}else{
			holder.tv.setTextColor(Color.WHITE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they stay stable only while groups and children are
		// not reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupViewHolder {
		@Bind(R.id.iv_group)
		ImageView iv;
		@Bind(R.id.tv_group)
		TextView tv;

		GroupViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	static class ChildViewHolder {
		@Bind(R.id.tv_child)
		TextView tv;
		@Bind(R.id.iv_child)
		ImageView iv;

		ChildViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
