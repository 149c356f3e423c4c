/*
 * Shows the user's learning credits, loaded as JSON from the server or from a per-user cache file.
 * onCreate binds the views, hides both result sections and calls loadLearningInfo. With a network
 * connection it posts a request whose response is written to the cache path; without one it reads
 * that path directly. Both the success and the failure paths end in showLearningInfo reading a
 * file from disk. showLearningInfo parses the file into Learn_info and, depending on userType,
 * fills either the obligatory/elective credit section with a pass/fail mark or the job-training
 * and full-time-training section.
 */
package com.learning.hz.ui.newui;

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
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.BaseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DateUtil;
import com.learning.courseware.util.HttpHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习情况
 *
 */
public class NewLearningSituationActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Container made visible only when userType is 1.
     */
    @Bind(R.id.ll_gwy_item)
    LinearLayout ll_gwy_item;
    @Bind(R.id.tv_obligatory_pre_year_credit)
    TextView tvObligatoryPreYearCredit;
    @Bind(R.id.tv_obligatory_currently_credit)
    TextView tvObligatoryCurrentlyCredit;
    @Bind(R.id.tv_obligatory_not_finished_credit)
    TextView tvObligatoryNotFinishedCredit;
    @Bind(R.id.tv_elective_pre_year_credit)
    TextView tvElectivePreYearCredit;
    @Bind(R.id.tv_elective_currently_credit)
    TextView tvElectiveCurrentlyCredit;
    @Bind(R.id.tv_elective_not_finished_credit)
    TextView tvElectiveNotFinishedCredit;
    @Bind(R.id.iv_is_complete)
    ImageView ivIscomplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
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
    /**
     * Container made visible for every userType other than 1.
     */
    @Bind(R.id.ll_cadres)
    LinearLayout llCadres;

    /**
     * Set in loadLearningInfo before any request starts. It serves both as the download target and
     * as the fallback read path, so showLearningInfo depends on loadLearningInfo having run first.
     */
    private String cacheFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_learning_situation);
        ButterKnife.bind(this);
        tvTitle.setText("学习情况");
        // Both sections start hidden, and only the one matching userType is shown once the data
        // parses with status 1. A failed load, or any other status, leaves neither section on
        // screen.
        llCadres.setVisibility(View.GONE);
        ll_gwy_item.setVisibility(View.GONE);
        loadLearningInfo();
    }

    /**
     * 学习内容
     */
    private void loadLearningInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The cache sits in the user's JSON directory. Each request writes its response here, so
        // the offline branch shows whatever was last downloaded.
        cacheFilePath = MyApplication.getUserJsonDir() + "/learning_info_file.json";
        map.put("act", "learning_info");
        map.put("user_id", user_id);
        // The progress dialog is shown only on the network path. Offline, the cached file is read
        // at once, and empty or malformed text ends in setERROR.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestLearningInfo(map);
        } else {
            showLearningInfo(cacheFilePath);
        }
    }

    /**
     * 请求学习情况，结果写入缓存文件
     */
    private void requestLearningInfo(final Map<String, Object> map) {
        // cacheFilePath is passed as the download target, so a successful response also refreshes
        // the cache used by the offline and error paths.
        HttpHelper.postToFile("http://api.example/api/device/newindex.php", map, cacheFilePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                showLearningInfo(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                // 请求失败时读取缓存
                showLearningInfo(cacheFilePath);
            }

        });
    }


    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    /**
     * 显示学习情况
     */
    private void showLearningInfo(String jsonPath) {
        String json = AppUtil.readTextFile(jsonPath);
        // Empty or malformed text goes to setERROR and never reaches gson.fromJson.
        if (TextUtils.isEmpty(json) || !AppUtil.isValidJson(json)) {
            setERROR();
        } else {
            Learn_info learn_info = gson.fromJson(json, Learn_info.class);
            // Any status other than 1 only dismisses the dialog, leaving both sections hidden and
            // showing no error.
            if (learn_info.getStatus() == 1) {
                setDismissDialog();
                Learn_info.Obligatory ob = learn_info.getObligatory();
                Learn_info.Elective ele = learn_info.getElective();
                Learn_info.JobTraining jobTraining = learn_info.getJob_training();
                Learn_info.FullTimeTraining fullTimeTraining = learn_info.getFull_time_training();

                // Only userType 1 gets the obligatory/elective layout; every other value falls
                // through to the training layout.
                if (userType == 1) {
                    ll_gwy_item.setVisibility(View.VISIBLE);
                    //必修课
                    tvObligatoryPreYearCredit.setText(ob.getPre_year_credit());
                    tvObligatoryCurrentlyCredit.setText(ob.getCurrently_credit());
                    tvObligatoryNotFinishedCredit.setText(ob.getNot_finished_credit());

                    //选修课
                    tvElectivePreYearCredit.setText(ele.getPre_year_credit());
                    tvElectiveCurrentlyCredit.setText(ele.getCurrently_credit());
                    tvElectiveNotFinishedCredit.setText(ele.getNot_finished_credit());
                    String obligatoryLeft = ob.getNot_finished_credit();
                    String electiveLeft = ele.getNot_finished_credit();
                    // A null or empty remaining-credit string counts as finished, and a number
                    // above zero counts as credits still owed. For example, "2.5" parses to 2.5 >
                    // 0 and marks the category unfinished, while "0" parses to 0 and does not.
                    boolean obligatoryUnfinished = obligatoryLeft != null && !TextUtils.isEmpty(obligatoryLeft) && Float.parseFloat(obligatoryLeft) > 0;
                    boolean electiveUnfinished = electiveLeft != null && !TextUtils.isEmpty(electiveLeft) && Float.parseFloat(electiveLeft) > 0;
                    // 仍有未完成学分则未达标
                    if (obligatoryUnfinished || electiveUnfinished) {
                        // The f image and the tv_no_complete text appear when either category has
                        // credits left. Only when both are clear does the else branch use the s
                        // image and the tv_complete text.
                        ivIscomplete.setBackgroundResource(R.mipmap.f);
                        tvComplete.setText(getResources().getText(R.string.tv_no_complete));
                    } else {
                        ivIscomplete.setBackgroundResource(R.mipmap.s);
                        
                        tvComplete.setText(getResources().getText(R.string.tv_complete));
                    }
                } else {
                    llCadres.setVisibility(View.VISIBLE);

                    // The year in both headers comes from DateUtil.getCurrentYear rather than from
                    // the response, so it does not follow the year of cached data.
                    String year = DateUtil.getCurrentYear();
                    jobTrainingTime.setText("在职学习：" + year + "年度");
                    // The this prefix is needed here because the local variable fullTimeTraining,
                    // declared above, shadows the TextView field of the same name.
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

                    // These four values come from the full_time_training object, while the ten
                    // values set above come from job_training.
                    pxcs.setText(fullTimeTraining.getPxcs());
                    pxts.setText(fullTimeTraining.getPxts());
                    pxxs.setText(fullTimeTraining.getPxxs());
                    zhxf.setText(fullTimeTraining.getZhxf());

                }
            } else {
                setDismissDialog();
            }
        }
    }


}
