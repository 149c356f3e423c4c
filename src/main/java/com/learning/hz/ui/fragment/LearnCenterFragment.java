/*
 * Shows the learning center menu: a set of rows that each open another screen, plus a badge that
 * appears when the system notices hold any active entry. Views are bound in onCreateView and
 * released in onDestroyView. Every onStart posts a notice request. Its callback, which may arrive
 * after the view is gone, reads the saved response file and shows or hides the badge. All row
 * clicks go through onClick, which builds one intent per row id.
 */
package com.learning.hz.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.NoticeBean;
import com.learning.hz.bean.Notices;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.FeedbackActivity;
import com.learning.hz.ui.SetActivity;
import com.learning.hz.ui.TestCenterActivity;
import com.learning.hz.ui.newui.CourseListActivity;
import com.learning.hz.ui.newui.NewCourseDeleteActivity;
import com.learning.hz.ui.newui.NewLearningSituationActivity;
import com.learning.hz.ui.newui.NewNoticeListActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.hz.view.BadgeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnCenterFragment extends BaseFragment {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_system_notice)
    RelativeLayout rlSystemNotice;//系统通知
    @Bind(R.id.rl_learn_situation)
    RelativeLayout rlLearnSituation;//学习情况
    @Bind(R.id.rl_online_learning)
    RelativeLayout rlOnlineLearning;//在线学习
    @Bind(R.id.rl_test_center)
    RelativeLayout rlTestCenter;//考试中心
    @Bind(R.id.rl_have_lessons)
    RelativeLayout rlHaveLessons;//已修课程
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;//意见反馈
    @Bind(R.id.rl_download_manager)
    RelativeLayout rlDownloadManager;//下载管理
    @Bind(R.id.rl_set)
    RelativeLayout rlSet;//设置
    @Bind(R.id.badgeView)
    BadgeView badgeView;

    @Bind(R.id.iv_badgeView)
    ImageView ivBadge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_learn_center, container, false);
        ButterKnife.bind(this, rootView);
        // The BadgeView is hidden here and is never made visible in this class; only ivBadge
        // reflects active notices.
        badgeView.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.fm_learn_center);
        return rootView;
    }


    /**
     * 获取系统通知
     */
    void loadNotices() {
        // Requests only the first page of notices, so the badge reflects entries on that page
        // alone. The response is written to a per-user cache file, such as <user json
        // dir>/1_notice.json, rather than returned as a string.
        Map params = new HashMap();
        params.put("act", "notice");
        params.put("user_id", userId);
        params.put("page", "1");
        final String cachePath = MyApplication.getUserJsonDir() + "/" + 1 + "_notice" + ".json";
        // With no network nothing is sent, and ivBadge keeps whatever visibility it already had.
        if (networkHelper.isNetworkConnected()) {
            HttpHelper.postToFile("http://www.course-portal.example/api/device/newindex.php", params, cachePath,
                    new EmptyCallback<File>() {

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // On failure the badge is left as it was; only the loading indicator
                            // is dismissed.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(File file) {
                            handleNoticeFile(file);
                        }

                        // onSuccess only delegates here. This method calls the base onSuccess
                        // first and then works from the saved file.
                        public void handleNoticeFile(File file) {
                            super.onSuccess(file);
                            if (ivBadge == null) return; // the view is gone: the screen was left before the answer
                            String text = AppUtil.readTextFile(file.getAbsolutePath());
                            Logger.logDebug(text);
                            // Empty or malformed content, or a top-level status other than 1,
                            // leaves the badge unchanged rather than hiding it.
                            if (!TextUtils.isEmpty(text) && AppUtil.isValidJson(text)) {
                                NoticeBean bean = gson.fromJson(text, NoticeBean.class);
                                if (bean.getStatus() == 1) {
                                    List<Notices> noticeList = bean.getNotice();
                                    List<Notices> notices = new ArrayList<Notices>();
                                    // Keeps only notices whose status is 1. For example, statuses
                                    // 1, 0, 0 leave one entry and show the badge, while 0, 0, 0
                                    // leave none and hide it.
                                    for (int i = 0; i < noticeList.size(); i++) {
                                        if (noticeList.get(i).getStatus() == 1) {
                                            notices.add(noticeList.get(i));
                                        }
                                    }
                                    if (notices != null && notices.size() > 0) {
                                        ivBadge.setVisibility(View.VISIBLE);
                                    } else {
                                        ivBadge.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the user comes back from another screen, so the
        // badge is checked again each time.
        loadNotices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A notice response that arrives after this finds ivBadge null
        // and returns early.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_feedback, R.id.rl_have_lessons, R.id.rl_learn_situation, R.id.rl_online_learning, R.id.rl_set, R.id.rl_system_notice, R.id.rl_test_center, R.id.rl_download_manager})
    public void onClick(View view) {
        // One Intent is filled per branch. An id outside the eight listed starts nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Download manager and online learning open the same activity, told apart by the type
            // extra 7 or 5 and by the title string. "Have lessons" passes type 6 to a course list
            // instead.
            case R.id.rl_download_manager://下载管理
                intent.setClass(activity, NewCourseDeleteActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("title", activity.getResources().getString(R.string.tv_download_manager));
                startActivity(intent);
                break;
            case R.id.rl_feedback://意见反馈
                intent.setClass(activity, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_have_lessons://已修课程
                intent.setClass(activity, CourseListActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("title", activity.getResources().getString(R.string.tv_have_lessons));
                startActivity(intent);
                break;
            case R.id.rl_learn_situation://学习情况
                intent.setClass(activity, NewLearningSituationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online_learning://在线学习
                intent.setClass(activity, NewCourseDeleteActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("title", activity.getResources().getString(R.string.tv_online_learning));
                startActivity(intent);
                break;
            case R.id.rl_set://设置
                intent.setClass(activity, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_system_notice://系统通知
                intent.setClass(activity, NewNoticeListActivity.class);
                intent.putExtra("title", activity.getResources().getString(R.string.tv_system_notice));
                startActivity(intent);
                break;
            case R.id.rl_test_center://考试中心
                intent.setClass(activity, TestCenterActivity.class);
                startActivity(intent);
                break;
        }
    }
}
