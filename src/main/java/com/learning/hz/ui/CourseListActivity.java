/*
 * Shows a list of courses chosen by the "type" intent extra. loadCourses picks a cache file and
 * request parameters for that type. When online, it posts to the server, which writes the reply
 * into the cache file; when offline, it reads the cache file directly. Both paths end in
 * parseCourses, which parses the JSON and hands the list to the shared adapter. Types 1–3 save
 * each course to the database, while type 6 runs CourseParser and then reads the user's courses
 * back from the database.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseListAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.bean.UserCourseBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.HttpHelper;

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
    @Bind(R.id.lv_course)
    ListView mListView;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;

    String title;
    /**
     * Starts empty so the adapter has a list before the first load. parseCourses later replaces
     * this reference with the parsed or database list.
     */
    List<Course> courses = new ArrayList<>();

    int type;
    String subjectId;
    /**
     * Set by loadCourses for each type. The download target and the offline fallback file are the
     * same path, so a successful request refreshes the cache. It stays null for any type other
     * than 1, 2, 3 or 6.
     */
    private String cachePath;

    CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing. 0 matches no case in loadCourses, so no
        // parameters or cache path are set.
        type = getIntent().getIntExtra("type", 0);
        subjectId = getIntent().getStringExtra("subject_id");
        title = getIntent().getStringExtra("title");

        tvTitle.setText(title);

        // The adapter is created before loadCourses so that parseCourses can call setCourses on
        // it.
        adapter = new CourseListAdapter(ctx, courses, type);
        mListView.setAdapter(adapter);

        loadCourses();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the existing rows when the user comes back to this screen, without another
        // server request.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCourses() {
        Map<String, Object> map = new HashMap<>();
        // Types 1 and 2 use fixed channel and subject ids. Type 3 uses the subject_id extra and
        // names its cache file after it, so subject "7" gives "/7course.json".
        switch (type) {
            case 1:
                cachePath = MyApplication.getUserJsonDir() + "/hot_course.json";
                map.put("act", "channel_course");
                map.put("user_id", user_id);
                map.put("channel_id", 2);
                break;
            case 2:
                cachePath = MyApplication.getUserJsonDir() + "/best_course.json";
                map.put("act", "course_list");
                map.put("user_id", user_id);
                map.put("subject_id", 3);
                break;
            case 3:
                cachePath = MyApplication.getUserJsonDir() + "/" + subjectId + "course.json";
                map.put("act", "course_list");
                map.put("user_id", user_id);
                map.put("subject_id", subjectId);
                break;
            case 6:
                map.put("act", "user_course");
                map.put("user_id", user_id);
                cachePath = MyApplication.getUserJsonDir() + "/user_course.json";
                break;
        }
        // Online: show the progress dialog and download. Offline: parse whatever reply was cached
        // last time.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            requestCourses(map);
        } else {
            parseCourses(cachePath);
        }
    }

    private void requestCourses(Map<String, Object> map) {
        // postToFile saves the server reply at cachePath. onSuccess then parses that saved file.
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", map, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                parseCourses(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                if (type == 6) {
                    parseCourses(cachePath);
                } else {
                    parseCourses(cachePath);
                }
            }
        });
    }

    private void parseCourses(String path) {
        // An empty or invalid text, such as a missing cache file when offline on first use, goes
        // to setERROR and leaves the list unchanged.
        String result = AppUtil.readTextFile(path);
        if (!TextUtils.isEmpty(result) && AppUtil.isValidJson(result)) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                    CourseBean courseBean = gson.fromJson(result, CourseBean.class);
                    // Only status 1 replaces the list. Any other status just closes the progress
                    // dialog.
                    if (courseBean.getStatus() == 1) {
                        courses = courseBean.getCourse_list();
                        for (Course course : courses) {
                            try {
                                // A failed save of one course is logged, and the loop continues
                                // with the next course.
                                dbUtils.saveCourse(course);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.setCourses(courses);
                        setDismissDialog();
                    } else {
                        setDismissDialog();
                    }
                    break;
                case 6:
                    UserCourseBean userCourseBean = gson.fromJson(result, UserCourseBean.class);
                    if (userCourseBean.getStatus() == 1) {
                        // The raw reply goes to CourseParser together with the database helper.
                        // The shown list is then read back from the database instead of from the
                        // parsed bean.
                        new CourseParser(ctx).parseCourses(result, dbUtils);
                        courses = dbUtils.getUserCourses();
                        if (courses != null && courses.size() > 0) {
                            tv_prompt.setVisibility(View.GONE);
                            adapter.setCourses(courses);
                        } else {
                            tv_prompt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-1 status the current courses list is kept. The empty-state
                        // prompt appears only if that list is null or empty.
                        if (courses != null && courses.size() > 0) {
                            tv_prompt.setVisibility(View.GONE);
                            adapter.setCourses(courses);
                        } else {
                            tv_prompt.setVisibility(View.VISIBLE);
                        }
                    }
                    // For type 6 the progress dialog is closed on both outcomes.
                    setDismissDialog();
                    break;
            }
        } else {
            setERROR();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
