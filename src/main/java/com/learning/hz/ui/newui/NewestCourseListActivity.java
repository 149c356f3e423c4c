/*
 * Shows a paged list of the newest courses, filtered either by a look-back window in days or by a
 * year and month. Every query goes through loadCourses, which builds the request map and the cache
 * file path. requestCourses posts the request and writes the reply to that file, and parseCourses
 * reads it back, saves each course to the database and appends it to the shared courses list
 * behind the adapter. The fields page, noMoreData, queryType, periodIndex and dateParam are shared
 * by the pull-to-refresh handlers and the filter taps. Every filter change calls resetPaging
 * first, so the next reply starts a fresh list instead of appending.
 */
package com.learning.hz.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.learning.hz.adapter.MonthAdapter;
import com.learning.hz.adapter.YearAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.BaseActivity;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DateUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.HorizontalListViewdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class NewestCourseListActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_select)  //时间选择按钮
    ImageView btnSelect;
    @Bind(R.id.times_riqi)
    HorizontalListViewdate hl_rq;// 日期
    @Bind(R.id.times_month)
    HorizontalListViewdate hl_month;//月份
    @Bind(R.id.times_year)
    HorizontalListViewdate hl_year;//年份
    @Bind(R.id.times_date)
    RelativeLayout rl_date;//日期选择框
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list; // 支持拉伸和拖拉刷新的listview

    /**
     * This list is shared with courseAdapter and the item-click handler. It is emptied only when a
     * page-1 reply arrives, and each successful load adds one page to it.
     */
    private List<Course> courses = new ArrayList<>();
    private List<Course> pendingCourses = new ArrayList<>();
    private ListView listView;
    String cachePath;
    YearAdapter dateAdapter = null;
    String[] monthNames;
    /**
     * periodLabels and periodDays are parallel arrays, and the tapped label's index picks the day
     * count sent as the date parameter. For example, index 3 shows 半年 and sends "182".
     */
    String[] periodLabels = {"30天", "60天", "90天", "半年", "一年"};
    int[] periodDays = {30, 60, 90, 182, 365};
    /**
     * True while the year/month strip is shown instead of the day-window strip; btn_select flips
     * it.
     */
    boolean dateMode = false;

    /**
     * Index of the last tapped year. The month tap combines it with the current monthNames, and
     * setupDatePicker resets it to 0.
     */
    int yearIndex = 0;

    CourseListAdapter courseAdapter;

    /**
     * Next page to request. resetPaging sets it to 1, and parseCourses advances it only when a
     * reply holds courses.
     */
    private int page = 1;       //分页码
    private int queryType = 0;  //查询类型： 0按天  1移至年月查询
    private int periodIndex = 0;    //最新基准天数的下标 30 60 90 182 365 天
    /**
     * A "<year>-<month>" string, sent only when queryType is 1.
     */
    private String dateParam;
    /**
     * Set when the last reply had fewer than 10 courses; pull-up then shows a toast instead of
     * sending a request.
     */
    private boolean noMoreData = false; //是否已无更多数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_course_list);
        ButterKnife.bind(this);
        tvTitle.setText("最新");

        listView = pull_refresh_list.getRefreshableView();
        //open refresh box
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        // refresh listener
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page goes back to 1, so parseCourses clears the list before filling it with the
                // fresh first page.
                resetPaging();
                if (queryType == 0)
                    loadCourses(queryType, page, String.valueOf(periodDays[periodIndex]));
                else
                    loadCourses(queryType, page, dateParam);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (noMoreData) {
                    MessageUtils.showToast(NewestCourseListActivity.this, R.string.tv_no_course, Toast.LENGTH_SHORT);
                    // No request is made on this path, so nothing else would end the refresh; the
                    // indicator is closed here after 500 ms.
                    pull_refresh_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh_list.onRefreshComplete();
                        }
                    }, 500);
                } else if (queryType == 0) {
                    // page already points past the last loaded page, so this fetches the next one
                    // with the current filter.
                    loadCourses(queryType, page, String.valueOf(periodDays[periodIndex]));
                } else {
                    loadCourses(queryType, page, dateParam);
                }
            }
        });

        courseAdapter = new CourseListAdapter(this, courses, 0);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, CourseActivity.class);
                // The clicked position is one higher than the course index, so position 1 opens
                // courses.get(0).
                intent.putExtra("course_id", courses.get(position - 1).getId());
                ctx.startActivity(intent);
            }
        });
        setupPeriodFilter();
        // The initial load uses queryType 0 and periodIndex 0, which is a 30-day window on page 1.
        loadCourses(queryType, page, String.valueOf(periodDays[periodIndex]));
    }

    /**
     * @Title: setupPeriodFilter
     * @Description: 组装基准天数选择器
     * @return void
     */
    private void setupPeriodFilter() {

        dateAdapter = new YearAdapter(this, periodLabels);
        hl_rq.setAdapter(dateAdapter);
        hl_rq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching to a day window always restarts at page 1 with query type 0.
                resetPaging();
                queryType = 0;
                periodIndex = i;
                // Scrolls back to the top and invalidates the old rows before the new window's
                // first page replaces them.
                listView.setSelection(0);
                courseAdapter.notifyDataSetInvalidated();
                pull_refresh_list.onRefreshComplete();
                dateAdapter.setSelectedPosition(i);
                dateAdapter.notifyDataSetChanged();
                loadCourses(queryType, page, String.valueOf(periodDays[periodIndex]));
            }
        });
    }

    /**
     * Builds and sends the request for one page; value is a day count for type 0 or a year-month
     * for type 1. The cache file name depends on value alone, so "30" maps to <user json
     * dir>/30_course.json and every page of one filter writes the same file.
     */
    void loadCourses(int queryType, int page, String value) {
        Map<String, Object> params = new HashMap<>();
        cachePath = MyApplication.getUserJsonDir() + "/" + value + "_course.json";
        params.put("act", "new_course");
        params.put("user_id", user_id);
        params.put("type", queryType);
        params.put("page", page);
        params.put("date", value);

        // When offline, no request is sent: the list is cleared if on page 1, the refresh ends and
        // the error view is shown.
        if (!netWorkUtil.isNetworkConnected()) {
            clearList();
            setERROR();
            return;
        }
        // parseCourses closes this dialog whether the reply has status 1 or some other status.
        setShowDialog();

        requestCourses(params);
    }

    /**
     * 下載文件
     */
    private void requestCourses(Map<String, Object> params) {
        // The response body is written to cachePath, which loadCourses set just before this call,
        // and the callback then reads the file back.
        HttpHelper.postToFile("http://www.course-portal.example/api/device/newindex.php", params, cachePath, new EmptyCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        handleDownloadedFile(file);
                    }

                    public void handleDownloadedFile(File file) {
                        // Runs the base callback's success handling before the file is parsed.
                        super.onSuccess(file);
                        NewestCourseListActivity.this.parseCourses(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        // A failed request is handled like being offline: the list is cleared on
                        // page 1 and the error view is shown.
                        clearList();
                        setERROR();
                    }
                }
        );
    }

    private void parseCourses(String path) {
        String jsonStr = AppUtil.readTextFile(path);
        // An empty or non-JSON file shows the error view and skips parsing, but still reaches the
        // refresh completion at the end.
        if (TextUtils.isEmpty(jsonStr) || !AppUtil.isValidJson(jsonStr)) {
            setERROR();
        } else {
            CourseBean bean = gson.fromJson(jsonStr, CourseBean.class);
            if (bean.getStatus() == 1) {
                // page still holds the requested page here, so a page-1 reply empties the list
                // while later pages append to it.
                clearList();
                List<Course> cs = bean.getCourse_list();
                if (cs != null && cs.size() > 0)
                    page += 1;
                List<Course> courseList = bean.getCourse_list();
                if (courseList != null && courseList.size() > 0) {
                    for (Course course : courseList) {
                        try {
                            // A course that fails to save is only logged and is still added to the
                            // list.
                            dbUtils.saveCourse(course);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    courses.addAll(courseList);
                    courseAdapter.setCourses(courses);
                    // Fewer than 10 courses counts as the last page: a reply of 7 sets noMoreData,
                    // while a reply of 10 lets pull-up keep loading.
                    if (courseList.size() < 10)
                        noMoreData = true;
                    else
                        noMoreData = false;
                } else {
                    noMoreData = true;
                }
                setDismissDialog();
            } else {
                // Any status other than 1 clears the list when on page 1 and shows no error view.
                clearList();
                setDismissDialog();
            }
        }
        // Reached on every path, so the pull indicator closes even after an error.
        pull_refresh_list.onRefreshComplete();
    }

    @OnClick({R.id.btn_select, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.btn_select:   //选择按钮
                // Leaving year/month mode restores the day-window strip at index 0 and reloads the
                // 30-day window from page 1.
                if (dateMode) {
                    dateMode = false;
                    queryType = 0;
                    periodIndex = 0;
                    resetPaging();
                    btnSelect.setImageResource(R.mipmap.botton_qijian);
                    rl_date.setVisibility(View.GONE);
                    hl_rq.setVisibility(View.VISIBLE);
                    hl_rq.setSelection(0);
                    dateAdapter.setSelectedPosition(0);
                    loadCourses(queryType, page, String.valueOf(periodDays[periodIndex]));
                } else {
                    dateMode = true;
                    btnSelect.setImageResource(R.mipmap.botton_nianyue);
                    rl_date.setVisibility(View.VISIBLE);
                    hl_rq.setVisibility(View.GONE);
                    // Entering year/month mode loads through setupDatePicker, which resets paging
                    // and fetches the first year and month itself.
                    setupDatePicker();
                }
                break;
        }
    }

    /**
     * Called before every filter change and every pull-down, so the next reply starts a new list.
     */
    void resetPaging() {
        page = 1;
        noMoreData = false;
    }

    /**
     * @Title: setupDatePicker
     * @Description: 组装日期选择器 and 基准日期
     * @return void
     */
    public void setupDatePicker() {
        // Rebuilds both strips each time year/month mode is entered, with the first year and the
        // first month selected.
        queryType = 1;
        resetPaging();

        Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH) + 1;

        final String[] years, months;
        years = DateUtil.getYearOptions();
        months = DateUtil.getMonthOptions();
        monthNames = new String[month];
        // monthNames holds the month list currently shown, and month taps index into it.
        monthNames = months;

        final MonthAdapter monthAdapter = new MonthAdapter(this, monthNames);
        hl_month.setAdapter(monthAdapter);
        hl_month.setSelection(0);
        monthAdapter.setSelectedPosition(0);

        final YearAdapter yearAdapter = new YearAdapter(this, years);
        hl_year.setAdapter(yearAdapter);
        yearIndex = 0;
        yearAdapter.setSelectedPosition(0);
        yearAdapter.notifyDataSetChanged();
        // The first query combines the current calendar year with the first entry of the month
        // options.
        dateParam = year + "-" + monthNames[0];
        loadCourses(queryType, page, dateParam);

        hl_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                queryType = 1;
                resetPaging();
                yearIndex = position;
                yearAdapter.setSelectedPosition(position);
                yearAdapter.notifyDataSetChanged();
                // Year index 0 shows the month options from DateUtil. Any other year shows all
                // twelve months from 12 down to 01, so dateParam becomes "<that year>-12".
                if (position == 0) {
                    monthNames = months;
                    // updateItems receives the same array assigned to monthNames, so the strip and
                    // the month tap handler stay in step.
                    monthAdapter.updateItems(monthNames, 0);
                    monthAdapter.setSelectedPosition(0);
                    monthAdapter.notifyDataSetInvalidated();
                    dateParam = years[0] + "-" + monthNames[0];
                } else {
                    monthNames = new String[]{"12", "11", "10", "09", "08", "07", "06", "05", "04", "03", "02", "01"};
                    monthAdapter.updateItems(monthNames, 0);
                    monthAdapter.setSelectedPosition(0);
                    monthAdapter.notifyDataSetInvalidated();
                    dateParam = years[position] + "-" + monthNames[0];
                }
                loadCourses(queryType, page, dateParam);
            }
        });

        hl_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                queryType = 1;
                resetPaging();
                monthAdapter.setSelectedPosition(position);
                monthAdapter.notifyDataSetChanged();
                // This uses the year tapped since the strip was built, or index 0, along with
                // whichever month list is current.
                dateParam = years[yearIndex] + "-" + monthNames[position];
                loadCourses(queryType, page, dateParam);
            }
        });
    }

    /**
     * Empties courses only on page 1, so a failed or offline load while paging keeps the pages
     * already loaded. The refresh indicator is closed either way.
     */
    void clearList() {
        if (page == 1) {
            courses.removeAll(courses);
            courseAdapter.setCourses(courses);
        }
        pull_refresh_list.onRefreshComplete();
    }
}
