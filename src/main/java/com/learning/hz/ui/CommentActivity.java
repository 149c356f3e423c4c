/*
 * Collects a feedback title and body and posts them as a suggestion_send request with the user's
 * id. The submit click hides the keyboard and copies both fields into title and content. submit
 * then runs validateInput, a connectivity check and sendSuggestion. A server reply of "1" closes
 * the screen with a toast; anything else keeps it open with a failure toast. imm, tv_content,
 * netWorkUtil, user_id and ctx come from BaseActivity.
 */
package com.learning.hz.ui;

import android.content.DialogInterface;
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
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;
    private String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.tv_feedback);
        // tvSubmit is made visible when the screen is created; it is the only path into submit.
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Both branches hide the soft keyboard using the clicked view's window token. The
                // submit branch then reads the fields right before submit, so validation always
                // sees the latest text.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_submit:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                title = etTitle.getText().toString();
                content = etContent.getText().toString();
                submit();
                break;
        }
    }

    /**
     * Offline, only a toast is shown and nothing is sent. Otherwise the loading text is set on
     * tv_content before the dialog appears.
     */
    private void submit() {
        if (validateInput()) {
            if (netWorkUtil.isNetworkConnected()) {
                tv_content.setText(R.string.submit_loading);
                setShowDialog();
                sendSuggestion();
            } else {
                MessageUtils.showToast(this, R.string.network_not_available, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 校验
     *
     * @return true：validate pass
     */
    private boolean validateInput() {
        // Stops at the first empty field, title before content, and the alert's button callback
        // moves focus to that field. A title of only spaces is not empty for TextUtils.isEmpty, so
        // it passes.
        boolean valid = false;
        if (TextUtils.isEmpty(title)) {
            MessageUtils.showAlert(this, R.string.tv_comment_title, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    etTitle.requestFocus();
                }
            });
        } else if (TextUtils.isEmpty(content)) {
            MessageUtils.showAlert(this, R.string.tv_comment_content, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    etContent.requestFocus();
                }
            });
        } else {
            valid = true;
        }
        return valid;
    }

    void sendSuggestion() {
        Map<String, Object> params = new HashMap<>();
        params.put("act", "suggestion_send");
        params.put("user_id", user_id);
        params.put("title", title);
        params.put("content", content);
        // Connectivity is checked again here, so sendSuggestion guards itself even when reached
        // without submit. setERROR runs when offline or when the request fails.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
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

                // Both branches dismiss the loading dialog; only the exact reply "1" finishes the
                // screen.
                public void handleResult(String result) {
                    super.onSuccess(result);
                    if (result.equals("1")) {
                        setDismissDialog();
                        MessageUtils.showToastText(ctx, "提交成功！", Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        setDismissDialog();
                        MessageUtils.showToastText(ctx, "提交失败！", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            setERROR();
        }
    }
}
