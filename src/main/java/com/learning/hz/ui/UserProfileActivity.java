/*
 * Lets the user view and edit their profile. On open, loadProfile posts an encrypted profile
 * request and fills the introduction, telephone, mobile and email fields from the reply. A click
 * first copies all four fields into the string fields. Submit then checks that introduction and
 * mobile are filled and posts all four values, and the screen closes only when the server replies
 * with exactly "1". Offline or failed requests go to setERROR.
 */
package com.learning.hz.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.bean.UserProfileBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.courseware.util.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class UserProfileActivity extends BaseActivity {

    @Bind(R.id.ed_introduction)
    EditText edIntroduction;
    @Bind(R.id.ed_telphone)
    EditText edTelphone;
    @Bind(R.id.ed_mobile)
    EditText edMobile;
    @Bind(R.id.ed_email)
    EditText edEmail;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * These copies are refreshed from the edit fields on every click, including back, and
     * validateInput reads them rather than the views.
     */
    String introduction;
    String telphone;
    String mobile;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.tv_user_profile);
        loadProfile();
    }

    private void loadProfile() {
        // When offline, setERROR is called at once and no request is made, so the fields stay
        // empty.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            Map<String, Object> params = new HashMap<>();
            params.put("act", "user_profile");
            params.put("user_id", user_id);
            HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleProfileResponse(result);
                }

                // Calls the parent onSuccess first and logs the raw reply before checking it.
                public void handleProfileResponse(String result) {
                    super.onSuccess(result);
                    Logger.logDebug(result);
                    // An empty or invalid reply goes to setERROR, and the fields are left as they
                    // were.
                    if (TextUtils.isEmpty(result) || !AppUtil.isValidJson(result)) {
                        setERROR();
                    } else {
                        UserProfileBean userProfileBean = gson.fromJson(result, UserProfileBean.class);
                        int status = userProfileBean.getStatus();
                        // Only status 1 fills the fields. Any other status dismisses the dialog
                        // and leaves the fields blank.
                        if (status == 1) {
                            setDismissDialog();
                            edMobile.setText(userProfileBean.getMobile());
                            edIntroduction.setText(userProfileBean.getIntroduction());
                            edEmail.setText(userProfileBean.getEmail());
                            edTelphone.setText(userProfileBean.getTelphone());
                        } else {
                            setDismissDialog();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    setERROR();
                }
            });
        } else {
            setERROR();
        }

    }

    @OnClick({R.id.iv_back, R.id.iv_submit})
    public void onClick(View view) {
        // The text is read before the id switch, so validateInput always sees what is on screen at
        // the moment of the tap.
        this.introduction = edIntroduction.getText().toString();
        this.telphone = edTelphone.getText().toString();
        this.mobile = edMobile.getText().toString();
        this.email = edEmail.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // Failing validation shows an alert and returns without showing the dialog or
                // sending anything.
                if (validateInput()) {
                    if (netWorkUtil.isNetworkConnected()) {
                        setShowDialog();
                        Map<String, Object> params = new HashMap<>();
                        params.put("act", "update_user_profile");
                        params.put("user_id", user_id);
                        // All four values are sent, but only introduction and mobile were checked,
                        // so telephone and email may go out as empty strings.
                        params.put("introduction", introduction);
                        params.put("telphone", telphone);
                        params.put("mobile", mobile);
                        params.put("email", email);
                        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                handleUpdateResponse(result);

                            }
                            public void handleUpdateResponse(String result) {
                                super.onSuccess(result);
                                setDismissDialog();
                                // Only the exact body "1" counts as success. Any other text, such
                                // as "0" or a JSON object, shows the failure toast and leaves the
                                // form open for another try.
                                if (result.equals("1")) {
                                    MessageUtils.showToastText(ctx, "提交成功", Toast.LENGTH_SHORT);
                                    finish();
                                } else {
                                    MessageUtils.showToastText(ctx, "提交失败", Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                setERROR();
                            }
                        });
                    } else {
                        setERROR();
                    }
                }
                break;
        }
    }

    /**
     * Checks introduction first, then mobile, and alerts only for the first empty field. When both
     * are empty, only the introduction alert appears, and its button moves focus to that field.
     * Returns true only when both are filled.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(introduction)) {
            MessageUtils.showAlert(UserProfileActivity.this, R.string.introduction_not_null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    edIntroduction.requestFocus();
                }
            });
        } else if (TextUtils.isEmpty(mobile)) {
            MessageUtils.showAlert(UserProfileActivity.this, R.string.mobile_not_null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    edMobile.requestFocus();
                }
            });
        } else {
            result = true;
        }

        return result;
    }
}
