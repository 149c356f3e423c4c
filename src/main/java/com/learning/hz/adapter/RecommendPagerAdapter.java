/*
 * Drives an endlessly scrolling banner of recommendation images that open different screens when
 * tapped. A non-empty list reports Integer.MAX_VALUE pages, and each position is wrapped onto the
 * list with a modulo. This lets the pager keep swiping in one direction and cycle through the same
 * items. Each page is an image at screen width and half that height, loaded by ImageLoader with a
 * fallback resource. The tap handler branches on the item's type to open a course, a course list
 * or a web page.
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
import android.widget.Toast;

import com.learning.courseware.util.ImageLoader;
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.SyncManager;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Recommend.RecommendBig;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.WebViewActivity;
import com.learning.hz.ui.newui.CourseListActivity;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter{
	private List<RecommendBig> recommends;
	private int realCount;
	private Activity activity;

	public RecommendPagerAdapter(Activity activity, List<RecommendBig> recommends){
		this.activity = activity;
		this.recommends = recommends;
		// Read once, so later changes to the list's size are not seen. An empty list leaves no
		// pages.
		realCount = recommends.size();
	}

	@Override
	public int getCount() {
		// With no items it reports zero pages, which also keeps instantiateItem from computing a
		// modulo by a realCount of 0.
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
		// Height is half the width, so a 1080-pixel screen gives a 1080×540 image.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.getScreenWidth(), MyApplication.getScreenWidth()/2));
		// Wraps the pager position onto the list: with 3 items, position 7 maps to index 7 % 3 =
		// 1.
		final RecommendBig recommend = recommends.get(position%realCount);
		ImageLoader.loadImage(activity, recommend.getLogo2_phone(), imageView, R.mipmap.hotcourse_iphone);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens one course, type 2 opens a course list for a subject and type 3
				// opens a web page; any other type makes the tap do nothing.
				if(recommend.getType() == 1){
					Intent intent = new Intent(activity, CourseActivity.class);
					intent.putExtra("course_id", recommend.getParam());
					activity.startActivity(intent);
				}else if(recommend.getType() == 2){
					Intent intent = new Intent(activity, CourseListActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("subject_id", recommend.getParam());
					intent.putExtra("title", "课程列表");
					activity.startActivity(intent);
				}else if(recommend.getType() == 3){
					// Only the web page branch checks the network, and when offline it shows a
					// toast instead of opening the screen.
					if (SyncManager.getInstance(activity).isNetworkConnected()) {
						Intent intent = new Intent(activity, WebViewActivity.class);
						intent.putExtra("title", "通知公告");
						intent.putExtra("url", recommend.getUrl());
						activity.startActivity(intent);
					}else{
						MessageUtils.showToast(activity, R.string.network_not_available, Toast.LENGTH_SHORT);
					}
				}
			}
		});
		// Adds the page as the container's first child and returns the same view as its key.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the base PagerAdapter answer, which treats existing pages as unchanged.
		return super.getItemPosition(object);
	}

	public float getPageWidth(int position) {
		// Each page takes the pager's full width.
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
