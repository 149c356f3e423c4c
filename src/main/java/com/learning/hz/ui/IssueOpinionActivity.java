/*
 * Feedback screen where the user types a title and a body. Tapping submit checks that both are
 * non-empty and that the network is connected, shows a progress dialog and posts them with the
 * user id. A reply of exactly "1" shows a success toast and closes the screen; any other reply
 * shows a failure toast and leaves it open. Views are bound in onCreate, so onClick and everything
 * it calls depend on that having run first.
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
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.HttpHelper;
import com.learning.hz.http.EmptyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class IssueOpinionActivity extends BaseActivity {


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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_opinion);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        tvSubmit.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.tv_feedback);

    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                // Validation runs before the network check, so an empty field is reported even
                // when offline. The dialog appears only when a request is about to be sent.
                if (validateInput(title, content)) {
                    if (netWorkUtil.isNetworkConnected()) {
                        setShowDialog();
                        submitFeedback(title, content);
                    } else {
                        MessageUtils.showToast(this, R.string.network_not_available, Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    private void submitFeedback(String title, String content) {
        Map<String, Object> params = new HashMap<>();
        // act selects the server action; user_id is inherited from the base activity and sent with
        // every submission.
        params.put("act", "suggestion_send");
        params.put("user_id", user_id);
        params.put("title", title);
        params.put("content", content);

        // The outcome arrives through this callback: reply text goes to handleSubmitResult, and
        // failures go to onError.
        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                handleSubmitResult(responseStr);
            }

            public void handleSubmitResult(String responseStr) {

                // The dialog is dismissed before either toast. The reply is compared as a whole
                // string, so "1" succeeds while " 1" or "1\n" counts as failure.
                super.onSuccess(responseStr);
                IssueOpinionActivity.this.setDismissDialog();
                if (responseStr.equals("1")) {
                    MessageUtils.showToastText(IssueOpinionActivity.this.ctx, "提交成功！", Toast.LENGTH_SHORT);
                    IssueOpinionActivity.this.finish();
                } else {
                    MessageUtils.showToastText(IssueOpinionActivity.this.ctx, "提交失败！", Toast.LENGTH_SHORT);
                }
            }

            // The error path hands off to the activity's error state instead of showing a toast,
            // and the screen stays open with the typed text.
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                IssueOpinionActivity.this.setERROR();
            }
        });

    }

    /**
     * Returns true only when both fields are non-empty. The title is checked first, so with both
     * fields empty only the title alert appears, and its button moves focus to the title box.
     * Whitespace-only text such as " " passes, because TextUtils.isEmpty tests only for null or
     * zero length.
     */
    private boolean validateInput(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            MessageUtils.showAlert(this, R.string.tv_feedback_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    etTitle.requestFocus();
                }
            });
            return false;
        }
        // Reached only with a non-empty title; its alert's button moves focus to the body box.
        if (TextUtils.isEmpty(content)) {
            MessageUtils.showAlert(this, R.string.tv_feedback_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    etContent.requestFocus();
                }
            });
            return false;
        }
        return true;
    }
}
