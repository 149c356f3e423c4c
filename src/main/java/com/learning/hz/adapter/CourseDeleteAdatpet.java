/*
 * Shows courses in rows that each carry a delete control. Taps are reported to an
 * OnDeleteListioner with the row position, and nothing is removed here. Each row shows the name,
 * an elective or compulsory label, credit and period cut at the decimal point, study time from
 * CourseDatabase and the course logo. After deleting, the caller passes the new list to setCourses
 * to redraw.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.ImageLoader;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.widget.OnDeleteListioner;

import java.util.List;

public class CourseDeleteAdatpet extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Course> courses;
	/**
	 * Fetched once in the constructor and queried on every bind for the study time text.
	 */
	private CourseDatabase progressManager;
	private OnDeleteListioner deleteListener;
	private int displayType;

	public CourseDeleteAdatpet(Context context, List<Course> courses, int displayType) {
		this.context = context;
		this.courses = courses;
		this.displayType = displayType;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressManager = CourseDatabase.getInstance(context);
	}
	
	public void setOnDeleteListener(OnDeleteListioner listener) {
		this.deleteListener = listener;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_delete, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The colours alternate the opposite way to CadresStudyAdapter: row 0 is white and row 1
		// gray1.
		convertView.setBackgroundResource((position & 1) == 0 ? R.color.white : R.color.gray1);
		// A fresh listener is set on each bind so a recycled row reports its current position, not
		// the one it was created for.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until setOnDeleteListener has been called.
				if(deleteListener != null){
					deleteListener.onDelete(position);
				}
			}
		};
		viewHolder.deleteAction.setOnClickListener(listener);
		Course course = courses.get(position);
		viewHolder.courseName.setText(course.getCourse_name());
		// Only the exact string "1" counts as elective (blue); any other value is labelled
		// compulsory (red), and a null type throws.
		if (course.getCourse_type().equals("1")) {
			viewHolder.tvCourseType.setText("选修课");
			viewHolder.tvCourseType.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			viewHolder.tvCourseType.setText("必修课");
			viewHolder.tvCourseType.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		// Keeps the text before the first dot, e.g. "2.5" shows "2" and "3" stays "3".
		viewHolder.tvCredit.setText(course.getCredit().split("\\.")[0]);
		viewHolder.tvPeriod.setText(course.getPeriod().split("\\.")[0]);
		// Made visible on every bind so a recycled row always shows the progress area.
		viewHolder.llProgress.setVisibility(View.VISIBLE);
		viewHolder.tvProgress.setText(progressManager.getFormattedStudyTime(course.getId()));

		ImageLoader.loadImage(context, course.getLogo2(), viewHolder.ivCoursebg, R.mipmap.bg_course_image);
		return convertView;
	}
	
	/**
	 * Swaps in the new list and redraws, e.g. after the delete listener has removed an item.
	 */
	public void setCourses(List<Course> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		@Bind(R.id.iv) ImageView iv;
		@Bind(R.id.course_name) TextView courseName;
		@Bind(R.id.iv_coursebg) ImageView ivCoursebg;
		@Bind(R.id.tv_course_type) TextView tvCourseType;
		@Bind(R.id.tv_progress) TextView tvProgress;
		@Bind(R.id.ll_progress) LinearLayout llProgress;
		@Bind(R.id.tv_period) TextView tvPeriod;
		@Bind(R.id.tv_credit) TextView tvCredit;
		@Bind(R.id.ll_view) LinearLayout llView;
		@Bind(R.id.delete_action) TextView deleteAction;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
