/*
 * Shows the course introduction and the lecturer's name, biography and avatar, all taken from the
 * course held by the host CourseActivity. The views are filled once in onCreateView, right after
 * binding, and unbound in onDestroyView.
 */
package com.learning.hz.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.ImageLoader;

/**
 * 课程介绍的fragment
 */
public class IntroFragment extends BaseFragment {

    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_introduce_name)
    TextView tvIntroduceName;
    @Bind(R.id.tv_introduce_detail)
    TextView tvIntroduceDetail;
    @Bind(R.id.ll_scroll)
    LinearLayout llScroll;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    private CourseActivity courseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so courseActivity is already set when the views are
        // filled. The host must be a CourseActivity, or this cast fails.
        courseActivity = (CourseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.bind(this, view);
        // The text is set once per view creation and is not refreshed if the course changes later.
        tvIntro.setText(courseActivity.course.getCourse_introduction());
        tvIntroduceName.setText(courseActivity.course.getLecturer());
        tvIntroduceDetail.setText(courseActivity.course.getLecturer_introduction());
        // The avatar is loaded from the course's lecturer_avatar value, with the bg_avatar mipmap
        // passed alongside it.
        ImageLoader.loadImage(activity, courseActivity.course.getLecturer_avatar(), ivAvatar
                , R.mipmap.bg_avatar);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
