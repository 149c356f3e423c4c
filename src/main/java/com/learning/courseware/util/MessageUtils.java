/*
 * Shows user messages. An alert dialog with only a confirm button is built from a string resource,
 * and the toasts inflate R.layout.toast and put their text into its message view.
 */
package com.learning.courseware.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.learning.hz.R;

public class MessageUtils {
	/**
	 * Does nothing for a null context or when the resource resolves to an empty string; the
	 * listener runs when the confirm button is pressed.
	 */
	public static void showAlert(Context context, int messageResId, OnClickListener listener) {
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String message = context.getResources().getString(messageResId);
			if (!"".equals(message)){
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, listener).create().show();
			}
		}
	}

	public static void showAlertFocus(Context context, int messageResId, final EditText editText) {
		// Confirming the alert moves input focus back to editText.
		showAlert(context, messageResId, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				editText.requestFocus();
			}
		});
	}

	public static void showToast(Activity activity, int messageId, int length) {
		// Any length other than Toast.LENGTH_SHORT, including a custom millisecond value, is shown
		// as LENGTH_LONG.
		int duration=Toast.LENGTH_LONG;
		if(length==Toast.LENGTH_SHORT)
			duration=Toast.LENGTH_SHORT;
		LayoutInflater inflater=activity.getLayoutInflater();
		Toast toast;
		View layout=inflater.inflate(R.layout.toast, null);
		TextView textView=(TextView)layout.findViewById(R.id.message);
		textView.setText(activity.getResources().getString(messageId));
		// A toast built with new Toast has no view of its own, so setView must come before show.
		toast=new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Same as showToast, but takes the text directly instead of a resource id.
	 */
	public static void showToastText(Activity activity, String message, int length) {
		int duration=Toast.LENGTH_LONG;
		if(length==Toast.LENGTH_SHORT)
			duration=Toast.LENGTH_SHORT;
		LayoutInflater inflater=activity.getLayoutInflater();
		Toast toast;
		View layout=inflater.inflate(R.layout.toast, null);
		TextView textView=(TextView)layout.findViewById(R.id.message);
		textView.setText(message);
		toast=new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
	
 	public static void showBottomToast(Activity activity, int messageId) {
		LayoutInflater inflater=activity.getLayoutInflater();
		Toast toast;
		View layout=inflater.inflate(R.layout.toast, null);
		TextView textView=(TextView)layout.findViewById(R.id.message);
		textView.setText(activity.getResources().getString(messageId));
		toast=new Toast(activity);
		// Always short, anchored to the bottom edge and raised 50 pixels.
		toast.setGravity(Gravity.BOTTOM, 0,50);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
