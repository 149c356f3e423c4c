/*
 * Lets a signed-in user change their password. The submit view reads the three text fields,
 * validateInput rejects empty fields or a mismatched repeat, and sendPasswordChange posts the old
 * and new password through HttpHelper.postEncrypted. A reply of exactly "1" makes the code encrypt
 * the new password with DesCipher, store it under "password" in sp, and close the screen; any
 * other reply shows an error toast. user_id, sp, netWorkUtil, dialog_loading and ctx come from
 * BaseActivity.
 */
package com.learning.hz.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswdActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.old_password)
    EditText et_oldPassword;
    @Bind(R.id.new_password)
    EditText et_new_password;
    @Bind(R.id.again_password)
    EditText et_again_password;
    @Bind(R.id.Change_password)
    ImageView ChangePassword;
    /**
     * Snapshots of the three inputs taken by submitPassword. validateInput and the network
     * callback read these instead of the views, so they must be filled first.
     */
    private String oldPassword;
    private String newPassword;
    private String againPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passwd);
        // Must follow setContentView, since binding looks up views in the inflated layout; tvTitle
        // is null until this runs.
        ButterKnife.bind(this);
        tvTitle.setText("修改密码");
    }

    /**
     * Both ids arrive here through the binder's listeners; any other id falls through the switch
     * and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.Change_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.Change_password:
                submitPassword();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void submitPassword() {
        oldPassword = et_oldPassword.getText().toString();
        newPassword = et_new_password.getText().toString();
        againPassword = et_again_password.getText().toString();
        if (!validateInput()) {
            return;
        }
        // Without a connection no request is sent and setERROR runs instead. Otherwise the submit
        // text is put on the loading dialog's content view before setShowDialog shows it.
        if (netWorkUtil.isNetworkConnected()) {
            TextView tv_content = dialog_loading.findViewById(R.id.tv_content);
            tv_content.setText(R.string.submit_loading);
            setShowDialog();
            try {
                sendPasswordChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setERROR();
        }
    }

    private void sendPasswordChange() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "change_password");
        params.put("user_id", user_id);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        HttpHelper.postEncrypted("http://www.edu-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                setERROR();
            }

            // Runs on success, and the loading dialog is dismissed for both outcomes. Only the
            // literal reply "1" counts as success, so an empty or JSON reply takes the error
            // branch.
            public void handleResult(String result) {
                super.onSuccess(result);
                setDismissDialog();
                if (result.equals("1")) {
                    try {
                        // Keeps the stored password matched to the server as the DES-encrypted new
                        // one. If encryption throws, the exception is printed, and the success
                        // toast and finish still happen.
                        SharedPreferences.Editor editor = sp.edit();
                        String desNewPassword = DesCipher.encrypt(newPassword);
                        editor.putString("password", desNewPassword);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MessageUtils.showToastText(ctx, getResources().getString(R.string.change_password_ok), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MessageUtils.showToastText(ctx, getResources().getString(R.string.change_password_err), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 校验数据
     *
     * @return true：validate pass
     */
    private boolean validateInput() {
        // Checks run in field order and stop at the first failure, showing one alert that focuses
        // the offending field. For example, old "a", new "b" and repeat "" alerts on the repeat
        // field. Only emptiness and equality are checked.
        boolean valid = false;
        if (TextUtils.isEmpty(oldPassword)) {
            MessageUtils.showAlertFocus(this, R.string.change_password, et_oldPassword);
        } else if (TextUtils.isEmpty(newPassword)) {
            MessageUtils.showAlertFocus(this, R.string.change_password, et_new_password);
        } else if (TextUtils.isEmpty(againPassword)) {
            MessageUtils.showAlertFocus(this, R.string.change_password, et_again_password);
        } else if (!newPassword.equals(againPassword)) {
            MessageUtils.showAlertFocus(this, R.string.new_again_disaffinity, et_again_password);
        }
        else {
            valid = true;
        }
        return valid;
    }
}
