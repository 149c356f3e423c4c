/*
 * Shows the exam list. loadExams posts an exam request when online and writes the response to
 * test_file.json. When offline, or when the request fails, it parses whatever that file last held.
 * parseExams fills the list with a new TestAdapter when status is 1 and the list is non-empty. In
 * every other case it shows the prompt text instead.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.TestAdapter;
import com.learning.hz.bean.ExamBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCenterActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_test)
    ListView lvTest;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;
    List<ExamBean.Exam> exams = new ArrayList<>();
    private String cachePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_center);
        ButterKnife.bind(this);
        tvTitle.setText("考试中心");
        loadExams();
    }


    private void loadExams() {
        Map<String, Object> params = new HashMap<>();
        // One fixed path serves both as the download target and as the offline fallback. The last
        // response written there is what shows without a network.
        cachePath = MyApplication.getUserJsonDir() + "/test_file.json";
        params.put("act", "exam");
        params.put("user_id", user_id);
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestExams(params);
        } else {
            // On the offline path no dialog is shown, and a missing or invalid cache file leads to
            // the prompt and setERROR.
            parseExams(cachePath);
        }
    }

    private void requestExams(Map<String, Object> params) {
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", params, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onFileDownloaded(result);
            }

            public void onFileDownloaded(File result) {
                // Calls the parent onSuccess first, then parses the file that was just written.
                super.onSuccess(result);
                parseExams(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // After a failed request the cached file is parsed instead. If it holds a valid
                // response, its status decides the outcome, and the earlier list or prompt state
                // is shown.
                parseExams(cachePath);
            }
        });
    }


    void parseExams(String path) {
        String jsonText = AppUtil.readTextFile(path);
        if (!(TextUtils.isEmpty(jsonText)) && AppUtil.isValidJson(jsonText)) {
            ExamBean examBean = gson.fromJson(jsonText, ExamBean.class);
            int status = examBean.getStatus();
            if (status == 1) {
                setDismissDialog();
                exams = examBean.getExam();
                // A status of 1 with a null or empty exam list still shows the prompt, just as a
                // non-1 status does.
                if (exams != null && exams.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                    // A new adapter is built on every successful parse rather than updating an
                    // existing one.
                    TestAdapter adapter = new TestAdapter(this, exams);
                    lvTest.setAdapter(adapter);
                } else {
                    tv_prompt.setVisibility(View.VISIBLE);
                }
            } else {
                setDismissDialog();
                tv_prompt.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or invalid file shows the prompt and also calls setERROR; setDismissDialog
            // is not called on this path.
            tv_prompt.setVisibility(View.VISIBLE);
            setERROR();
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
