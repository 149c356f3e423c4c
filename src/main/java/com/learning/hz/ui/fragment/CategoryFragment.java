/*
 * A two-level browser: a grid of categories sits in the header of a list of subjects for the
 * selected category. On creation it downloads the categories into a cache file, or reads the old
 * file when offline, and then loads the subjects for the first category. Tapping a category loads
 * its subjects through a per-category cache file. Both levels are always parsed from the file on
 * disk, so the network and offline paths share one display path. Tapping a subject opens its
 * course list.
 */
package com.learning.hz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CategoryAdapter;
import com.learning.hz.adapter.SubjectListAdapter;
import com.learning.hz.bean.CategoryBean;
import com.learning.hz.bean.SubjectBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.newui.CourseListActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment {
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_title)
	TextView tvTitle;

	@Bind(R.id.listView)
	ListView mListView;

	CategoryAdapter categoryAdapter;
	SubjectListAdapter subjectAdapter;
	
	@Bind(R.id.tv_suspension)
	TextView tvSuspension;

	/**
	 * The adapters hold these list objects. subjects is changed in place, so subjectAdapter keeps
	 * the same reference, while categories is replaced and passed on with setCategories.
	 */
	private List<CategoryBean.Category> categories = new ArrayList<CategoryBean.Category>();
	private List<SubjectBean.Subject> subjects = new ArrayList<SubjectBean.Subject>();
	
	/**
	 * Index in categories of the tapped grid item. The floating label reads it, so it must stay
	 * below the size of categories.
	 */
	int selectedPosition = 0; 
	String categoryCachePath = MyApplication.getUserJsonDir() + "/category.json";
	/**
	 * Set before each subject load. It is null when the category id would resolve outside the JSON
	 * dir.
	 */
	String subjectCachePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		ButterKnife.bind(this, view);

		ivBack.setVisibility(View.GONE);
		tvTitle.setText(R.string.fm_category);

		// The header, and with it categoryAdapter, must exist before any category data arrives,
		// because showCategories calls categoryAdapter.setCategories directly.
		subjectAdapter = new SubjectListAdapter(activity, subjects);

		View listHeader = createCategoryHeader();
		// The header takes list position 0, which is why subject clicks subtract 1.
		mListView.addHeaderView(listHeader);
		mListView.setAdapter(subjectAdapter);
		mListView.setOnScrollListener(new ScrollListener());
		mListView.setOnItemClickListener(new SubjectClickListener());
		
		if(networkHelper.isNetworkConnected()){
			showLoading();
			requestCategories();
		} else{
			showCategories(categoryCachePath);
		}
	    return view;
	}

	private void requestCategories() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "category");
		params.put("user_id", userId);

		HttpHelper.postToFile( "http://www.course-portal.example/api/device/newindex.php", params, categoryCachePath, new EmptyCallback<File>() {
			@Override
			public void onSuccess(File response) {
				super.onSuccess(response);
				Logger.logDebug(response.getAbsolutePath());
				showCategories(response.getAbsolutePath());
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				// On failure, this falls back to whatever the previous download left in the cache
				// file.
				super.onError(ex, b);
				showCategories(categoryCachePath);
			}
		});
	}

	private void showCategories(String cachePath){

		String jsonStr = AppUtil.readTextFile(cachePath);
		if (TextUtils.isEmpty(jsonStr) || !AppUtil.isValidJson(jsonStr)) {
			showNetworkError();
			return;
		}
		CategoryBean bean = gson.fromJson(jsonStr, CategoryBean.class);
		// With status 1, the first category's subjects load at once. selectedPosition and the grid
		// selection are not changed here.
		if (bean.getStatus() == 1) {
			categories = bean.getCategory();
			categoryAdapter.setCategories(categories);
			if (categories.isEmpty()) {
				dismissLoading();
				return;
			}
			String firstId = categories.get(0).getId();

			subjectCachePath = subjectCacheFile(firstId);
			if (subjectCachePath == null) {
				dismissLoading();
				MessageUtils.showToast(activity, R.string.getdata_err, Toast.LENGTH_SHORT);
				return;
			}
			loadSubjects(firstId);
		} else {
			dismissLoading();
		}
	}

	/**
	 * Builds "<dir>/<id>_subject.json" and returns it only if its canonical path starts with the
	 * canonical dir plus a separator. For id "12" the path stays inside and is returned. An id
	 * such as "../x" resolves outside the dir, so null is returned, as it also is when
	 * canonicalisation throws.
	 */
	private String subjectCacheFile(String categoryId) {
		String base = MyApplication.getUserJsonDir() + "/";
		String path = base + categoryId + "_subject.json";
		try {
			String dir = new File(base).getCanonicalPath();
			// Without the trailing separator, a sibling dir whose name starts with the same
			// characters would also match.
			if (!dir.endsWith(File.separator)) {
				dir += File.separator;
			}
			if (new File(path).getCanonicalPath().startsWith(dir)) {
				return path;
			}
		} catch (IOException e) {
			Logger.logDebug(e.toString());
		}
		return null;
	}

	void loadSubjects(String categoryId){
		if(networkHelper.isNetworkConnected()) {
			requestSubjects(categoryId);
		}else{
			showSubjects(subjectCachePath);
		}
	}

	void requestSubjects(String categoryId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "subject");
		params.put("user_id", userId);
		params.put("category_id", categoryId);

		HttpHelper.postToFile( "http://www.course-portal.example/api/device/newindex.php", params, subjectCachePath, new EmptyCallback<File>() {
			@Override
			public void onSuccess(File response) {
				super.onSuccess(response);
				showSubjects(response.getAbsolutePath());
			}
			
			@Override
			public void onError(Throwable ex, boolean b) {
				super.onError(ex, b);
				showSubjects(subjectCachePath);
			}
		});
	}
	
	/**
	 * The spinner is closed first, so every outcome below ends without it.
	 */
	void showSubjects(String cachePath) {
		dismissLoading();
		String jsonStr = AppUtil.readTextFile(cachePath);
		if (TextUtils.isEmpty(jsonStr) || !AppUtil.isValidJson(jsonStr)) {
			MessageUtils.showToast(activity, R.string.getdata_err, Toast.LENGTH_SHORT);
			return;
		}
		SubjectBean bean = gson.fromJson(jsonStr, SubjectBean.class);
		if(bean.getStatus() == 1) {
			List<SubjectBean.Subject> subjectList = bean.getSubject();
			// Clears and refills the same list object the adapter holds rather than replacing it.
			subjects.removeAll(subjects);
			subjectAdapter.notifyDataSetChanged();
			subjects.addAll(subjectList);
			// Empties the parsed list after its items have been copied; subjects keeps them.
			subjectList.removeAll(subjectList);
			subjectAdapter.setSubjects(subjects);
		} else{
			MessageUtils.showToast(activity, R.string.getdata_err, Toast.LENGTH_SHORT);
		}
	}
	
	private View createCategoryHeader() {
		View headerView = layoutInflater.inflate(R.layout.title_category, null);
		MyGridView gridView = headerView.findViewById(R.id.gv_category);
		categoryAdapter = new CategoryAdapter(getActivity(), categories);
		gridView.setAdapter(categoryAdapter);
		gridView.setOnItemClickListener(new CategoryClickListener());
		 
		return headerView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	
	private class CategoryClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			selectedPosition = position;
			categoryAdapter.setSelectedPosition(selectedPosition);
			String categoryId = categories.get(position).getId();
			subjectCachePath = subjectCacheFile(categoryId);
			if (subjectCachePath == null) {
				MessageUtils.showToast(activity, R.string.getdata_err, Toast.LENGTH_SHORT);
				return;
			}
			loadSubjects(categoryId);
		}
	}
	
	/**
	 * 专题列表点击监听器
	 */
	class SubjectClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position counts the header row, so position-1 is the index into the subjects.
			SubjectBean.Subject subject = (SubjectBean.Subject)subjectAdapter.getItem(position-1);
			Intent intent = new Intent(activity, CourseListActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("subject_id", subject.getId());
			intent.putExtra("title", "课程列表");
			activity.startActivity(intent);
		}

	}
	
	class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// firstVisibleItem reaches 1 only after the header row has scrolled past. The label
			// then names the category at selectedPosition.
			if (firstVisibleItem >= 1) { // 列表头滚出后，显示悬浮的分类标签栏
				tvSuspension.setVisibility(View.VISIBLE);
				tvSuspension.setText(categories.get(selectedPosition).getName());
			} else {
				tvSuspension.setVisibility(View.GONE);
			}
		}

	}
}
