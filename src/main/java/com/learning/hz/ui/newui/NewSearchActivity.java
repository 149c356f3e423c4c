/*
 * A course search screen. On start it shows a hot-course list and a tag cloud of saved search
 * keywords. A search starts from the Enter key, a history tag or the course-type menu, and posts a
 * request whose JSON reply is written to a cache file, read back and parsed into a paged result
 * list. The fields page, isLastPage, keyword and courseType hold the search state: each new search
 * resets paging through resetPaging, and a pull-up reuses the same keyword and type to fetch the
 * next page. Results accumulate in courses, which backs courseAdapter, and search keywords are
 * saved as history records in the database.
 */
package com.learning.hz.ui.newui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseListAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.bean.HistoryRecord;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.tagcloud.TagCloudAdapter;
import com.learning.hz.tagcloud.TagCloudLayout;
import com.learning.hz.ui.BaseActivity;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class NewSearchActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText et_search;

    @Bind(R.id.lv_hot_course)
    MyListView lv_hot_course;

    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @Bind(R.id.sv_history)
    ScrollView sv_history;
    @Bind(R.id.tv_delete)
    TextView tv_delete;

    @Bind(R.id.tv_txt)
    TextView tv_txt;
    @Bind(R.id.container)
    TagCloudLayout container;
    @Bind(R.id.rl_history)
    RelativeLayout rl_history;
    @Bind(R.id.iv_daosanjiao)
    ImageView iv_sanjiao;

    private PopupWindow popupWindow;
    private View popupView;
    private ListView listView;

    /**
     * Backing list of the results adapter. It is cleared when a page-1 reply arrives and appended
     * to for later pages, and result clicks index into it.
     */
    private List<Course> courses = new ArrayList<>();

    CourseListAdapter courseAdapter;
    List<String> historyNames = new ArrayList<>();

    /**
     * Next page to request. It starts at 1, rises by one only after a reply that holds at least
     * one course, and returns to 1 through resetPaging.
     */
    private int page = 1;
    /**
     * Filter sent as "type" in the search request; the popup menu sets it to 0, 1 or 3.
     */
    private int courseType = 0;
    /**
     * Last search keyword, reused by pull-down and pull-up so paging stays on the same query.
     */
    private String keyword = "";
    /**
     * Set when a reply brings fewer than 10 courses or none. A pull-up then only shows a toast
     * instead of sending a request.
     */
    private boolean isLastPage = false;
    private String jsonCachePath;
    private String hotCourseCachePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) { //初始显示"热门课程"及"历史搜索"
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        // Binding must follow setContentView, because every view field used below is filled here.
        ButterKnife.bind(this);
        // Only userType 1 sees the type label and its arrow, so other users can never open the
        // menu and courseType stays 0 for them.
        if (userType == 1) {
            tv_txt.setVisibility(View.VISIBLE);
            iv_sanjiao.setVisibility(View.VISIBLE);
        } else {
            tv_txt.setVisibility(View.GONE);
            iv_sanjiao.setVisibility(View.GONE);
        }
        // initRefreshList runs first because it sets listView and courseAdapter, which the history
        // tag click, the Enter key handler and search replies all use.
        initRefreshList();
        loadHistory();
        bindSearchInput();
        loadHotCourses();
    }
