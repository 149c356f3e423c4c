/*
 * Runs a connectivity listener for as long as the service lives and uses it to drive course
 * downloads and the shared network state in MyApplication. That state is 0 after wifi connects, 1
 * when mobile data follows a disconnect, and 2 when there is no network. Wifi resumes waiting
 * downloads. A switch from wifi to mobile cancels running downloads and then prompts, either with
 * main-handler message 999 or with a dialog. Losing every network cancels downloads and posts 998
 * when a course screen is on top.
 */
package com.learning.hz.receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.learning.hz.MyApplication;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.download.DownloadCourseService;
import com.learning.hz.download.DownloadManager;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.DownloadDialogHelper;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 网络状态监测类
 */
public class NetworkStateService extends Service {

    /**
     * Assigned on every broadcast, not in onCreate. cancelDownloads reads it, so that method is
     * only valid after networkReceiver has run.
     */
    private CourseDatabase downloadDao;
    private DownloadManager downloadManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 监听网络
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onDestroy, which ties the listener's lifetime to the
        // service.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消广播注册
        this.unregisterReceiver(networkReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {//通过监听者模式实现网络状态的监听
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//获取移动网络信息
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取wifi网络信息
            // Both helpers are fetched again on each broadcast, before any branch uses them.
            downloadManager = DownloadCourseService.getDownloadManager(context);
            downloadDao = CourseDatabase.getInstance(context);
            // Wifi is checked first, so when wifi and mobile are both connected the wifi branch
            // wins.
            if (wifiInfo.isConnected()) {
                //判断当前网络状态,如果是wifi连接,可以联网下载
                MyApplication.setMobileDataAllowed(false);
                MyApplication.setNetworkState(0);
                // Downloads resume only when the database reports waiting items; otherwise the
                // wifi branch only resets the state.
                if (downloadDao.hasWaitingDownloads()) {
                    downloadManager.downloadNext();// 再次下载等待的资源
                }
            } else if (!wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected()) {
                // From state 2 (offline), mobile only sets state 1 and cancels nothing. From state
                // 0 (wifi), mobile cancels downloads and prompts. When the state is already 1,
                // nothing happens.
                if (MyApplication.getNetworkState() == 2) {
                    MyApplication.setNetworkState(1);
                } else if (MyApplication.getNetworkState() == 0) {
                    cancelDownloads();
                    // if current activity is course activity and the app is not in the background,
                    // the dialog is prompted by sending a message by handler
                    if (isCourseActivityTop(context) && !isAppInBackground(context)) {
                        MyApplication.getMainHandler().sendEmptyMessage(999);
                    } else if (downloadDao.hasDownloadingTasks() && !isAppInBackground(context)) {
                        DownloadDialogHelper.showCancelDownloadDialog(context, downloadDao, downloadManager);// 提示是否开始下载
                    }
                }
            } else {
                // when the network function of the device is closed
                if (MyApplication.getNetworkState() == 0 || MyApplication.getNetworkState() == 1) {
                    MyApplication.setNetworkState(2);
                    cancelDownloads();

                    if (isCourseActivityTop(context)) {
                        MyApplication.getMainHandler().sendEmptyMessage(998);
                    }
                }
            }
        }
    };

    /**
     * Compares the class of the top activity in the most recent task. Returns false for a null
     * context, an empty name or an empty task list.
     */
    private boolean isTopActivity(final Context context, String className) {
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
            if (taskInfoList != null && taskInfoList.size() > 0) {
                return className.equals(taskInfoList.get(0).topActivity.getClassName());
            }
        }
        return false;
    }

    /**
     * Cancels the in-flight request of each pending course, looked up by its sco id in
     * DownloadManager.cancelables, and skips ids with no entry. Afterwards it calls
     * resetPausedDownloads on the database.
     */
    private void cancelDownloads() {
        if (downloadDao.hasUnfinishedDownloads()) {
            List<Download_Course> downloadCourseList = downloadDao.getPendingDownloads();
            for (int i = 0; i < downloadCourseList.size(); i++) {
                String key = downloadCourseList.get(i).getCourse_sco_id();
                Callback.Cancelable cancelable = DownloadManager.cancelables.get(key);
                if(null != cancelable){
                    cancelable.cancel();
                }
            }
            downloadDao.resetPausedDownloads();
        }
    }

    // make sure current activity is CourseActivity
    private boolean isCourseActivityTop(Context context) {
        boolean isCourseActivity = isTopActivity(context, "com.learning.hz.ui.CourseActivity");
        boolean isStudyCourseActivity = isTopActivity(context, "com.learning.hz.ui.StudyCourseActivity");
        return isCourseActivity || isStudyCourseActivity;
    }

    // whether the current app process runs in the background
    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }
}
