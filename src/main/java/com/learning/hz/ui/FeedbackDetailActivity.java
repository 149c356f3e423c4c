/*
 * Shows one suggestion chosen in FeedbackActivity, read in onCreate from the "Serializable" intent
 * extra: its title, its content and the reply to it. The back button closes the screen.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.bean.SuggestionBean;

public class FeedbackDetailActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_reply)
    TextView tvReply;

    SuggestionBean.Suggestion suggestion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        ButterKnife.bind(this);
        // The extra must be present. Without it, suggestion is null and the getter calls below
        // throw.
        suggestion = (SuggestionBean.Suggestion) getIntent().getSerializableExtra("Serializable");
        tvTitle.setText(R.string.tv_feedback);
        tvName.setText(suggestion.getTitle());
        tvContent.setText(suggestion.getContent());
        tvReply.setText(suggestion.getAnswer());
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
