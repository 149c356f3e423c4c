/*
 * Lists the user's past suggestions, opens one in detail, and starts new feedback. The list
 * reloads on every onStart: online it posts to the server, which saves the reply to a cache file;
 * offline it reads that cache. Both paths end in parseSuggestions. The feedback button opens
 * IssueOpinionActivity at once if a preference keyed by user_id is true. Otherwise checkProfile
 * asks the server, and on rejection a dialog collects a phone number and a job description, which
 * uploadProfile sends. An accepted check or upload stores the preference and opens the issue
 * screen.
 */
package com.learning.hz.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.FeedBackAdatpter;
import com.learning.hz.bean.SuggestionBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_feedback)
    TextView tv_feedback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.listview)
    ListView mListView;
    /**
     * Replaced by parseSuggestions along with the adapter. Item clicks index into it, so it must
     * stay the same list the adapter shows.
     */
    List<SuggestionBean.Suggestion> suggestions = new ArrayList<>();
    private String cachePath;
    private String mobile;
    private String introduction;
    /**
     * 1 selects the first-time dialog title. 2 selects the title shown after the server rejected
     * an upload.
     */
    int profileVerifyCode = 1;
    int profileUpdateCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.tv_feedback);
        tv_feedback.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackDetailActivity.class);
                Bundle bundle = new Bundle();
                // The chosen suggestion is passed under the key "Serializable", which
                // FeedbackDetailActivity reads back.
                bundle.putSerializable("Serializable", suggestions.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the list each time the screen becomes visible again, for
        // example after returning from IssueOpinionActivity.
        loadSuggestions();
    }

    void loadSuggestions() {
        Map<String, Object> map = new HashMap<>();
        cachePath = MyApplication.getUserJsonDir() + "/feedback_file.json";
        map.put("act", "suggestion_list");
        map.put("user_id", user_id);
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestSuggestions(map);
        } else {
            parseSuggestions(cachePath);
        }
    }

    void requestSuggestions(Map<String, Object> map) {
        // The reply is written to cachePath. That file is both parsed now and used as the offline
        // fallback later.
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", map, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                parseSuggestions(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                // A failed request falls back to the last cached reply.
                parseSuggestions(cachePath);
            }
        });
    }


    void parseSuggestions(String path) {
        String result = AppUtil.readTextFile(path);
        if (!TextUtils.isEmpty(result) && AppUtil.isValidJson(result)) {
            SuggestionBean suggestionBean = gson.fromJson(result, SuggestionBean.class);
            // A status other than 1 only closes the progress dialog. The existing adapter and list
            // stay as they were.
            if (suggestionBean.getStatus() == 1) {
                setDismissDialog();
                suggestions = suggestionBean.getSuggestion();
                // Each successful parse sets a new adapter bound to the new list.
                FeedBackAdatpter adapter = new FeedBackAdatpter(FeedbackActivity.this, suggestions);
                mListView.setAdapter(adapter);
            } else {
                setDismissDialog();
            }
        } else {
            setERROR();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback:
                // This flag, stored under the user's id, records an earlier successful profile
                // check and skips the network round trip.
                if (sp.getBoolean(user_id, false)) {
                    startActivity(new Intent(ctx, IssueOpinionActivity.class));
                } else {
                    submitFeedback();
                }
                break;
        }
    }

    void submitFeedback() {
        if (netWorkUtil.isNetworkConnected()) {
            checkProfile();
        } else {
            setERROR();
        }
    }

    void checkProfile() {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "check_profile");
        map.put("user_id", user_id);
        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", map, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply of "1" means the profile is accepted. The flag is committed
                // synchronously before the issue screen opens.
                if (result.equals("1")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(user_id, true);
                    editor.commit();
                    openIssueOpinion();
                } else {
                    showProfileDialog(profileVerifyCode);
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                setERROR();
            }
        });
    }

    void openIssueOpinion() {
        startActivity(new Intent(ctx, IssueOpinionActivity.class));
    }

    void showProfileDialog(int status) {
        // Closes any progress dialog left open by saveProfile before asking for input.
        setDismissDialog();
        final CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        if (status == profileVerifyCode) {
            builder.setTitle("校验个人资料");
        } else {
            builder.setTitle("请输入正确的个人资料");
        }
        builder.setIsEditText(true);
        builder.setIsTwoEditText(true);
        builder.setHint("请输入手机号码");
        builder.setContentHint("请输入职务信息");
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobile = builder.getPhone();
                        introduction = builder.getContent();
                        // The dialog is dismissed and the profile saved only if the phone passes
                        // isValidPhone and the job text is non-empty. Otherwise a toast asks for
                        // correct data.
                        if (AppUtil.isValidPhone(mobile) && !TextUtils.isEmpty(introduction)) {
                            dialog.dismiss();
                            saveProfile();
                        } else {
                            MessageUtils.showToastText(ctx, "请输入正确的个人资料", Toast.LENGTH_SHORT);
                        }
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    void saveProfile() {
        // The progress dialog is opened here. The upload closes it when the server accepts the
        // data, and showProfileDialog closes it if the server rejects them.
        setShowDialog();
        if (netWorkUtil.isNetworkConnected()) {
            uploadProfile();
        } else {
            setERROR();
        }
    }

    void uploadProfile() {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "update_profile");
        map.put("user_id", user_id);
        map.put("mobile", mobile);
        map.put("introduction", introduction);
        HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", map, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On "1" the flag is stored and the user moves on. Any other reply reopens the
                // input dialog with the rejection title, and showProfileDialog closes the progress
                // dialog.
                if (result.equals("1")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(user_id, true);
                    editor.commit();
                    setDismissDialog();
                    openIssueOpinion();
                } else {
                    showProfileDialog(profileUpdateCode);
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                // Network failures only report the error through setERROR.
                setERROR();
            }
        });
    }

}
