/*
 * Shared base for the app's screens: onCreate sets up the application, preferences, sync and
 * download helpers and a reusable loading dialog, then checks the storage permission and the saved
 * login. isLogin reads the login state from the "config" preferences and either sends the user to
 * LoginActivity or decrypts the stored login JSON into user_id, uuid and profile fields, which
 * getUUID, getUserStatus and the sync task then send to the server. onStart repeats the login
 * check, runs a silent version check, resumes waiting course downloads and starts a background
 * study-data sync, each gated by which screen is on top and whether the database has been opened.
 * An app update runs setVersion, showDialog, downFile, hasMatchingSignature and update in that
 * order, and LogOut clears the login flag, cancels pending downloads, stops two services and
 * returns to the login screen.
 */
package com.learning.hz.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Login;
import com.learning.hz.bean.Scorm;
import com.learning.hz.download.DownloadCourseService;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.http.BaseCallback;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.receiver.NetworkStateService;
import com.learning.hz.receiver.TimeService;
import com.learning.courseware.util.AppManager;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.SyncManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;

public class BaseActivity extends FragmentActivity {
    public MyApplication app;
    public Context context;//当前Activity作为上下文对象
    public Activity ctx;
    public Context appContext;//全局上下文对象
    public AppManager appManager;
    public LayoutInflater mInflater;
    public int mWidth;//屏幕宽度
    public int mHeight;//屏幕高度
    public SharedPreferences sp;//用户登录信息持久化存储
    public Dialog dialog_loading;
    public TextView tv_content;
    public DownloadManager downloadManager;
    public CourseDatabase dbUtils;
    public SyncManager netWorkUtil;
    public Gson gson;
    /**
     * True when LoginActivity was the top activity at the last check in onCreate or onStart; while
     * it is true, isLogin does nothing and the UUID check, database opening, download resume and
     * sync are skipped.
     */
    boolean loginScreenOnTop;
    public String user_id;//个人id
    public String uuid;//个人uuid
    /**
     * Login uuid saved in preferences, refreshed by isLogin with "no" as the default; getUUID
     * compares it with the server's current login_uuid to detect a login on another device.
     */
    public String spLoginUuid;
    public String system_uuid;
    public String realname;
    public String avatar;
    public int userType;
    public InputMethodManager imm;
    /**
     * Request code that ties the storage permission request in onCreate to its answer in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_WRITE_STORAGE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ctx = this;
        appContext = getApplicationContext();
        // When a context reference is missing, the package's launch intent is started with
        // CLEAR_TOP so the main screen reopens, and this activity is finished.
        if (context == null || ctx == null || appContext == null) {
            //重启主界面
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                    getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        app = (MyApplication) getApplication();
        mWidth = MyApplication.getScreenWidth();
        mHeight = MyApplication.getScreenHeight();
        appManager = AppManager.getInstance();
        // Registers this activity with AppManager; onDestroy removes it again, so the two calls
        // stay paired.
        appManager.addActivity(this);
        mInflater = getLayoutInflater();
        // The "config" preferences hold the username, the islogin flag, the saved loginUuid and
        // the encrypted loginJson read by isLogin and written by LogOut.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        netWorkUtil = SyncManager.getInstance(context);
        downloadManager = DownloadCourseService.getDownloadManager(ctx);
        gson = new Gson();

        // One loading dialog per activity, shared by setVersion and the setShowDialog,
        // setDismissDialog, setERROR and setStatusZero helpers; tv_content holds its message text.
        dialog_loading = new Dialog(context, R.style.mydialog);
        dialog_loading.setContentView(R.layout.dialog_loading);
        tv_content = dialog_loading.findViewById(R.id.tv_content);
        // Back can cancel the dialog, but touches outside it cannot.
        dialog_loading.setCancelable(true);
        dialog_loading.setCanceledOnTouchOutside(false);
        if (dialog_loading.isShowing()) {
            dialog_loading.dismiss();
        }

        dialog_loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog_loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Computed before isLogin runs so that no login redirect starts while the login screen
        // itself is on top.
        loginScreenOnTop = isForeground(this, "com.learning.hz.ui.LoginActivity");// 判断是否在登录界面
        //动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
            isLogin();
        } else {
            // With the permission already held, or below API 23, the login check runs first so
            // user_id is filled before getUUID sends it.
            isLogin();
            if (!loginScreenOnTop) {
                getUUID();
                dbUtils = CourseDatabase.getInstance(this);//数据库初始化
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, including an empty result array from an interrupted request, only shows a
        // toast and leaves dbUtils null, which keeps the download and sync steps in onStart
        // switched off.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_STORAGE:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //用户拒绝授权
                    Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
                } else if (!loginScreenOnTop) {
                    // On a grant, the same steps deferred in onCreate run, unless the login screen
                    // is on top.
                    getUUID();
                    dbUtils = CourseDatabase.getInstance(this);//数据库初始化
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs with the loginScreenOnTop value from before it is recomputed below.
        isLogin();
        // The silent version check (mode 0) runs only when the app process is not in the
        // background and the network is connected; it shows no loading dialog and no "latest
        // version" toast.
        if (!isBackground(this)) {
            if (netWorkUtil.isNetworkConnected()) setVersion(0);
        }
        // Refreshed after isLogin so the download and sync checks below use the current top
        // activity.
        loginScreenOnTop = isForeground(this, "com.learning.hz.ui.LoginActivity");

        if (!loginScreenOnTop && dbUtils != null) {
            // Waiting downloads resume only when getNetworkType() returns 1, and never on the
            // login screen nor before the storage permission lets the database open.
            if (netWorkUtil.getNetworkType() == 1) {
                downloadManager = DownloadCourseService.getDownloadManager(ctx);
                // downloadNext is triggered only when the database reports downloads that are
                // still waiting.
                if (dbUtils.hasWaitingDownloads()) {
                    downloadManager.downloadNext();
                }
            }
        }
        boolean courseOnTop = isForeground(this, "com.learning.hz.ui.CourseActivity");
        boolean studyCourseOnTop = isForeground(this, "com.learning.hz.ui.StudyCourseActivity");
        boolean webVideoOnTop = isForeground(this, "com.learning.hz.ui.WebVideoActivity");

        // Study data syncs in the background only when online and in the foreground, and not while
        // the login, course, study-course or web-video screen is on top, nor before the database
        // opens.
        if (!loginScreenOnTop && dbUtils != null && !isBackground(this) && !courseOnTop && !studyCourseOnTop && !webVideoOnTop) {
            if (netWorkUtil.isNetworkConnected()) {
                List<Scorm> sessionScorms = dbUtils.getSessionScorms();
                // The sync task starts only when the database returns at least one session record;
                // a null or empty list skips it.
                if (sessionScorms != null && sessionScorms.size() > 0) {
                    new SyncScormTask().execute();
                }
            }
        }
    }

    /**
     * Posts act=user_status with the current user_id through the encrypted POST helper; a reply of
     * exactly "0" logs the user out, and any other reply is only logged.
     */
    public void getUserStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("act", "user_status");
        params.put("user_id", user_id);
        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleStatus(result);
            }

            public void handleStatus(String resultString) {
                super.onSuccess(resultString);
                Logger.logDebug("user_status=" + resultString);
                if (resultString.equals("0")) {
                    LogOut();
                }
            }
        });

    }

    /**
     * Asks the server for the account's current login_uuid and logs out when it differs from the
     * saved one, telling the user the account signed in on another device and finishing this
     * activity.
     */
    public void getUUID() {
        Map<String, Object> params = new HashMap<>();
        params.put("act", "getuuid");
        params.put("user_id", user_id);
        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleLoginUuid(result);
            }

            public void handleLoginUuid(String resultString) {
                super.onSuccess(resultString);
                if (!TextUtils.isEmpty(resultString) && AppUtil.isValidJson(resultString)) {
                    try {
                        JSONObject json = new JSONObject(resultString);
                        // Empty replies, invalid JSON and any status other than 1 are ignored. If
                        // no uuid was ever saved, spLoginUuid is "no", which differs from a real
                        // login_uuid and leads to a logout.
                        if (json.optInt("status") == 1) {
                            String login_uuid = json.optString("login_uuid");
                            if (!spLoginUuid.equals(login_uuid)) {
                                MessageUtils.showToastText(ctx, "您的账号已在其他移动设备登录", Toast.LENGTH_SHORT);
                                LogOut();
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 判断某一界面是否在前台
     *
     * @return 是否在前台显示
     */
    private boolean isForeground(Context context, String className) {
        // Compares the fully qualified class name of the top activity in the most recent task from
        // getRunningTasks(1); a null context, an empty name or an empty task list gives false.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Does nothing while the login screen is on top. A missing username (read as "no") or a false
     * islogin flag stores islogin=false, starts LoginActivity with CLEAR_TOP and finishes this
     * activity; otherwise the stored loginJson is decrypted with DesCipher and parsed with Gson
     * into the user fields.
     */
    void isLogin() {
        if (!loginScreenOnTop) {
            String email = sp.getString("username", "no");
            boolean islogin = sp.getBoolean("islogin", false);
            // Read again on every call so getUUID compares against the latest saved value.
            spLoginUuid = sp.getString("loginUuid", "no");
            if (email.equals("no") || !islogin) {
                SharedPreferences.Editor editSharedPreferences = sp.edit();
                try {
                    editSharedPreferences.putBoolean("islogin", false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                editSharedPreferences.commit();
                Intent intent = new Intent(ctx, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                try {
                    String loginJson = sp.getString("loginJson", "no");
                    loginJson = DesCipher.decrypt(loginJson);//解密登录态信息
                    Login login = gson.fromJson(loginJson, Login.class);
                    user_id = login.getUser().getId();//解析当前登录用户id
                    uuid = login.getUser().getUuid();//解析当前登录用户uuid
                    system_uuid = login.getSystem_uuid();//解析当前登录用户设备标识
                    realname = login.getUser().getRealname();
                    avatar = login.getUser().getAvatar();
                    userType = login.getUser().getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了  
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go straight to the window's view hierarchy and fall back to onTouchEvent
        // when no view consumes them.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText whose window bounds do not strictly contain the touch
     * point, so its edges count as outside; e.g. a field at left 0, top 200, width 300 and height
     * 50 keeps the keyboard for a touch at (100, 220) but hides it for (100, 260), since the
     * bottom is 250.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置  
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件  
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某一界面是否在后台
     *
     * @param context
     * @return 是否在后台显示
     */
    public static boolean isBackground(Context context) {
        // Finds this package's process among the running app processes and returns true only when
        // its importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no matching
        // process, gives false.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * mode 1 is the check the user asks for: it shows the loading dialog and reports either
     * "latest version" or a network alert. mode 0 is the silent check from onStart and reacts only
     * when an update exists. The server gets the installed version name and device "2".
     */
    public void setVersion(final int mode) {
        if (mode == 1) {
            TextView tv_content = dialog_loading.findViewById(R.id.tv_content);
            tv_content.setText("检测中,请稍后....");
            dialog_loading.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("act", "version_check");
        params.put("version", AppUtil.getAppVersionName());
        params.put("device", "2");

        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleVersionResponse(result);
            }

            public void handleVersionResponse(String resultString) {
                super.onSuccess(resultString);
                Logger.logDebug(resultString);
                if (mode == 1) dialog_loading.dismiss();
                // A reply "1:<text>" shows the text after the first colon as the update message,
                // e.g. "1:Fixes" shows "Fixes"; a bare "1" shows the is_update string, and any
                // other reply means no update.
                if (resultString.startsWith("1:")) {
                    showDialog(resultString.split(":")[1], mode);
                } else if (resultString.equals("1")) {
                    showDialog(ctx.getResources().getString(R.string.is_update), mode);
                } else if (mode == 1) {
                    MessageUtils.showToast(ctx, R.string.version_is_lastest, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network errors are shown only for the mode 1 check; the silent check ignores
                // them.
                if (mode == 1) {
                    dialog_loading.dismiss();
                    MessageUtils.showAlert(BaseActivity.this, R.string.network_not_available, null);
                }
            }
        });
    }

    /**
     * Builds the update prompt on the UI thread so a network callback can call it, and skips it
     * when the activity is finishing; Back cannot dismiss the dialog, and only the upgrade button
     * goes on to downFile.
     */
    void showDialog(final String message, final int mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    builder.setTitle("更新");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downFile(mode);
                        }
                    });

                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        });


    }

    /**
     * Downloads the new package to new.apk under MyApplication.appDir behind a progress dialog
     * that cannot be cancelled; update runs only when hasMatchingSignature accepts the file,
     * otherwise the file is deleted and a download-error toast appears.
     */
    void downFile(int mode) {

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        String filename = MyApplication.appDir + "/new.apk";
        HttpHelper.downloadResumable("http://device.portal.example/app/app.apk", null, filename, new BaseCallback<File>() {
            @Override
            public void onSuccess(File result) {
                handleDownloaded(result);
            }

            public void handleDownloaded(File result) {
                super.onSuccess(result);
                if (hasMatchingSignature(result)) {
                    update();
                } else {
                    if (result != null) {
                        result.delete();
                    }
                    progressDialog.cancel();
                    MessageUtils.showToast(ctx, R.string.download_err, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressDialog.cancel();
                MessageUtils.showToast(ctx, R.string.download_err, Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // The maximum is reset whenever the reported total changes, and both long values
                // are cast to int for the progress dialog.
                if (progressDialog.getMax() != total) progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }
        });

    }

    /**
     * Accepts the archive only if it parses, carries at least one signature, has this app's
     * package name and has the same set of signatures as the installed app; the set comparison
     * ignores order and duplicates, and any missing piece gives false.
     */
    private boolean hasMatchingSignature(File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system package installer for new.apk as a new task through a file Uri, then kills
     * this app's process right after starting it.
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(MyApplication.appDir + "/new.apk")), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appManager.removeActivity(this);
    }

    /**
     * Dismisses the loading dialog if it is showing and shows the network-unavailable toast; each
     * dialog helper checks the dialog's state first, so repeated calls change nothing.
     */
    public void setERROR() {
        if (dialog_loading != null) {
            if (dialog_loading.isShowing()) dialog_loading.dismiss();
        }
        // 网络连接失败
        MessageUtils.showToast(ctx, R.string.network_not_available, Toast.LENGTH_SHORT);
    }

    public void setStatusZero() {
        if (dialog_loading != null) {
            if (dialog_loading.isShowing()) dialog_loading.dismiss();
        }
    }

    public void setDismissDialog() {
        if (dialog_loading != null) {
            if (dialog_loading.isShowing()) dialog_loading.dismiss();
        }
    }

    public void setShowDialog() {
        if (dialog_loading != null) {
            if (!dialog_loading.isShowing()) dialog_loading.show();
        }
    }

    /**
     * Runs syncStudyData with the database, uuid and user_id off the UI thread; the result it
     * returns stays null, and onPostExecute does nothing beyond the base call.
     */
    private class SyncScormTask extends AsyncTask<String, Void, String> {
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String syncInBackground(String... params) {
            netWorkUtil.syncStudyData(dbUtils, uuid, user_id);
            return result;
        }

        @Override
        protected String doInBackground(String... params) {
            return syncInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Clears the islogin flag first, so a later isLogin redirects to login. If the database holds
     * unfinished downloads, the Cancelable of each pending course is looked up by course_sco_id
     * and cancelled, and the downloads are marked interrupted. The network-state and time services
     * are then stopped and LoginActivity starts with CLEAR_TOP, while finishing the activity is
     * left to the caller, as getUUID does.
     */
    public void LogOut() {
        SharedPreferences.Editor editSharedPreferences = sp.edit();
        editSharedPreferences.putBoolean("islogin", false);
        editSharedPreferences.commit();
        if (dbUtils != null && dbUtils.hasUnfinishedDownloads()) {
            List<Download_Course> pendingDownloads = dbUtils.getPendingDownloads();
            for (int i = 0; i < pendingDownloads.size(); i++) {
                String course_sco_id = pendingDownloads.get(i).getCourse_sco_id();
                Cancelable cancelable = DownloadManager.cancelables.get(course_sco_id);
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            dbUtils.markInterruptedDownloads();
        }
        stopService(new Intent(this, NetworkStateService.class));
        stopService(new Intent(this, TimeService.class));
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
