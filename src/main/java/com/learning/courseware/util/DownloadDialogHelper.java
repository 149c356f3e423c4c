/*
 * Shows a dialog asking whether unfinished downloads should go on. Agreeing sets the mobile-data
 * flag and resumes the queue with downloadNext. Declining cancels each pending download's running
 * task, if it has one, and writes status 4 for it. Either choice then asks the work handler to
 * refresh its rows.
 */
package com.learning.courseware.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.view.CustomDialog;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 切换到移动网络后询问是否继续下载
 */
public class DownloadDialogHelper {

    public static void showCancelDownloadDialog(Context context, final CourseDatabase db, final DownloadManager dm) {
        // No dialog is shown when there is no database or nothing is left to download.
        if (db == null || !db.hasUnfinishedDownloads()) {
            return;
        }
        // 对话框需要Activity窗口，服务传来的Context用最上层存活的Activity
        if (!(context instanceof Activity)) {
            context = AppManager.getInstance().currentActivity();
            // With no live activity tracked, the question is skipped and downloads stay as they
            // are.
            if (context == null) {
                return;
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.Customdialog_title);
        builder.setMessage(R.string.Customdialog_down);
        builder.setPositiveButton(R.string.Customdialog_rightDown, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyApplication.setMobileDataAllowed(true);
                dm.downloadNext();
                refreshRows();
            }
        });
        builder.setNegativeButton(R.string.Customdialog_left, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // getPendingDownloads may return null, and then the loop is skipped.
                List<Download_Course> list = db.getPendingDownloads();
                if (list != null) {
                    for (Download_Course dc : list) {
                        // Only tasks with a cancelable registered under their course_sco_id are
                        // stopped. Pending rows without one are still marked.
                        Callback.Cancelable cancelable = DownloadManager.cancelables.get(dc.getCourse_sco_id());
                        if (cancelable != null) {
                            cancelable.cancel();
                        }
                        db.updateDownloadStatus(dc.getCourse_sco_id(), 4);
                    }
                }
                refreshRows();
            }
        });
        builder.create().show();
    }

    /**
     * Sends message 100 to the work handler, and does nothing before that handler exists.
     */
    private static void refreshRows() {
        if (MyApplication.getWorkHandler() != null) {
            MyApplication.getWorkHandler().sendEmptyMessage(100);
        }
    }
}
