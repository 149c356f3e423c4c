/*
 * Lists courses in a ListView whose rows are SwipeItemLayouts joining two inflated layouts. Each
 * row shows the course name, an elective or compulsory label, whole-number credit and period, the
 * study time stored in the shared CourseDatabase, and a cover image. Rows are recycled through a
 * ViewHolder kept in the view's tag. Tapping a row opens CourseActivity with the course id.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.ImageLoader;
import com.learning.hz.view.listView.SwipeItemLayout;

import java.util.List;

public class CourseDeleteItemAdatpet extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Course> courses;
	private CourseDatabase progressHelper;

	public CourseDeleteItemAdatpet(Context context, List<Course> courses) {
		this.context = context;
		this.courses = courses;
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
		// A row is built only when no recycled view is offered. Its holder is stored as the tag,
		// so later binds reuse the views already looked up.
		if (convertView == null) {
			View view_left = inflater.inflate(R.layout.item_course_delete_01,
					null);
			View view_right = inflater.inflate(R.layout.item_course_delete_02,
					null);
			convertView = new SwipeItemLayout(view_left, view_right, null, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are striped by parity: positions 0, 2 and 4 are white, and 1, 3 and 5 are gray1.
		// This is set on every bind because a recycled row keeps its old background.
		convertView
				.setBackgroundResource((position & 1) == 0 ? R.color.white : R.color.gray1);
		final Course course = courses.get(position);
		holder.courseName.setText(course.getCourse_name());
		// Only the exact string "1" gives the elective label in blue. Any other value shows the
		// compulsory label in red.
		if (course.getCourse_type().equals("1")) {// 选修
			holder.tvCourseType.setText("选修课");
			holder.tvCourseType.setTextColor(context.getResources().getColor(
							R.color.blue));
		} else {
			holder.tvCourseType.setText("必修课");
			holder.tvCourseType.setTextColor(context.getResources().getColor(
							R.color.red));
		}
		// Splitting on the dot keeps only the integer part, so "3.5" shows as "3" and "4" stays
		// "4".
		holder.tvCredit.setText(course.getCredit().split("\\.")[0]);
		holder.tvPeriod.setText(course.getPeriod().split("\\.")[0]);
		holder.llProgress.setVisibility(View.VISIBLE);
		holder.tvProgress.setText(progressHelper.getFormattedStudyTime(course
				.getId()));
		ImageLoader.loadImage(context, course.getLogo2(), holder.ivCoursebg,
				R.mipmap.bg_course_image);
		// A fresh listener is attached on every bind, so a recycled row opens the course it now
		// shows and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CourseActivity.class);
				intent.putExtra("course_id", course.getId());
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.iv)
		ImageView iv;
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
		@Bind(R.id.ll_view)
		LinearLayout llView;
		@Bind(R.id.delete_action)
		TextView deleteAction;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
