/*
 * Lists the notices stored in the local database and opens one in NoticeDetailActivity when it is
 * tapped. Notices are read once, in onCreate. onStart decides each time the screen becomes visible
 * whether to show the list or the empty prompt. A tap marks the notice read locally before the
 * detail screen reports it to the server.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.R;
import com.learning.hz.adapter.NoticeAdapter;
import com.learning.hz.bean.Notices;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeListActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.lv_notice)
    ListView lvNotice;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;
    List<Notices> notices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);
        final String title = getIntent().getStringExtra("title");
         tvTitle.setText(title);
         // Read only here, so notices added to the database while this screen exists do not appear
         // until it is recreated.
         notices = dbUtils.getAllNotices();
        lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //公告变成已读
                dbUtils.markNoticeRead(notices.get(position).getId());
                // position indexes notices directly, which matches the rows because the adapter is
                // built from this same list.
                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                intent.putExtra("content", notices.get(position).getContent());
                intent.putExtra("notice_id", notices.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is built on every start, so returning from a detail screen redraws the
        // rows from the same notice objects.
        if (notices != null && notices.size()>0){
            tv_prompt.setVisibility(View.GONE);
            NoticeAdapter adapter = new NoticeAdapter(this,notices);
            lvNotice.setAdapter(adapter);
        }else{
          tv_prompt.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
