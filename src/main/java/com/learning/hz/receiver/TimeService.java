/*
 * Keeps the server session alive by posting the stored login every 20 minutes. It saves the
 * returned session cookie and any successful login JSON to the "config" preferences.
 * onStartCommand builds a daemon Timer whose task calls loginInBackground on the timer thread, and
 * onDestroy cancels both the timer and the task.
 */
package com.learning.hz.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.Login;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.HttpHelper;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.cookie.DbCookieStore;

public class TimeService extends Service {
    TimerTask refreshTask;
    Timer refreshTimer;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels the previous timer so that repeated start commands never stack several refresh
        // loops.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                loginInBackground();
            }
        };
        refreshTimer = new Timer(true);
        // The first run comes 20 * 60 * 1000 = 1,200,000 ms after start, and the task repeats at
        // the same interval.
        refreshTimer.schedule(refreshTask, 20 * 60 * 1000, 20 * 60 * 1000);

        return super.onStartCommand(intent, flags, startId);
    }


    // 后台请求登录接口活跃session  20分钟
    public void loginInBackground() {
        // If reading or decrypting fails, the error is only printed and the request is still sent
        // with whatever was added. For example, a failure decrypting the username leaves only
        // "act" in the map.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Absent keys fall back to "no" before decryption.
            String encryptedName = MyApplication.getAppContext().getSharedPreferences("config", MODE_PRIVATE).getString("username", "no");
            String encryptedPass = MyApplication.getAppContext().getSharedPreferences("config", MODE_PRIVATE).getString("password", "no");

            params.put("act", "login");
            params.put("username", DesCipher.decrypt(encryptedName));
            params.put("password", DesCipher.decrypt(encryptedPass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginUrl = "http://www.portal.example/api/device/newindex.php";
        // The response body is written to login.json in the JSON directory, and onSuccess hands
        // that file to saveLoginResult.
        HttpHelper.postToFile(loginUrl, params, MyApplication.getJsonDir() + "/login.json", new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                saveLoginResult(result);
            }

            public void saveLoginResult(File file) {
                super.onSuccess(file);
                String sessionid;
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();

                // Only the first cookie whose text contains "SESSID" is stored, with the "SESSID="
                // prefix removed, so "SESSID=abc123" becomes "abc123".
                for (int i = 0; i < cookies.size(); i++) {
                    String cookie = cookies.get(i) + "";
                    if (!cookie.contains("SESSID")) {
                        continue;
                    }
                    sessionid = (cookies.get(i)).toString().replace("SESSID=", "");
                    SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("config", MODE_PRIVATE).edit();
                    editor.putString("sessionid", sessionid);
                    editor.commit();
                    break;
                }

                String loginJson = AppUtil.readTextFile(file.getAbsolutePath());
                // The login JSON is stored encrypted, and only when it is non-empty, valid and has
                // status 1. If encryption throws, the commit still runs without a new loginJson
                // value.
                if (!TextUtils.isEmpty(loginJson) && AppUtil.isValidJson(loginJson)) {
                    Gson gson = new Gson();
                    if (gson.fromJson(loginJson, Login.class).getStatus() == 1) {
                        SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("config", MODE_PRIVATE).edit();
                        try {
                            editor.putString("loginJson", DesCipher.encrypt(loginJson));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.commit();
                    }
                }
            }
        });

    }

}
