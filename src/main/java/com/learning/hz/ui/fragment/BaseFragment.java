/*
 * Shared base for the app's tab fragments. When attached, it caches the host activity, the
 * application, the screen size, the input manager, the private "config" preferences, a SyncManager
 * and a Gson, and it reads the current user id. Subclasses use these fields from onCreateView
 * onward, so they are null until onAttach has run. The loading helpers drive the dialog_loading
 * owned by the host BaseActivity.
 */
package com.learning.hz.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.BaseActivity;
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.SyncManager;

public class BaseFragment extends Fragment {
	public Activity activity;
	public Context appContext;
	public Context context;
	public LayoutInflater layoutInflater;

	public Gson gson;
	public String userId;
	public BaseActivity baseActivity;

	public InputMethodManager inputMethodManager;
	
	public int displayWidth;
	public int displayHeight;
	public SharedPreferences prefs;
	public SyncManager networkHelper;
	public MyApplication app;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context =  activity;
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.app = (MyApplication)activity.getApplication();
		this.displayWidth = MyApplication.getScreenWidth();
		this.displayHeight = MyApplication.getScreenHeight();
		this.layoutInflater = activity.getLayoutInflater();
		this.inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		this.prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.networkHelper = SyncManager.getInstance(this.context);
		gson = new Gson();
		// "no" is the fallback when no user_id has been stored. Subclasses send it to the server
		// as it is and also use it as a preference key.
		userId = prefs.getString("user_id", "no");
		// getActivity() returns the activity just passed in. The cast throws ClassCastException
		// for any host that is not a BaseActivity.
		baseActivity=(BaseActivity) getActivity();
		baseActivity.getUUID();	
	}

	/**
	 * Any visible loading dialog is closed first, so the toast does not appear under a spinner
	 * that never ends.
	 */
	public void showNetworkError() {
		// 判断dialog是否显示，有的话关闭
		if (baseActivity.dialog_loading != null && baseActivity.dialog_loading.isShowing()) {
			baseActivity.dialog_loading.dismiss();
		}
		MessageUtils.showToast(activity,R.string.network_not_available, Toast.LENGTH_SHORT);
	}

	public void dismissLoading(){
		if (baseActivity.dialog_loading != null && baseActivity.dialog_loading.isShowing()) {
			baseActivity.dialog_loading.dismiss();
		}
	}
	/**
	 * Shows the dialog only when it exists and is hidden, so repeated calls do not call show()
	 * again.
	 */
	public void showLoading(){
		if (baseActivity.dialog_loading != null &&!baseActivity.dialog_loading.isShowing()) {
			baseActivity.dialog_loading.show();
		}
	}
}
