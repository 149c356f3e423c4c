/*
 * Shows the text of one notice passed in by the caller and reports to the server that the user has
 * read it. The content and the notice id both come from intent extras. The report is sent once,
 * from onCreate, and its reply is only logged.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情
 */
public class NoticeDetailActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        tvTitle.setText("详细信息");
        final String content = getIntent().getStringExtra("content");
        final String notice_id = getIntent().getStringExtra("notice_id");
        tvDetail.setText(content);
        // Without a network nothing is sent and no retry follows, so the read mark stays only in
        // the local database, where the list screen set it.
        markNoticeRead(notice_id);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * 把公告置为已读
     * @param notice_id 公告ID
     */
    void markNoticeRead(String notice_id){
        Map<String, Object> map = new HashMap<>();
        map.put("act", "read_notice");
        map.put("user_id", user_id);
        // If the caller left out the extra, notice_id is null and goes into the map as is.
        map.put("notice_id",notice_id);
        if (netWorkUtil.isNetworkConnected()){
            HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", map, new EmptyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    onReadNoticeSuccess(result);
                }

                // Runs the base success handling first, then logs the raw reply without parsing or
                // checking it.
                public void onReadNoticeSuccess(String result) {
                    super.onSuccess(result);
                    Logger.logDebug("read_notice="+result);
                }
            });
        }
    }

}