//显示热门课程的列表，热门课程列表可以点击
    void loadHotCourses(){
        Map<String, Object> param = new HashMap<>();
        // The reply is written to this file and read back by showHotCourses, so each load
        // overwrites the previous one.
        hotCourseCachePath = MyApplication.getUserJsonDir() + "/hot_course_1.json";
        param.put("act", "channel_course");
        param.put("user_id", user_id);
        param.put("channel_id", 2);
        param.put("page", 1);
        // Without a network no request is sent and no dialog is shown; the hot list simply stays
        // empty.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            HttpHelper.postToFile("http://www.courses.example/api/device/newindex.php", param, hotCourseCachePath, new EmptyCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    onFileSuccess(file);
                }

                // Not an override; onSuccess forwards here.
                public void onFileSuccess(File file) {
                    super.onSuccess(file);
                    showHotCourses(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable t, boolean isOnCallback) {
                    super.onError(t, isOnCallback);
                    // On failure the dialog is closed here, because showHotCourses, which closes
                    // it on success, is never reached.
                    setDismissDialog();
                }
            });
        }
    }

    void showHotCourses(String filePath){
        String jsonstr = AppUtil.readTextFile(filePath);
        Log.e("jsonstr", jsonstr);
        // An empty or non-JSON file leaves the hot list without an adapter, but the dialog is
        // still dismissed below.
        if (!TextUtils.isEmpty(jsonstr) && AppUtil.isValidJson(jsonstr)) {
            final CourseBean bean = gson.fromJson(jsonstr, CourseBean.class);
            CourseListAdapter hotCourseAdapter = new CourseListAdapter(ctx, bean.getCourse_list(), 1);
            lv_hot_course.setAdapter(hotCourseAdapter);
            lv_hot_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ctx, CourseActivity.class);
                    // The position is used as-is because this list has no header row, unlike the
                    // results list.
                    intent.putExtra("course_id", bean.getCourse_list().get(position).getId());
                    ctx.startActivity(intent);
                }
            });
        }
        setDismissDialog();
    }

    //初始化下拉刷新
    void initRefreshList() {
        listView = pull_refresh_list.getRefreshableView();
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which requests the next
        // page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                resetPaging();
                loadSearchResults(page, courseType, keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No request is sent on the last page, so onRefreshComplete is posted after 500 ms
                // to close the pull indicator the gesture opened.
                if (isLastPage) {
                    MessageUtils.showToast(NewSearchActivity.this, R.string.tv_no_course, Toast.LENGTH_SHORT);
                    pull_refresh_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh_list.onRefreshComplete();
                        }
                    }, 500);

                } else {
                    loadSearchResults(page, courseType, keyword);
                }
            }
        });
        courseAdapter = new CourseListAdapter(ctx, courses, 4);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, CourseActivity.class);
                // The refreshable list of PullToRefreshListView carries a header row before the
                // data, so the first course sits at position 1 and needs the offset.
                intent.putExtra("course_id", courses.get(position - 1).getId());
                ctx.startActivity(intent);
            }
        });
    }


    /**
     * Called before every new search so that its first reply clears the old results; without it a
     * new query would append to the previous query's list and could start on a later page.
     */
    void resetPaging() {
        page = 1;
        isLastPage = false;
    }


    void loadHistory() {
        // Tag positions index into historyNames, which is filled in the order the records come
        // back.
        List<HistoryRecord> records = dbUtils.getHistoryRecords();
        if (records != null && records.size() > 0) {
            rl_history.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            for (HistoryRecord history : records) {
                historyNames.add(history.getHistory_name());
            }
            TagCloudAdapter mTagCloudAdapter = new TagCloudAdapter(this,historyNames);
            container.setAdapter(mTagCloudAdapter);
            container.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tag tap hides the history panel and copies the keyword into both the
                    // keyword field and the search box, so pull paging and later edits continue
                    // from it.
                    sv_history.setVisibility(View.GONE);
                    keyword = historyNames.get(position);
                    if (netWorkUtil.isNetworkConnected()) {
                        setShowDialog();
                        long nowTime = System.currentTimeMillis();
                        HistoryRecord record = new HistoryRecord();
                        record.setHistory_name(historyNames.get(position));
                        record.setTime(nowTime);
                        try {
                            // The keyword is saved again with the current time; a DbException is
                            // only printed, and the search still runs.
                            dbUtils.getDb().saveOrUpdate(record);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        resetPaging();
                        et_search.setText(historyNames.get(position));
                        loadSearchResults(page, courseType, historyNames.get(position));
                    } else {
                        // When offline the tap shows an error and sends no request.
                        setERROR();
                    }
                }
            });
        } else {
            rl_history.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }


    private void bindSearchInput() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter reacts, so one press searches once rather than
                // also on release.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The keyword is saved to history only when the trimmed text is non-empty and
                    // the network is up; the search below runs either way, and loadSearchResults
                    // sends nothing when offline.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim()) && netWorkUtil.isNetworkConnected()) {
                        setShowDialog();
                        long nowTime = System.currentTimeMillis();
                        HistoryRecord record = new HistoryRecord();
                        record.setHistory_name(et_search.getText().toString().trim());
                        record.setTime(nowTime);
                        try {
                            dbUtils.getDb().saveOrUpdate(record);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    sv_history.setVisibility(View.GONE);
                    resetPaging();
                    keyword = et_search.getText().toString().trim();
                    loadSearchResults(page, courseType, et_search.getText().toString().trim());
                    // Scrolls the result list back to the top for the new query.
                    listView.setSelection(0);
                }
                // Returning false leaves the key event to the text field's default handling.
                return false;
            }
        });
    }

    /**
     * The parameters shadow the fields and are used only for the request; showSearchResults later
     * reads the page field, which the callers pass here unchanged.
     */
    void loadSearchResults(int page, int courseType, String keyword) {
        Map<String, Object> param = new HashMap<>();
        // Every search writes to the same file, so each reply replaces the previous one.
        jsonCachePath = MyApplication.getUserJsonDir() + "/search_course.json";
        param.put("act", "search");
        param.put("user_id", user_id);
        param.put("keyword", keyword);
        param.put("type", courseType);
        param.put("page", page);
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            HttpHelper.postToFile("http://www.courses.example/api/device/newindex.php", param, jsonCachePath, new EmptyCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    onFileSuccess(file);
                }

                public void onFileSuccess(File file) {
                    super.onSuccess(file);
                    showSearchResults(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable t, boolean isOnCallback) {
                    super.onError(t, isOnCallback);
                    // A failed request shows an error and closes the pull indicator; page and
                    // courses stay as they were, so a retry asks for the same page.
                    setERROR();
                    pull_refresh_list.onRefreshComplete();
                }
            });
        } else {
            // When offline only the pull indicator is closed, so the gesture does not stay open.
            pull_refresh_list.onRefreshComplete();
        }
    }

    void showSearchResults(String filePath) {
        String jsonstr = AppUtil.readTextFile(filePath);
        if (!TextUtils.isEmpty(jsonstr) && AppUtil.isValidJson(jsonstr)) {
            CourseBean bean = gson.fromJson(jsonstr, CourseBean.class);
            // Only status 1 is read as a course list; any other status only clears the results
            // when it answers page 1.
            if (bean.getStatus() == 1) {
                // page still holds the page just requested, because it is incremented below; page
                // 1 marks a fresh search, so old results are cleared before new ones are added.
                if (page == 1) {
                    courses.removeAll(courses);
                    courseAdapter.setCourses(courses);
                    pull_refresh_list.onRefreshComplete();
                }
                int currentPage = page;
                List<Course> courseList = bean.getCourse_list();
                if (courseList != null && courseList.size() > 0) {
                    // Example: a first reply with 10 courses moves page from 1 to 2 and leaves
                    // isLastPage false. A pull-up then asks for page 2, and a reply of 4 courses
                    // moves page to 3 and sets isLastPage. An empty reply leaves page unchanged
                    // and sets isLastPage.
                    page++;
                }
                if (courseList != null && courseList.size() > 0) {
                    courses.addAll(courseList);
                    // Every course in the accumulated list is passed to dbUtils.saveCourse, not
                    // only the new page; a failure on one is printed and the loop goes on.
                    for (Course course : courses) {
                        try {
                            dbUtils.saveCourse(course);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    courseAdapter.setCourses(courses);
                    // 10 is the size of a full page: a shorter page means no more pages follow.
                    if (courseList.size() < 10) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                } else {
                    isLastPage = true;
                }
                setDismissDialog();
            } else {
                if (page == 1) {
                    courses.removeAll(courses);
                    courseAdapter.setCourses(courses);
                    pull_refresh_list.onRefreshComplete();
                }
                setDismissDialog();
            }
        } else {
            // An unreadable or non-JSON reply clears page-1 results and shows an error, without
            // touching paging state.
            if (page == 1) {
                courses.removeAll(courses);
                courseAdapter.setCourses(courses);
                pull_refresh_list.onRefreshComplete();
            }
            setERROR();
        }
        // Runs on every path, so the pull indicator always closes once a reply has been handled.
        pull_refresh_list.onRefreshComplete();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_delete, R.id.tv_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_delete:
                // After clearing, loadHistory finds no records and hides the history panel and tag
                // cloud.
                dbUtils.clearHistory();
                loadHistory();
                break;
            case R.id.tv_txt:
                showTypeMenu(view);
                break;
        }
        // The soft keyboard is hidden after any of the three clicks, cancel included.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private void showTypeMenu(View v) {
        // The popup and its listeners are built only once; the listeners use the popupWindow
        // field, and later calls reuse the same window.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.layout_select_txt, null);
            TextView tv_all, tv_required, tv_elective;
            tv_all = popupView.findViewById(R.id.tv_all);
            tv_required = popupView.findViewById(R.id.tv_required);
            tv_elective = popupView.findViewById(R.id.tv_elective);
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_txt.setText("全部");
                    // Each menu choice sets the label and courseType, closes the popup, resets
                    // paging and searches the text currently in the box rather than the keyword
                    // field.
                    courseType = 0;
                    popupWindow.dismiss();
                    sv_history.setVisibility(View.GONE);
                    resetPaging();
                    loadSearchResults(page, courseType, et_search.getText().toString().trim());
                }
            });
            tv_required.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_txt.setText("必修");
                    courseType = 1;
                    popupWindow.dismiss();
                    sv_history.setVisibility(View.GONE);
                    resetPaging();
                    loadSearchResults(page, courseType, et_search.getText().toString().trim());
                }
            });
            tv_elective.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_txt.setText("选修");
                    courseType = 3;
                    popupWindow.dismiss();
                    sv_history.setVisibility(View.GONE);
                    resetPaging();
                    loadSearchResults(page, courseType, et_search.getText().toString().trim());
                }
            });


            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it, together with
        // the focusable and outside-touchable flags above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        // The popup opens directly below the tapped label with no offset.
        popupWindow.showAsDropDown(v, 0, 0);
    }
}
