/*
 * Login screen that takes a username and password, posts them to the server, and on an accepted
 * reply saves the credentials and login data in shared preferences before opening MainActivity.
 * onCreate binds the views, installs a resize listener and refills the fields from previously
 * saved encrypted values. A button click runs attemptLogin, which validates the input and checks
 * connectivity. requestLogin then builds the form, and postLoginRequest writes the reply to a JSON
 * file that handleLoginResponse parses. From the request onward a progress dialog shows and the
 * button is unclickable, and every failure branch restores both.
 */
package com.learning.hz.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Login;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.ResizeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.ll_logo)
    LinearLayout llLogo;
    @Bind(R.id.et_user)
    EditText etUser;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_logo)
    ImageView btnLogo;
    @Bind(R.id.ll_tv)
    LinearLayout llTv;
    @Bind(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Filled from the edit texts in attemptLogin and reused by handleLoginResponse when saving, so
     * the stored values are exactly the ones that were sent.
     */
    private String username;
    private String password;
    /**
     * Created fresh for each request in requestLogin, and saved as loginUuid only once the login
     * is accepted.
     */
    private String loginUuid;
    private ProgressDialog progressDialog;

    private String emptyDefault = "";
    private String decryptedPassword = "";
    @Bind(R.id.main)
    ResizeLayout main;

    private ResizeHandler handler = new ResizeHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initResizeListener();

        // The string "no" marks a key that was never written, so only real saved values are
        // decrypted.
        String username_en = sp.getString("username", "no");
        String password_en = sp.getString("password", "no");

        if (!username_en.equals("no")) {
            try {
                etUser.setText(DesCipher.decrypt(username_en));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If decryption throws, decryptedPassword keeps its previous value (empty on a new
        // activity), so the field receives that value and not the encrypted text.
        if (!password_en.equals("no")) {
            try {
                decryptedPassword = DesCipher.decrypt(password_en);
            } catch (Exception e) {
                e.printStackTrace();
            }
            etPassword.setText(decryptedPassword);
        }
    }

    private void initResizeListener() {
        main.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldW, int oldH) {
                // The layout counts as shrunk when the new height falls below 90% of the old one.
                // For example, oldH 1000 gives a threshold of 900, so h 600 sends 2 and h 950
                // sends 1. Multiplying before dividing keeps the integer threshold precise.
                int change = h < (oldH * 9 / 10) ? 2 : 1;
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = change;
                // Posting through the handler makes the layout changes run as a separate message
                // after the resize callback has returned.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    class ResizeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // arg1 1 means full height: the logo shows with weight sum 5 and the text area
                    // is top-aligned. Otherwise the logo is hidden, the weight sum drops to 2 and
                    // the text area is centred.
                    if (msg.arg1 == 1) {
                        llMain.setWeightSum(5);
                        main.setBackgroundResource(R.mipmap.activate_bg_xy);
                        llLogo.setVisibility(View.VISIBLE);
                        llTv.setGravity(Gravity.TOP);
                    } else {
                        llMain.setWeightSum(2);
                        main.setBackgroundResource(R.mipmap.activate_bg_xys);
                        llLogo.setVisibility(View.GONE);
                        llTv.setGravity(Gravity.CENTER);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @OnClick(R.id.btn_logo)
    public void onClick(View view) {
        //强制隐藏键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        attemptLogin();
    }

    //尝试登陆
    private void attemptLogin() {
        username = etUser.getText().toString();
        password = etPassword.getText().toString();

        // validateInput has already shown its own alert, so no other message is needed here.
        if (!validateInput()) {
            return;
        }

        if (netWorkUtil.isNetworkConnected()) {
            //如果执行异步任务，则不让点击登陆按钮
            btnLogo.setClickable(false);
            // The dialog is cancelable, so the user can dismiss it while the request continues.
            progressDialog = ProgressDialog.show(LoginActivity.this, "请等待...", "正在登录...", true, true);
            requestLogin();
        } else {
            MessageUtils.showToast(this, R.string.network_not_available, Toast.LENGTH_SHORT);
        }
    }


    /**
     * 发送登录请求
     */
    void requestLogin() {
        loginUuid = AppUtil.generateUuid();

        //保存文件的地址
        String loginJsonPath = MyApplication.getJsonDir() + "/login.json";

        //传入Post数据
        Map<String, Object> params = new HashMap<>();
        params.put("act", "login");
        params.put("username", username);
        params.put("password", password);
        params.put("login_uuid",loginUuid);
        postLoginRequest(params, loginJsonPath);
    }


    /**
     * 发送登录请求
     */
    void postLoginRequest(Map<String, Object> params, String savePath) {
        HttpHelper.postToFile("http://www.study-portal.example/api/device/newindex.php", params, savePath, new EmptyCallback<File>() {

            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                // The reply is passed on by file path, because the request writes the body to
                // savePath rather than returning a string.
                handleLoginResponse(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressDialog.dismiss();
                btnLogo.setClickable(true);
                MessageUtils.showToastText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 处理登录请求返回值
     */
    private void handleLoginResponse(final String fileName) {
        // Three checks must pass in order: a non-empty valid JSON body, an overall status of 1,
        // and a user status of 1. Each failure dismisses the dialog, re-enables the button and
        // shows its own message.
        String response = AppUtil.readTextFile(fileName);
        Log.e("json", response);
        if (TextUtils.isEmpty(response) || !AppUtil.isValidJson(response)) {
            progressDialog.dismiss();
            btnLogo.setClickable(true);
            MessageUtils.showToastText(this, "登录失败，请重试!", Toast.LENGTH_SHORT);
            return;
        }
        final Login login = gson.fromJson(response, Login.class);
        // 判断用户名或密码是否错误
        if (login.getStatus() != 1) {
            progressDialog.dismiss();
            btnLogo.setClickable(true);
            MessageUtils.showToastText(this, "账户或密码错误，请重试!", Toast.LENGTH_SHORT);
            return;
        }
        // 登陆成功
        Login.User user = login.getUser();
        // 判断该帐号是否有权限
        if (user.getStatus() != 1) {
            progressDialog.dismiss();
            btnLogo.setClickable(true);
            MessageUtils.showToastText(this, "该帐号无权限，请更换帐号!", Toast.LENGTH_SHORT);
            return;
        }

        // 持久化用户名和密码
        SharedPreferences.Editor editor = sp.edit();
        try {
            // Username, password and the raw response are stored encrypted, while user_id and the
            // islogin flag are stored plain. commit writes them synchronously before MainActivity
            // starts, and MainActivity later decrypts the username and password to log in again.
            editor.putString("username", DesCipher.encrypt(username));
            editor.putString("password", DesCipher.encrypt(password));
            editor.putString("loginJson",DesCipher.encrypt(response));
            editor.putString("user_id", user.getId());
            editor.putBoolean("islogin", true);
            editor.putString("loginUuid", loginUuid);//保存当前登录uuid
            editor.commit();


            progressDialog.dismiss(); //隐藏加载对话框
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            // finish removes the login screen, so going back from MainActivity does not return
            // here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验用户名和密码
     */
    private boolean validateInput() {
        // Only the first empty field is reported, and dismissing the alert moves focus to that
        // field.
        boolean valid = false;
        if (TextUtils.isEmpty(username)) {
            MessageUtils.showAlert(this, R.string.name_not_null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    etUser.requestFocus();
                }
            });
        } else if (TextUtils.isEmpty(password)) {
            MessageUtils.showAlert(this, R.string.name_not_null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    etPassword.requestFocus();
                }
            });
        } else {
            valid = true;
        }
        return valid;
    }

}
