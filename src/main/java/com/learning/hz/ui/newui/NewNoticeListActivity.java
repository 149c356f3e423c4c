/*
 * Shows a paged list of notices that the user can reload by pulling down, extend by pulling up,
 * open, or delete by swiping a row. loadPage posts the page request and writes the reply to a
 * per-page JSON file, which handleNoticeResponse parses into the shared notices list that backs
 * the adapter. The page field holds the next page to request and advances only after a page that
 * returned items. Deletion runs from the swipe menu to a confirmation dialog handled by
 * deleteListener, then to deleteNotice; selectedPosition carries the row between these steps.
 */
package com.learning.hz.ui.newui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.NoticeAdapter;
import com.learning.hz.bean.NoticeBean;
import com.learning.hz.bean.Notices;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.BaseActivity;
import com.learning.hz.ui.NoticeDetailActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNoticeListActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.lv_notice)
    PullToRefreshSwipeListView pull_refresh_list;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;
    NoticeAdapter adapter;
    private SwipeMenuListView listView;
    List<Notices> notices = new ArrayList<Notices>();
    /**
     * Next page to request: starts at 1, is reset to 1 by pull-down, and is incremented by
     * handleNoticeResponse when a page brings items.
     */
    private int page = 1;
    /**
     * Path that the latest page reply is written to; loadPage sets it before each request.
     */
    private String cachePath;
    /**
     * Row picked in the swipe menu, read later by deleteListener when the user confirms.
     */
    private int selectedPosition;

    /**
     * Both dialog buttons share this listener: the positive button dismisses the dialog and
     * deletes the row at selectedPosition, and the negative button only dismisses it.
     */
    private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteNotice(selectedPosition);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notice_list);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // BOTH enables both callbacks: pull-down reloads from page 1 and pull-up loads the next
        // page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // page already points past the last page that returned items, so pull-up passes it
                // unchanged; for example, after page 1 returns items, page is 2.
                loadPage(page);
            }
        });
        listView = pull_refresh_list.getRefreshableView();
        adapter = new NoticeAdapter(this, notices);
        listView.setAdapter(adapter);
        // swipe menu with a single delete item
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Every swipe menu gets this one red delete item, so index 0 in the click listener
                // below always means delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
                        0x00)));
                deleteItem.setWidth(300);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                selectedPosition = position;
                // Index 0 opens the confirmation dialog; any other index does nothing.
                switch (index) {
                    case 0:
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                ctx);
                        builder.setTitle("提示");
                        builder.setMessage("您确定删除这条通知？");
                        builder.setPositiveButton(R.string.confirm, deleteListener);
                        builder.setNegativeButton(R.string.cancel, deleteListener);
                        builder.create().show();
                        break;
                }
            }
        });
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in this callback run one ahead of the notices list, hence position -
                // 1; the row is marked read locally before the detail screen opens.
                notices.get(position - 1).setIs_read(1);
                pull_refresh_list.onRefreshComplete();
                adapter.setNotices(notices);
                Intent intent = new Intent(NewNoticeListActivity.this, NoticeDetailActivity.class);
                intent.putExtra("content", notices.get(position - 1).getContent());
                intent.putExtra("notice_id", notices.get(position - 1).getId());
                startActivity(intent);
            }
        });
        loadPage(page);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * The parameter shadows the page field, and the cache file is named per page, so page 2 gives
     * <user json dir>/2_notice.json. Without a network, no request is made and showEmptyState runs
     * instead.
     */
    void loadPage(int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "notice");
        params.put("user_id", user_id);
        params.put("page", page);
        cachePath = MyApplication.getUserJsonDir() + "/" + page + "_notice.json";
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestNotices(params);
        } else {
            showEmptyState();
        }
    }

    //请求通知列表数据
    private void requestNotices(Map<String, Object> params) {
        // The reply is written to cachePath and then parsed from that file, not from memory.
        HttpHelper.postToFile("http://api.notices.example/api/device/newindex.php", params, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File resp) {
                handleFile(resp);
            }

            public void handleFile(File file) {
                super.onSuccess(file);
                handleNoticeResponse(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the progress dialog closes and the same empty-state handling as the
                // offline case applies.
                super.onError(ex, isOnCallback);
                setDismissDialog();
                showEmptyState();
            }
        });
    }

    //解析通知列表数据
    void handleNoticeResponse(String fileName) {
        String json = AppUtil.readTextFile(fileName);
        Logger.logDebug(json);
        // Empty or malformed content, or a status other than 1, only dismisses the dialog and
        // leaves the list unchanged.
        if (!TextUtils.isEmpty(json) && AppUtil.isValidJson(json)) {
            NoticeBean bean = gson.fromJson(json, NoticeBean.class);
            if (bean.getStatus() == 1) {
                // A page 1 reply replaces the list, so the old items are cleared before the new
                // ones are appended.
                if (page == 1) {
                    notices.removeAll(notices);
                    pull_refresh_list.onRefreshComplete();
                    adapter.setNotices(notices);
                }
                List<Notices> noticeList = bean.getNotice();
                // Only a page with items advances the counter; an empty page 3 leaves page at 3,
                // so the next pull-up asks for page 3 again.
                if (noticeList != null && noticeList.size() > 0) {
                    page++;
                }
                if (noticeList == null) {
                    noticeList = new ArrayList<Notices>();
                }
                for (int i = 0; i < noticeList.size(); i++) {
                    // A server status of 1 marks the notice unread (is_read 0); any other status
                    // marks it read.
                    if (noticeList.get(i).getStatus() == 1) {
                        noticeList.get(i).setIs_read(0);
                    } else {
                        noticeList.get(i).setIs_read(1);
                    }
                    Logger.logDebug(noticeList.get(i).getIs_read() + "*******");
                }
                notices.addAll(noticeList);
                adapter.setNotices(notices);
                // The prompt is only hidden here; showing it again is left to showEmptyState.
                if (notices.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                }
                setDismissDialog();
            } else {
                setDismissDialog();
            }
        } else {
            setDismissDialog();
        }
        // This runs on every path, so the pull indicator stops even when nothing was added.
        pull_refresh_list.onRefreshComplete();
    }

    /**
     * The list is cleared and the prompt shown only when page 1 failed or there was no network;
     * for later pages the items already loaded stay on screen.
     */
    void showEmptyState() {
        if (page == 1) {
            notices.removeAll(notices);
            adapter.setNotices(notices);
            tv_prompt.setVisibility(View.VISIBLE);
        }
        pull_refresh_list.onRefreshComplete();
    }

    //删除通知
    void deleteNotice(final int position) {
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "delete_notice");
            params.put("user_id", user_id);
            // position indexes notices directly, as passed in from the swipe menu callback.
            params.put("notice_id", notices.get(position).getId());
            HttpHelper.postEncrypted("http://api.notices.example/api/device/newindex.php", params, new EmptyCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    handleDeleteResponse(resp);
                }

                public void handleDeleteResponse(String result) {
                    super.onSuccess(result);
                    setDismissDialog();
                    Logger.logDebug("删除返回值" + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = null;
                        try {
                            // A parse failure leaves object null, which falls through to status 0
                            // and an empty message.
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int status = object != null ? object.optInt("status") : 0;
                        String msg = object != null ? object.optString("msg") : "";
                        // Only status 1 removes the row locally; in both cases the server message
                        // is shown as a toast.
                        if (status == 1) {
                            notices.remove(position);
                            adapter.setNotices(notices);
                            MessageUtils.showToastText(ctx, msg, Toast.LENGTH_SHORT);
                        } else {
                            MessageUtils.showToastText(ctx, msg, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // An empty reply is reported to the user as a network problem.
                        MessageUtils.showToastText(ctx, "请检查网络连接！", Toast.LENGTH_SHORT);
                    }
                    pull_refresh_list.onRefreshComplete();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Both a failed request and a missing network lead to setERROR, and no row is
                    // removed.
                    setERROR();
                    pull_refresh_list.onRefreshComplete();
                }
            });
        } else {
            setERROR();
        }
    }

}
