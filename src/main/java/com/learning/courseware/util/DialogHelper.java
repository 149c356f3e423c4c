/*
 * Shows an error dialog and a single shared loading dialog through one FragmentManager. The
 * loading dialog is found by its tag, so show and dismiss can be called from separate places.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class DialogHelper {

    Context context;

    private FragmentManager fragmentManager;

    public DialogHelper(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each call adds a new fragment; earlier error dialogs that are still showing are not removed.
     */
    public void showErrorDialog(int code, String msg) {
        MyDialogFragment fragment = MyDialogFragment.newInstance(code, msg);
        fragment.show(fragmentManager, "ERRTAG");
    }

    public void showLoadingDialog() {
        // Reuses a fragment already registered under the tag, so the show and dismiss calls use
        // the same instance.
        LoadingDialogFragment fragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag("LOADINGTAG");
        if (fragment == null) {
            fragment = new LoadingDialogFragment();
        }
        fragment.show(fragmentManager, "LOADINGTAG");
    }

    public void dismissLoadingDialog() {
        // Does nothing when no loading fragment is registered, so calling it twice or before any
        // show is harmless.
        LoadingDialogFragment fragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag("LOADINGTAG");
        if (fragment != null) {
            fragment.dismiss();
        }
    }
}
