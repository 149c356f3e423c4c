/*
 * Main screen shown after login. It builds a five-tab host in which each tab shows a fragment,
 * starts the network-state and time services, and then runs a background task that logs in again
 * with the saved credentials and sends a device registration. setupTabs relies on tabTitles,
 * tabFragments and tabIcons sharing the same order. refreshLoginSession writes the session cookie
 * value and the latest login JSON back into the shared preferences that LoginActivity filled, and
 * registerDeviceToken sends user_id together with a token.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.d;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Login;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.receiver.NetworkStateService;
import com.learning.hz.receiver.TimeService;
import com.learning.hz.ui.fragment.CadresStudyFragment;
import com.learning.hz.ui.fragment.CategoryFragment;
import com.learning.hz.ui.fragment.LearnCenterFragment;
import com.learning.hz.ui.fragment.RecommendFragment;
import com.learning.hz.ui.fragment.SubjectLearnFragment;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.cookie.DbCookieStore;

public class MainActivity extends BaseActivity {
    @Bind(R.id.realtabcontent)
    FrameLayout realtabcontent;

    /**
     * Built in onCreate from string resources, because resources cannot be read while field
     * initializers run.
     */
    private String[] tabTitles;

    // 与Fragment对应的类。
    private Class[] tabFragments =
            {RecommendFragment.class, CategoryFragment.class,
                    LearnCenterFragment.class, CadresStudyFragment.class, SubjectLearnFragment.class};
    // 图标
    private int[] tabIcons =
            {R.drawable.menu1, R.drawable.menu2,
                    R.drawable.menu3, R.drawable.menu4, R.drawable.menu5};
    @Bind(R.id.tabcontent)
    FrameLayout tabcontent;
    @Bind(R.id.tabhost)
    FragmentTabHost tabhost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        tabTitles = new String[]{getResources().getString(R.string.fm_recommend),
                getResources().getString(R.string.fm_category),
                getResources().getString(R.string.fm_learn_center),
                getResources().getString(R.string.fm_cadres_study),
                getResources().getString(R.string.fm_subject_learn)};

        setupTabs(tabTitles);

        //开启服务，用于判定网络状态
        Intent intent = new Intent(context, NetworkStateService.class);
        startService(intent);

        //开启时间服务
        Intent timeService = new Intent(context, TimeService.class);
        startService(timeService);

        //获取用户状态
        getUserStatus();

        new InitTask().execute();//初始化Session信息
    }

    private void setupTabs(String[] titles) {
        // setup must run before any addTab call, and realtabcontent becomes the container that
        // holds the selected tab's fragment.
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabhost.getTabWidget().setDividerDrawable(null);
        // The loop length comes from tabFragments, so titles and tabIcons need at least as many
        // entries, and each title also serves as that tab's tag.
        for (int i = 0, len = tabFragments.length; i < len; i++) { // 加载图标
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(titles[i]).setIndicator(createTabIndicator(i));
            tabhost.addTab(tabSpec, tabFragments[i], null);
        }
    }

    private View createTabIndicator(int index) {
        // Inflated with no parent because the tab widget attaches the indicator view itself.
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(tabIcons[index]);
        return view;
    }

    /**
     * 根据用户名和密码重新登录，请求刷新Session
     */
    void refreshLoginSession() {
        Map<String, Object> params = new HashMap<>();
        try {
            // Reads the credentials saved by LoginActivity. If decryption throws, the request is
            // still sent with whatever params were added before the exception.
            String username_en = sp.getString("username", "no");
            String password_en = sp.getString("password", "no");
            params.put("act", "login");
            params.put("username", DesCipher.decrypt(username_en));
            params.put("password", DesCipher.decrypt(password_en));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 保存文件的地址
        String loginJsonPath = MyApplication.getJsonDir() + "/login.json";
        // The reply is written over the same login.json file that LoginActivity uses.
        HttpHelper.postToFile("http://www.study-portal.example/api/device/newindex.php", params, loginJsonPath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                // 得到当前应用的cookie
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                //如果该集合中有sessionid就把它的值取出来
                for (int i = 0; i < cookies.size(); i++) {
                    // Each cookie's string form is searched for SESSID, and the first match is
                    // saved as sessionid with the SESSID= prefix removed. For example, a cookie
                    // printed as SESSID=abc is saved as abc.
                    if ((cookies.get(i) + "").contains("SESSID")) {
                        String sessionid = (cookies.get(i) + "").replace("SESSID=", "");

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("sessionid", sessionid);
                        editor.commit();

                        break;
                    }
                }

                String response = AppUtil.readTextFile(result.getAbsolutePath());
                // Only a valid JSON body with status 1 replaces the stored loginJson; otherwise
                // the earlier copy stays.
                if (!TextUtils.isEmpty(response) && AppUtil.isValidJson(response)) {
                    final Login login = gson.fromJson(response, Login.class);
                    if (login.getStatus() == 1) {

                        // 更新本地登录JSON数据
                        SharedPreferences.Editor editor = sp.edit();
                        try {
                            editor.putString("loginJson", DesCipher.encrypt(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.commit();
                    }
                }
            }
        });
    }

    void registerDeviceToken() {
        // If the first value is empty, d.b is called and d.c is read again. token_id is left out
        // of the request when both reads are empty.
        String token = d.c(getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("act", "app_setup");
        params.put("user_id", user_id);
        if (!token.isEmpty()) {
            params.put("token_id", token);
        } else {
            d.b(getApplicationContext());
            String newToken = d.c(getApplicationContext());
            if (!newToken.isEmpty()) {
                params.put("token_id", newToken);
            }
        }
        params.put("device", "2");
        HttpHelper.postEncrypted("http://www.study-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.logDebug("提交token_id=" + result);
            }
        });
    }

    /**
     * Starts the re-login and then the device registration off the main thread. The result is an
     * empty string that onPostExecute does not use.
     */
    class InitTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            refreshLoginSession();
            registerDeviceToken();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }
}
