/*
 * An alert dialog fragment that shows an error message passed in through its arguments.
 */
package com.learning.courseware.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.learning.hz.R;

/**
 * 错误提示对话框
 */
public class MyDialogFragment extends DialogFragment {

    /**
     * The public no-argument constructor lets the framework recreate the fragment. Use newInstance
     * to supply the arguments.
     */
    public MyDialogFragment() {
    }

    /**
     * Values go into the arguments Bundle rather than fields so they survive recreation after a
     * configuration change.
     */
    public static MyDialogFragment newInstance(int code, String msg) {
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.dialog_title)
                .setMessage(getArguments().getString("msg"))
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
