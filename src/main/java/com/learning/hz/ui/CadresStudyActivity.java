/*
 * Shows the details of one study course passed in the intent as a Serializable extra and lets the
 * user open its sign-up page. onCreate fills the views that ButterKnife binds and styles the
 * button by the course's flag, and onClick either closes the screen or, when online, opens the
 * sign-up URL in WebViewActivity.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.bean.CadresStudyBean;
import com.learning.courseware.util.ImageLoader;

public class CadresStudyActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_course_name)
    TextView tvCourseName;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_credit)
    TextView tvCredit;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.lecturer_introduction)
    TextView lecturerIntroduction;
    @Bind(R.id.course_introduction)
    TextView courseIntroduction;
    @Bind(R.id.btn)
    Button btn;
    /**
     * Taken from the "Serializable" intent extra in onCreate and read again by onClick for the
     * sign-up URL.
     */
    CadresStudyBean.CadresStudy study;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadres_study);
        // Binding has to follow setContentView so the layout's views exist when the fields are
        // filled.
        ButterKnife.bind(this);//绑定ButterKnife
        tvTitle.setText("课程详细信息");
        study = (CadresStudyBean.CadresStudy) this.getIntent().getSerializableExtra("Serializable");
        tvCourseName.setText(study.getName());
        tvAddress.setText(study.getAddress());
        tvCredit.setText(study.getCredit());
        // e.g. 12 reported out of 40 seats reads "12人(共40个座位)".
        tvNum.setText(study.getReported_count() + "人(共" + study.getTotal_count() + "个座位)");
        tvTime.setText(study.getTime());
        lecturerIntroduction.setText(study.getLecturer_introduction());
        courseIntroduction.setText(study.getCourse_introduction());
        ImageLoader.loadImage(ctx, study.getLecturer_avatar(), ivAvatar, R.mipmap.bgdefault);
        // A null, empty or "0" flag means sign-up is open and gets the blue button; "1" means
        // already signed up, "2" means closed, and any other value also gets a grey closed label.
        if (TextUtils.isEmpty(study.getFlag()) || study.getFlag().equals("0")) {
            btn.setBackgroundResource(R.drawable.bg_btn_blue);
            btn.setText("点击报名");
        } else if (study.getFlag().equals("1")) {
            btn.setBackgroundResource(R.drawable.bg_btn_grey);
            btn.setText("已报名");
        } else if (study.getFlag().equals("2")) {
            btn.setBackgroundResource(R.drawable.bg_btn_grey);
            btn.setText("报名截止");
        } else {
            btn.setBackgroundResource(R.drawable.bg_btn_grey);
            btn.setText("报名截止1");
        }
    }

    @OnClick({R.id.iv_back, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn:
                // When offline, the shared setERROR helper shows the network toast instead of
                // opening the page.
                if (netWorkUtil.isNetworkConnected()) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", "报名");
                    intent.putExtra("url", study.getUrl());
                    startActivity(intent);
                } else {
                    setERROR();
                }
                break;
            default:
                break;
        }
    }
}
