/*
 * Drives an endlessly scrolling banner of subject images, and tapping one opens the course list
 * for its subject. It works like the recommendation banner: a non-empty list reports
 * Integer.MAX_VALUE pages, and positions are wrapped onto the list by modulo. Images are sized to
 * the screen's width and half that height, with a fallback resource while loading.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.learning.courseware.util.ImageLoader;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.SubjectLearnBean.SubjectBig;
import com.learning.hz.ui.newui.CourseListActivity;

import java.util.List;

public class SubjectPagerAdapter extends PagerAdapter{
	private List<SubjectBig> subjects;
	private int realCount;
	private Activity activity;
	
	public SubjectPagerAdapter(Activity activity, List<SubjectBig> subjects){
		this.activity = activity;
		this.subjects = subjects;
		// An empty list leaves this at 0, and getCount then reports no pages.
		realCount = subjects.size();
	}

	@Override
	public int getCount() {
		// Reporting zero pages for an empty list keeps instantiateItem from computing a modulo by
		// zero.
		return realCount > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_hotinfo, null);
		ImageView imageView = view.findViewById(R.id.iv_hotinfo);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getScreenWidth(), MyApplication.getScreenWidth()/2));
		// With 4 subjects, position 10 shows the subject at index 10 % 4 = 2.
		final SubjectBig subject = subjects.get(position%realCount);
		ImageLoader.loadImage(activity, subject.getLogo_iphone(), imageView, R.mipmap.hotcourse_iphone);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap opens the list screen with type 3 and the subject's id, the same
				// extras the recommendation banner uses for its type 2 items.
				Intent intent = new Intent(activity, CourseListActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("subject_id", subject.getId());
				intent.putExtra("title", "课程列表");
				activity.startActivity(intent);
			}
		});
		// The returned view is the page key that isViewFromObject compares by identity and
		// destroyItem removes.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public float getPageWidth(int position) {
		return 1f;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Parcelable saveState() {
		// Returns null, so no adapter state is kept when the pager saves its state.
		return null;
	}
}
