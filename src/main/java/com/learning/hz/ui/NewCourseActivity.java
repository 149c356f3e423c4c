/*
 * Shows the courses of one channel, loaded from the network or from a cached JSON file, and lets
 * the user filter them by a recent span of days or by year and month. fetchCourseList chooses the
 * source. loadCourseFile parses the file, saves each course to the local database and keeps the
 * full list in allCourses. Both filter methods rebuild filteredCourses from allCourses and give it
 * to the list adapter. The filter button toggles dateMode, which swaps the day-span strip for the
 * year and month strips.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseListAdapter;
import com.learning.hz.adapter.MonthAdapter;
import com.learning.hz.adapter.YearAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.DateUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.hz.view.HorizontalListViewdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * 最新页面
 */
public class NewCourseActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_Course)
    ListView mListView;
    @Bind(R.id.btn_select)
    ImageView btnSelect;
    @Bind(R.id.times_month)
    HorizontalListViewdate hl_month;
    @Bind(R.id.times_year)
    HorizontalListViewdate hl_year;
    @Bind(R.id.times_date)
    RelativeLayout rl_date;
    @Bind(R.id.times_riqi)
    HorizontalListViewdate hl_rq;

    /**
     * Holds only the courses that pass the current filter. The adapter is created with this list,
     * and both filter methods clear and refill it in place.
     */
    private List<Course> filteredCourses = new ArrayList<Course>();
    /**
     * Every course from the last successful load. The filters read it and never change it, so
     * switching filters needs no reload.
     */
    private List<Course> allCourses = new ArrayList<>();
    CourseListAdapter courseAdapter;
    /**
     * Set in fetchCourseList and read by the request callbacks, so it must be assigned before
     * requestCourses runs.
     */
    String cachePath;

    // 时间过滤选项：显示文字与天数
    String[] rangeLabels = new String[]
            {
                    "30天", "60天", "90天", "半年", "一年"
            };

    /**
     * Day offsets matched to rangeLabels by index, so both arrays must keep the same length.
     * Integer division makes -365 / 2 equal to -182.
     */
    int[] rangeDays = new int[]
            {
                    -30, -60, -90, -365 / 2, -365
            };

    // 切换日期选项模式
    boolean dateMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course);
        // Binding must follow setContentView, because each bound view is looked up in the layout
        // just set.
        ButterKnife.bind(this);

        tvTitle.setText("最新");

        //绑定课程列表数据
        courseAdapter = new CourseListAdapter(this, filteredCourses, 0);
        mListView.setAdapter(courseAdapter);
        // Assigns rangeAdapter, which onClick uses later when leaving date mode.
        setupRangeFilter();

        // Offline, the cached file is parsed directly and the list is filled before onCreate
        // returns. Online, the list stays empty until the request callback loads the file.
        fetchCourseList();
    }

    /**
     * 获取课程列表
     */
    void fetchCourseList() {
        Map<String, Object> map = new HashMap<>();
        // One per-user file is both the download target and the offline cache.
        cachePath = MyApplication.getUserJsonDir() + "/new_course.json";
        map.put("act", "channel_course");
        map.put("user_id", user_id);
        map.put("channel_id", 1);
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestCourses(map);
        } else {
            loadCourseFile(cachePath);
        }
    }

    private void requestCourses(Map<String, Object> map) {
        // cachePath is passed as the destination file. The success path parses the returned file,
        // and the error path reads whatever is already stored at cachePath, so an older list can
        // be shown.
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", map, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onCourseFileLoaded(result);
            }

            public void onCourseFileLoaded(File result) {
                super.onSuccess(result);
                loadCourseFile(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // If no readable cache exists at cachePath, loadCourseFile takes its error branch.
                loadCourseFile(cachePath);
            }
        });
    }

    private void loadCourseFile(String path) {
        String json = AppUtil.readTextFile(path);
        // An unreadable, empty or malformed file ends here and leaves allCourses and the shown
        // list unchanged.
        if (TextUtils.isEmpty(json) || !AppUtil.isValidJson(json)) {
            setERROR();
            return;
        }
        CourseBean courseBean = gson.fromJson(json, CourseBean.class);
        // Only status 1 replaces the list; any other status calls setDismissDialog and keeps the
        // previous courses.
        if (courseBean.getStatus() == 1) {
            setDismissDialog();
            allCourses = courseBean.getCourse_list();
            for(Course course : allCourses){
                try {
                    // A failed save for one course is logged and the loop moves on, so the list
                    // still shows every parsed course.
                    dbUtils.saveCourse(course);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Each load resets the list to the first span, rangeDays[0] = -30, whatever filter was
            // selected before.
            filterByDays(0);
        } else {
            setDismissDialog();
        }
    }

    /**
     * 设置天数过滤器
     */
    private void setupRangeFilter() {
        rangeAdapter = new YearAdapter(this, rangeLabels);
        hl_rq.setAdapter(rangeAdapter);
        hl_rq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before filtering. position indexes rangeDays directly, so
                // the strip items must follow the array order.
                rangeAdapter.setSelectedPosition(position);
                rangeAdapter.notifyDataSetChanged();
                filterByDays(position);
            }
        });
    }

    @OnClick({R.id.btn_select, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  // 返回
                finish();
                break;
            case R.id.btn_select: //过滤
                // Leaving date mode restores the day-span strip at its first entry and refilters
                // by rangeDays[0]. Entering it hides that strip and rebuilds both date strips.
                if (dateMode) {
                    dateMode = false;
                    btnSelect.setImageResource(R.mipmap.botton_qijian);
                    rl_date.setVisibility(View.GONE);
                    hl_rq.setVisibility(View.VISIBLE);
                    hl_rq.setSelection(0);
                    rangeAdapter.setSelectedPosition(0);
                    filterByDays(0);
                } else {
                    dateMode = true;
                    btnSelect.setImageResource(R.mipmap.botton_nianyue);
                    rl_date.setVisibility(View.VISIBLE);
                    hl_rq.setVisibility(View.GONE);
                    // Builds new adapters and listeners on each entry, so the date strips start
                    // again at the first year and first month.
                    setupDateFilter();
                }
                break;
        }
    }

    /**
     * Month texts shown in hl_month. The year listener replaces this array and the month listener
     * indexes it, so a month position is read against the year picked last.
     */
    String[] dateValues;
    YearAdapter rangeAdapter;
    /**
     * Position of the chosen year in yearOptions. It is kept between clicks so a month click can
     * rebuild the year-month pattern.
     */
    int selectedYearIndex = 0;

    /**
     * 设置月份数据
     */
    public void setupDateFilter() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String[] yearOptions = DateUtil.getYearOptions();
        String[] monthOptions = DateUtil.getMonthOptions();
        dateValues = new String[month];
        dateValues = monthOptions;
        final MonthAdapter monthAdapter = new MonthAdapter(this, dateValues);
        hl_month.setAdapter(monthAdapter);
        hl_month.setSelection(0);
        monthAdapter.setSelectedPosition(0);

        final YearAdapter yearAdapter = new YearAdapter(this, yearOptions);
        hl_year.setAdapter(yearAdapter);
        selectedYearIndex = 0;
        yearAdapter.setSelectedPosition(0);
        yearAdapter.notifyDataSetChanged();
        // The first filter joins the calendar's current year, a dash and the first month text.
        filterByMonth(year + "-" + dateValues[0]);
        hl_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filter;
                selectedYearIndex = position;
                yearAdapter.setSelectedPosition(position);
                yearAdapter.notifyDataSetChanged();
                // Position 0 gets DateUtil's month options; any later year gets all twelve months
                // from 12 down to 01.
                if (position == 0) {
                    dateValues = monthOptions;
                    monthAdapter.updateItems(dateValues, 0);
                    monthAdapter.setSelectedPosition(0);
                    monthAdapter.notifyDataSetInvalidated();
                    filter = yearOptions[0] + "-" + dateValues[0];
                } else {
                    dateValues = new String[]{"12", "11", "10", "09", "08", "07", "06", "05", "04", "03", "02", "01"};
                    monthAdapter.updateItems(dateValues, 0);
                    monthAdapter.setSelectedPosition(0);
                    monthAdapter.notifyDataSetInvalidated();
                    filter = yearOptions[position] + "-" + dateValues[0];
                }
                // Picking a year also selects its first month, so the list is refiltered by that
                // year and month at once.
                filterByMonth(filter);
            }
        });

        hl_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthAdapter.setSelectedPosition(position);
                monthAdapter.notifyDataSetChanged();
                // Joins the remembered year with the month at this position in the array the year
                // listener last set.
                String filter = yearOptions[selectedYearIndex] + "-" + dateValues[position];
                filterByMonth(filter);
            }
        });
    }

    /**
     * 按月过滤，如2016-01
     *
     * @param pattern 年月字符串
     */
    void filterByMonth(String pattern) {
        // Empties the list object the adapter was built with, rather than creating a new list.
        filteredCourses.removeAll(filteredCourses);
        for (Course course : allCourses) {
            // A substring test: the pattern matches when its characters appear anywhere in
            // create_time. A course whose create_time lacks them is left out.
            if (course.getCreate_time().indexOf(pattern) != -1) {
                filteredCourses.add(course);
            }
        }
        courseAdapter.setCourses(filteredCourses);
    }

    /**
     * 按天过滤
     *
     * @param rangeIndex rangeDays 中的下标
     */
    void filterByDays(int rangeIndex) {
        filteredCourses.removeAll(filteredCourses);
        // rangeIndex must be a valid index into rangeDays (0 to 4). The comparison is on strings, so
        // create_time and the cutoff must share a format whose text order follows date order.
        // Because the test is strictly greater, a create_time equal to the cutoff is left out.
        String basedDate = DateUtil.getDateAfterDays(rangeDays[rangeIndex]);
        for (Course course : allCourses) {
            if (course.getCreate_time().compareTo(basedDate) > 0) {
                filteredCourses.add(course);
            }
        }
        // setCourses receives the list just refilled, so the adapter shows exactly the courses
        // that passed.
        courseAdapter.setCourses(filteredCourses);
    }
}
