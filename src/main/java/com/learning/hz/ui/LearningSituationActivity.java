/*
 * Learning-summary screen. onCreate binds the views and calls loadLearningInfo. When online, that
 * method posts a request whose reply is saved to a per-user JSON cache file; when offline, it
 * reads that file directly. Every path ends in showLearningInfo, which reads the file, parses it
 * into Learn_info and, for status 1, fills one of two view groups chosen by the inherited
 * userType. cachePath is shared state: it is set before the request, so the download target and
 * the error fallback point at the same file.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Learn_info;
import com.learning.courseware.util.DateUtil;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.hz.http.EmptyCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习情况
 */
public class LearningSituationActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;


    //统计
    @Bind(R.id.obligatory_pre_year_credit)
    TextView obligatoryPreYearCredit;
    @Bind(R.id.obligatory_pre_year_period)
    TextView obligatoryPreYearPeriod;
    @Bind(R.id.obligatory_this_year_credit)
    TextView obligatoryThisYearCredit;
    @Bind(R.id.obligatory_this_year_period)
    TextView obligatoryThisYearPeriod;
    @Bind(R.id.obligatory_currently_credit)
    TextView obligatoryCurrentlyCredit;
    @Bind(R.id.obligatory_currently_period)
    TextView obligatoryCurrentlyPeriod;
    @Bind(R.id.obligatory_not_finished_credit)
    TextView obligatoryNotFinishedCredit;
    @Bind(R.id.obligatory_not_finished_period)
    TextView obligatoryNotFinishedPeriod;
    @Bind(R.id.elective_pre_year_credit)
    TextView electivePreYearCredit;
    @Bind(R.id.elective_pre_year_period)
    TextView electivePreYearPeriod;
    @Bind(R.id.elective_this_year_credit)
    TextView electiveThisYearCredit;
    @Bind(R.id.elective_this_year_period)
    TextView electiveThisYearPeriod;
    @Bind(R.id.elective_currently_credit)
    TextView electiveCurrentlyCredit;
    @Bind(R.id.elective_currently_period)
    TextView electiveCurrentlyPeriod;
    @Bind(R.id.elective_not_finished_credit)
    TextView electiveNotFinishedCredit;
    @Bind(R.id.elective_not_finished_period)
    TextView electiveNotFinishedPeriod;
    @Bind(R.id.ll_civil_servants)
    LinearLayout llCivilServants;

    @Bind(R.id.job_training_time)
    TextView jobTrainingTime;
    @Bind(R.id.online_credit)
    TextView onlineCredit;
    @Bind(R.id.zzxx_credit)
    TextView zzxxCredit;
    @Bind(R.id.ztjz_credit)
    TextView ztjzCredit;
    @Bind(R.id.dxsk_credit)
    TextView dxskCredit;
    @Bind(R.id.hstj_credit)
    TextView hstjCredit;
    @Bind(R.id.zzyx_credit)
    TextView zzyxCredit;
    @Bind(R.id.zzzf_credit)
    TextView zzzfCredit;
    @Bind(R.id.yq_credit)
    TextView yqCredit;
    @Bind(R.id.ww_credit)
    TextView wwCredit;
    @Bind(R.id.khpd)
    TextView khpd;

    //脱产培训
    @Bind(R.id.full_time_training)
    TextView fullTimeTraining;
    @Bind(R.id.pxcs)
    TextView pxcs;
    @Bind(R.id.pxts)
    TextView pxts;
    @Bind(R.id.pxxs)
    TextView pxxs;
    @Bind(R.id.zhxf)
    TextView zhxf;
    @Bind(R.id.ll_cadres)
    LinearLayout llCadres;


    /**
     * Path of the cached reply. It is null until loadLearningInfo runs and is read again by the
     * request callbacks.
     */
    private String cachePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_situation);
        ButterKnife.bind(this);
        tvTitle.setText("学习情况");
        // Runs on each onCreate, so every time the activity is created it loads the data again.
        loadLearningInfo();
    }

    private void loadLearningInfo() {
        Map<String, Object> params = new HashMap<>();
        // Assigned before the network check, so the offline branch, the request and its error
        // callback all use this same path.
        cachePath = MyApplication.getUserJsonDir() + "/learning_info_file.json";
        params.put("act", "learning_info");
        params.put("user_id", user_id);

        // Offline, the last saved reply is shown without a dialog. If that file is empty or not
        // valid JSON, showLearningInfo enters the error state.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestLearningInfo(params);
        } else {
            showLearningInfo(cachePath);
        }
    }

    private void requestLearningInfo(Map<String, Object> params) {


        // The reply is saved at cachePath and handed back as a File, so a successful request also
        // refreshes the copy that the offline branch reads.
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", params, cachePath, new EmptyCallback<File>() {

            @Override
            public void onSuccess(File file) {
                onFileReceived(file);
            }
            public void onFileReceived(File file) {
                super.onSuccess(file);
                // Reads from the returned file's own path rather than from cachePath.
                showLearningInfo(file.getAbsolutePath());
            }


            // On failure the older cached copy is shown instead. A missing or malformed cache
            // falls through to setERROR.
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                showLearningInfo(cachePath);
            }
        });
    }

    /**
     * Empty text, or text that fails AppUtil.isValidJson, stops here, so gson is given only text
     * that passed that check.
     */
    private void showLearningInfo(String path) {
        String result = AppUtil.readTextFile(path);
        if (TextUtils.isEmpty(result) || !AppUtil.isValidJson(result)) {
            setERROR();
            return;
        }

        Learn_info learnInfo = gson.fromJson(result, Learn_info.class);
        // The dialog is dismissed in both branches. Any status other than 1 returns with no views
        // filled, and both containers are left as the layout set them.
        if (learnInfo.getStatus() == 1) {
            setDismissDialog();
        }else {
            setDismissDialog();
            return;
        }
        // All four sections are read, but each branch below uses only two: obligatory and elective
        // for userType 1, job and full-time training otherwise.
        Learn_info.Obligatory obligatory = learnInfo.getObligatory();
        Learn_info.Elective elective = learnInfo.getElective();
        Learn_info.JobTraining jobTraining = learnInfo.getJob_training();
        Learn_info.FullTimeTraining fullTimeTraining = learnInfo.getFull_time_training();
        // userType 1 shows the container with obligatory and elective credit and period pairs; any
        // other value, including 0, shows the second container.
        if (userType == 1) {
            llCivilServants.setVisibility(View.VISIBLE);
            obligatoryPreYearCredit.setText(obligatory.getPre_year_credit());
            obligatoryPreYearPeriod.setText(obligatory.getPre_year_period());
            obligatoryThisYearCredit.setText(obligatory.getThis_year_credit());
            obligatoryThisYearPeriod.setText(obligatory.getThis_year_period());
            obligatoryCurrentlyCredit.setText(obligatory.getCurrently_credit());
            obligatoryCurrentlyPeriod.setText(obligatory.getCurrently_period());
            obligatoryNotFinishedCredit.setText(obligatory.getNot_finished_credit());
            obligatoryNotFinishedPeriod.setText(obligatory.getNot_finished_period());
            electivePreYearCredit.setText(elective.getPre_year_credit());
            electivePreYearPeriod.setText(elective.getPre_year_period());
            electiveThisYearCredit.setText(elective.getThis_year_credit());
            electiveThisYearPeriod.setText(elective.getThis_year_period());
            electiveCurrentlyCredit.setText(elective.getCurrently_credit());
            electiveCurrentlyPeriod.setText(elective.getCurrently_period());
            electiveNotFinishedCredit.setText(elective.getNot_finished_credit());
            electiveNotFinishedPeriod.setText(elective.getNot_finished_period());
        } else {
            llCadres.setVisibility(View.VISIBLE);
            // The current year is placed into both headings. For example, getCurrentYear returning
            // Y gives 在职学习：Y年度 and 脱产培训：Y年度; the year does not come from the reply.
            String year = DateUtil.getCurrentYear();
            jobTrainingTime.setText("在职学习：" + year + "年度");
            // this. is required because the local fullTimeTraining section object shadows the
            // field of the same name.
            this.fullTimeTraining.setText("脱产培训：" + year + "年度");
            onlineCredit.setText(jobTraining.getOnline_credit());
            zzxxCredit.setText(jobTraining.getZzxx_credit());
            ztjzCredit.setText(jobTraining.getZtjz_credit());
            dxskCredit.setText(jobTraining.getDxsk_credit());
            hstjCredit.setText(jobTraining.getHstj_credit());
            zzyxCredit.setText(jobTraining.getZzyx_credit());
            zzzfCredit.setText(jobTraining.getZzzf_credit());
            yqCredit.setText(jobTraining.getYq_credit());
            wwCredit.setText(jobTraining.getWw_credit());
            khpd.setText(jobTraining.getKhpd());
            // Uses the local section object, not the heading field, which shares its name.
            pxcs.setText(fullTimeTraining.getPxcs());
            pxts.setText(fullTimeTraining.getPxts());
            pxxs.setText(fullTimeTraining.getPxxs());
            zhxf.setText(fullTimeTraining.getZhxf());
        }
    }

    /**
     * Bound only to iv_back; closes the screen without waiting for any pending request.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
