/*
 * Wraps the dialog_loading layout in a DialogFragment that can be shown repeatedly and dismissed
 * at any point in the lifecycle.
 */
package com.learning.courseware.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.learning.hz.R;

/**
 * 加载中对话框，与BaseActivity的dialog_loading相同
 */
public class LoadingDialogFragment extends DialogFragment {

    public LoadingDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.mydialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Touches outside do not close it. The back key still can, because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DialogHelper再次show同一个实例时，已显示则不重复添加
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss raises
        // after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
