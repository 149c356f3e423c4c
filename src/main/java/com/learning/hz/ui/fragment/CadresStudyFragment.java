/*
 * Shows the user's cadre study course list, but only after a one-time profile check. onCreateView
 * reads a per-user flag from preferences. If the flag is unset, it asks the server to check the
 * profile. On a "1" reply it stores the flag and loads the list; otherwise it opens a dialog that
 * collects a phone number and job description and submits them, repeating until the server
 * accepts. The list is downloaded into a cache JSON file and parsed from there, so the same file
 * also serves offline.
 */
package com.learning.hz.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CadresStudyAdapter;
import com.learning.hz.bean.CadresStudyBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.CadresStudyActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CadresStudyFragment extends BaseFragment {
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.listView)
	ListView listView;
	private String mobile;
	private String introduction;
	
	/**
	 * Dialog modes: 1 gives the dialog a first-check title, and 2 gives it a retry title after the
	 * server rejected the submitted data.
	 */
	int profileCheckType = 1;
	int profileUpdateType = 2;
	/**
	 * Shared by the fetch and the offline display: postToFile writes the response here, and
	 * showCadresStudy reads it back.
	 */
	String cacheFilePath = MyApplication.getUserJsonDir() + "/cadresstudy.json";

	/**
	 * Created along with the fragment on the main thread, so the delayed list refresh runs on the
	 * UI thread.
	 */
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cadres_study, container, false);
		ButterKnife.bind(this, view);

		ivBack.setVisibility(View.GONE);
		tvTitle.setText(R.string.fm_cadres_study);

		// The preference key is the user id itself, so each account on the device keeps its own
		// passed flag. Every user with the fallback id "no" shares one key.
		boolean haschecked = prefs.getBoolean(userId, false);
		
		// The spinner is shown before either branch. Each path later closes it through
		// showNetworkError, showProfileDialog or showCadresStudy.
		showLoading();

		if(haschecked) {
			loadCadresStudy();
		} else {
			checkProfile();
		}
		return view;
	}


	void checkProfile() {
		if (networkHelper.isNetworkConnected()) {
			requestProfileCheck();
		} else {
			showNetworkError();
		}
	}

	void requestProfileCheck(){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "check_profile");
		params.put("user_id", userId);

		HttpHelper.postEncrypted( "http://www.course-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// Only the exact string "1" counts as passed. Any other body, including an empty
				// one, opens the profile dialog.
				if (response.equals("1")){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(userId, true);
					editor.commit();
					loadCadresStudy();
				} else {
					showProfileDialog(profileCheckType);
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				super.onError(ex, b);
				showNetworkError();
			}
		});
	}

	void showProfileDialog(int type){
		dismissLoading();
		final CustomDialog.Builder builder = new CustomDialog.Builder(activity);

		if(type == profileCheckType) {

			builder.setTitle("校验个人资料");
		} else {
			builder.setTitle("请输入正确的个人资料");
		}

		builder.setIsEditText(true);
		builder.setIsTwoEditText(true);
		builder.setHint("请输入手机号码");
		builder.setContentHint("请输入职务信息");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The values are kept in fields because requestProfileUpdate reads them after the
				// dialog has gone.
				mobile = builder.getPhone();
				introduction = builder.getContent();
				
				// Invalid input shows a toast and skips the submit. dismiss is called only when
				// the phone number is valid and the description is not empty.
				if (!AppUtil.isValidPhone(mobile) || TextUtils.isEmpty(introduction)) {
					MessageUtils.showToastText(activity, "请输入正确的个人资料", Toast.LENGTH_SHORT);
					return;
				}
				dialog.dismiss();
				submitProfile();
			}
		});
		// Cancel only closes the dialog. The flag stays unset, so the check runs again the next
		// time the view is created.
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	void submitProfile() {
		showLoading();
		if (networkHelper.isNetworkConnected()) {
			requestProfileUpdate();
		} else {
			showNetworkError();
		}
	}

	void requestProfileUpdate(){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "update_profile");
		params.put("user_id", userId);
		params.put("mobile", mobile);
		params.put("introduction", introduction);

		HttpHelper.postEncrypted( "http://www.course-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (response.equals("1")){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(userId, true);
					editor.commit();
					loadCadresStudy();
				} else {
					showProfileDialog(profileUpdateType);
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				super.onError(ex, b);
				showNetworkError();
			}
		});
	}

	void loadCadresStudy(){
		if (listView == null) return; // the view is gone: the tab was left before the answer
		showLoading();
		// Offline, the last downloaded file is shown. If it is empty or not valid JSON,
		// showCadresStudy reports a network error.
		if(networkHelper.isNetworkConnected()) {
			fetchCadresStudy();
		}else{
			showCadresStudy(cacheFilePath);
		}
	}

	void fetchCadresStudy() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "free_couse_list");
		params.put("user_id", userId);

		HttpHelper.postToFile( "http://www.course-portal.example/api/device/newindex.php", params, cacheFilePath, new EmptyCallback<File>() {
			@Override
			public void onSuccess(File response) {
				super.onSuccess(response);
				if (listView == null) return; // the view is gone: the tab was left before the answer
				showCadresStudy(response.getAbsolutePath());
			}
			
			@Override
			public void onError(Throwable ex, boolean b) {
				super.onError(ex, b);
				showNetworkError();
			}
		});
	}
	
	int refreshCount = 0;
	void showCadresStudy(String cachePath){
		String jsonStr = AppUtil.readTextFile(cachePath);
		if (TextUtils.isEmpty(jsonStr) || !AppUtil.isValidJson(jsonStr)) {
			showNetworkError();
			return;
		}
		CadresStudyBean bean = gson.fromJson(jsonStr, CadresStudyBean.class);
		// A status other than 1 only closes the spinner and leaves the list as it was, with no
		// message.
		if (bean.getStatus() != 1) {
			dismissLoading();
			return;
		}
		dismissLoading();

		// A raw List is used here. Items are cast to Serializable when clicked, so the bean's
		// entries must implement it.
		final List cadres_study = bean.getCadres_study();
		final CadresStudyAdapter adapter = new CadresStudyAdapter(activity, cadres_study);
		listView.setAdapter(adapter);

		// 延迟刷新一次列表
		final Runnable runnable = new Runnable(){
			@Override
			public void run() {
				if (refreshCount == 1) {
					adapter.notifyDataSetChanged();
					handler.removeCallbacks(this);
					return;
				}
				handler.postDelayed(this, 500);
				refreshCount++;
			}
		};
		handler.postDelayed(runnable, 500);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent cadresStudy = new Intent(activity,
						CadresStudyActivity.class);
				Bundle mBundle = new Bundle();
				// This ListView has no header, so the position maps straight to the list. The item
				// travels to CadresStudyActivity under the key "Serializable".
				mBundle.putSerializable("Serializable", (Serializable) cadres_study.get(position));
				cadresStudy.putExtras(mBundle);
				startActivity(cadresStudy);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views, which the listView == null checks in the load paths
		// detect.
		ButterKnife.unbind(this);
	}
}
