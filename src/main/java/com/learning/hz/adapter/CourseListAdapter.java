/*
 * Shows a list of courses in a mode chosen at construction. Rows are recycled through a ViewHolder
 * stored in the view's tag and are striped by parity. Each row shows the name, the course type,
 * the credit, and either a period or a duration column. In modes 5 and 6 a row also shows the
 * study time stored in CourseDatabase. setCourses swaps the backing list and asks the list view to
 * redraw.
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

import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.DateUtil;
import com.learning.courseware.util.ImageLoader;
import com.learning.courseware.util.Logger;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Course> courses;
	private CourseDatabase progressHelper;
	private int viewType;// list mode; 5 and 6 show study progress


	public CourseListAdapter(Context context, List<Course> courses, int viewType) {
		this.context = context;
		this.courses = courses;
		this.viewType=viewType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressHelper = CourseDatabase.getInstance(context);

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent without attaching it lets the row take the parent's layout
			// params. The ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.item_course, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView
				.setBackgroundResource((position & 1) == 0 ? R.color.white : R.color.gray1);
		final Course course = courses.get(position);
		holder.courseName.setText(course.getCourse_name());
		if (course.getCourse_type().equals("1")) {// 选修
			holder.tvCourseType.setText("选修课");
			holder.tvCourseType.setTextColor(context.getResources().getColor(
					R.color.blue));
		} else {
			holder.tvCourseType.setText("必修课");
			holder.tvCourseType.setTextColor(context.getResources().getColor(
					R.color.red));
		}
		// Mode 5 hides tv_xs, shows tv_kcsc and fills the period field with the formatted
		// coursetimes duration. Every other mode shows tv_xs and the integer part of the period,
		// so "32.0" becomes "32".
		if(viewType==5) {
			holder.tv_xs.setVisibility(View.GONE);
			holder.tv_kcsc.setVisibility(View.VISIBLE);
			holder.tvPeriod.setText(DateUtil.formatDuration(course.getCoursetimes()));
		}else{
			holder.tv_xs.setVisibility(View.VISIBLE);
			holder.tv_kcsc.setVisibility(View.GONE);
			holder.tvPeriod.setText(course.getPeriod().split("\\.")[0]);
		}
		holder.tvCredit.setText(course.getCredit().split("\\.")[0]);
		// Outside modes 5 and 6 the progress block is INVISIBLE rather than GONE. It still takes
		// its space, so rows keep the same height.
		if (viewType == 6||viewType==5) {
			holder.llProgress.setVisibility(View.VISIBLE);
			Logger.logDebug(course.getId() + "**" + course.getCourse_name());
			holder.tvProgress.setText(progressHelper.getFormattedStudyTime(course
					.getId()));
			 } else {
			holder.llProgress.setVisibility(View.INVISIBLE);
		}
		ImageLoader.loadImage(context, course.getLogo2(), holder.ivCoursebg,
				R.mipmap.bg_course_image);
		return convertView;
	}

	/**
	 * The adapter keeps the given list reference itself. Later changes to that list show after the
	 * next notifyDataSetChanged.
	 */
	public void setCourses(List<Course> courses){
		this.courses = courses;
		this.notifyDataSetChanged();
	}


	static class ViewHolder {
		@Bind(R.id.course_name)
		TextView courseName;
		@Bind(R.id.iv_coursebg)
		ImageView ivCoursebg;
		@Bind(R.id.tv_course_type)
		TextView tvCourseType;
		@Bind(R.id.tv_progress)
		TextView tvProgress;
		@Bind(R.id.ll_progress)
		LinearLayout llProgress;
		@Bind(R.id.tv_period)
		TextView tvPeriod;
		@Bind(R.id.tv_credit)
		TextView tvCredit;
		@Bind(R.id.tv_xs)
		TextView tv_xs;
		@Bind(R.id.tv_kcsc)
		TextView tv_kcsc;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
