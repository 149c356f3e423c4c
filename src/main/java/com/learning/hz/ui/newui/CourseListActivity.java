/*
 * Shows a paged, pull-to-refresh list of courses of one kind, chosen by the "type" extra, and
 * opens a course screen when a row is tapped. Each load builds request parameters for that kind
 * and posts them with HttpHelper, which writes the reply to a cache file for that kind. The reply
 * is then read back from that file and parsed. The fields page, hasNoMore and courses carry state
 * between loads: a pull-down starts again at page 1, and a pull-up asks for the page after the
 * last one that returned rows.
 */
package com.learning.hz.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.learning.hz.bean.UserCourseBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.BaseActivity;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class CourseListActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;

    /**
     * The ListView inside pull_refresh_list; the adapter and item clicks are set on it.
     */
    private ListView listView;

    CourseListAdapter courseAdapter;
    private String cacheFilePath;
    // 1 热门课程，2 精品课程，3 专题课程，6 已完成的课程
    int courseType;

    /**
     * courseAdapter is built with this same list. Page-1 reloads empty it in place and later pages
     * add to it, while type 6 replaces it with a new list.
     */
    private List<Course> courses = new ArrayList<Course>();
    /**
     * Number of the next page to request. It starts at 1 and goes up by one after each load of
     * type 1, 2 or 3 that returned rows.
     */
    private int page = 1;
    /**
     * Set when the last page had fewer than 10 rows; a pull-up then shows a toast instead of
     * loading.
     */
    private boolean hasNoMore = false;
    String subjectId;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_list);
        ButterKnife.bind(this);
        // A missing extra gives 0, which matches no case in loadCourses or parseResponse.
        courseType = getIntent().getIntExtra("type", 0);
        subjectId = getIntent().getStringExtra("subject_id");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        listView = pull_refresh_list.getRefreshableView();
        // BOTH turns on pull-down to reload and pull-up to load the next page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Going back to page 1 lets resetForRefresh clear the old rows before the
                        // new ones are added.
                        page = 1;
                        hasNoMore = false;
                        loadCourses(page);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (hasNoMore) {
                            MessageUtils.showToast(CourseListActivity.this,
                                    R.string.tv_no_course, Toast.LENGTH_SHORT);
                            // No request is made here, so this runnable closes the indicator after
                            // 500 ms instead of a finished load.
                            pull_refresh_list.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    pull_refresh_list.onRefreshComplete();
                                }
                            }, 500);
                        } else {
                            loadCourses(page);
                        }

                    }
                });
        courseAdapter = new CourseListAdapter(ctx, courses, courseType);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ctx, CourseActivity.class);
                // The code treats position 1 as the first course, courses.get(0), so each position
                // is read as one past its index in courses.
                intent.putExtra("course_id", courses.get(position - 1).getId());
                ctx.startActivity(intent);
            }
        });
        // First load, at page 1.
        loadCourses(page);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    /**
     * cacheFilePath is the local file the response is saved to, one file name per type. An unknown
     * type sends an empty parameter map and leaves cacheFilePath as it was.
     */
    private void loadCourses(int pageNo) {
        // Example: type 3 with subjectId "12" writes to the user JSON dir as 12_course_1.json and
        // sends act course_list, user_id, subject_id 12 and the page number.
        Map<String, Object> params = new HashMap<String, Object>();
        switch (courseType) {
            case 1:
                cacheFilePath = MyApplication.getUserJsonDir()
                        + "/hot_course_1.json";
                params.put("act", "channel_course");
                params.put("user_id", user_id);
                params.put("channel_id", 2);
                params.put("page", pageNo);
                break;
            case 2:
                cacheFilePath = MyApplication.getUserJsonDir()
                        + "/best_course_1.json";
                params.put("act", "channel_course");
                params.put("user_id", user_id);
                params.put("channel_id", 3);
                params.put("page", pageNo);
                break;
            case 3:
                cacheFilePath = MyApplication.getUserJsonDir() + "/" + subjectId
                        + "_course_1.json";
                params.put("act", "course_list");
                params.put("user_id", user_id);
                params.put("subject_id", subjectId);
                params.put("page", pageNo);
                break;
            case 6:
                cacheFilePath = MyApplication.getUserJsonDir()
                        + "/user_course_completed_1.json";
                params.put("act", "user_course");
                params.put("user_id", user_id);
                params.put("page", pageNo);
                params.put("type", 1);
                break;
            default:
                break;
        }
        // Offline, no request is made. The list keeps its rows, the prompt shows only if there are
        // none, and the pull indicator is closed.
        if (netWorkUtil.isNetworkConnected()) {
            tv_prompt.setVisibility(View.GONE);
            // The dialog opened here is closed by setDismissDialog in the error callback and in
            // the branches of parseResponse.
            setShowDialog();
            requestCourses(params);
        } else {
            updateEmptyView();
            pull_refresh_list.onRefreshComplete();
        }

    }

    private void requestCourses(Map<String, Object> params) {
        // postToFile saves the reply at cacheFilePath, and onSuccess parses that file from disk,
        // so the cache file is also the input to parsing.
        HttpHelper.postToFile("http://www.courses.example/api/device/newindex.php", params,
                cacheFilePath, new EmptyCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        parseResponse(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        super.onError(e, isOnCallback);
                        setDismissDialog();
                        // Only a failed first page shows the prompt; a failed later page keeps the
                        // rows already listed.
                        if (page == 1) {
                            tv_prompt.setVisibility(View.VISIBLE);
                        }
                        pull_refresh_list.onRefreshComplete();
                    }

                });
    }

    /**
     * Reads the saved reply and fills the list according to courseType. Text that is empty or not
     * valid JSON goes to setERROR instead.
     */
    private void parseResponse(String jsonPath) {
        String jsonStr = AppUtil.readTextFile(jsonPath);
        if (!TextUtils.isEmpty(jsonStr) && AppUtil.isValidJson(jsonStr)) {
            switch (courseType) {
                case 1:
                case 2:
                case 3:
                    CourseBean courseBean = gson.fromJson(jsonStr, CourseBean.class);
                    // A status other than 1 still runs resetForRefresh, so a failed reload of page
                    // 1 empties the list and updateEmptyView then shows the prompt.
                    if (courseBean.getStatus() == 1) {
                        // Runs before page++, so it still sees page 1 on a reload.
                        resetForRefresh();
                        List<Course> courseList = courseBean.getCourse_list();
                        if (courseList != null && courseList.size() > 0) {
                            // Example: page 1 returns 10 rows, so page becomes 2 and hasNoMore
                            // stays false. If page 2 then returns 4 rows, page becomes 3 and
                            // hasNoMore is set, so the next pull-up only shows the toast.
                            page++;
                        }
                        if (courseList != null && courseList.size() > 0) {
                            courses.addAll(courseList);
                            // Saves every course in the list, including those from earlier pages,
                            // not only courseList. A DbException is printed and the loop goes on.
                            for (Course course : courses) {
                                try {
                                    dbUtils.saveCourse(course);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            courseAdapter.setCourses(courses);
                            setDismissDialog();
                            if (courseList.size() < 10) {
                                hasNoMore = true;
                            } else {
                                hasNoMore = false;
                            }
                        } else {
                            // An empty or missing list ends paging without adding rows.
                            setDismissDialog();
                            hasNoMore = true;
                        }
                    } else {
                        resetForRefresh();
                        setDismissDialog();
                    }
                    // Shows the prompt when nothing is listed, for example after an empty first
                    // page.
                    updateEmptyView();
                    break;
                case 6:
                    // This type shows the completed courses of the answer, which are written to the
                    // database too, and is not paged. page and hasNoMore are never changed here, so
                    // every pull-up asks for page 1 again.
                    UserCourseBean userCourseBean = gson.fromJson(jsonStr,
                            UserCourseBean.class);
                    if (userCourseBean.getStatus() == 1) {
                        CourseParser courseParser = new CourseParser(ctx);
                        // 将解析的课程写入数据库, 更新列表
                        courses = courseParser.parseCourses(jsonStr, dbUtils);
                        // courses now points to the parsed list and the adapter gets it through
                        // setCourses; a null result is treated as empty here and in
                        // updateEmptyView.
                        if (courses != null && courses.size() > 0) {
                            tv_prompt.setVisibility(View.GONE);
                            courseAdapter.setCourses(courses);
                        } else {
                            tv_prompt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A status other than 1 keeps the list already held and only sets the
                        // prompt from it.
                        if (courses != null && courses.size() > 0) {
                            tv_prompt.setVisibility(View.GONE);
                            courseAdapter.setCourses(courses);
                        } else {
                            tv_prompt.setVisibility(View.VISIBLE);
                        }
                    }
                    setDismissDialog();
                    break;
                default:
                    break;
            }

        } else {
            setERROR();
        }
        // Closes the indicator on every outcome, including text that could not be parsed.
        pull_refresh_list.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the list only on page 1, in place, so the list the adapter holds is emptied too. It
     * closes the refresh indicator in either case.
     */
    void resetForRefresh() {
        if (page == 1) {
            courses.removeAll(courses);
            courseAdapter.setCourses(courses);
        }
        pull_refresh_list.onRefreshComplete();
    }

    /**
     * 更新空显示容器.
     */
    void updateEmptyView() {
        // 如果数组为空，要显示出空的容器
        if (courses != null && courses.size() > 0) {
            // A null list is shown the same way as an empty one.
            tv_prompt.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.VISIBLE);
        }
    }


}
