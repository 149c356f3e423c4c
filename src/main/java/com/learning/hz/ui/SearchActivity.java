/*
 * Runs a keyword search over courses and lists the results. onCreate binds the views, swaps the
 * back arrow for a cancel text and attaches CourseListAdapter. Submitting a non-empty query while
 * online shows a dialog and posts the keyword, and the response body is written to
 * search_course.json in the user's JSON directory. parseCourseResult then reads that file, saves
 * each returned course to the local database and hands the list to the adapter. The dialog is
 * dismissed when a response is parsed, and a failed request or unreadable file goes to setERROR.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseListAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.search)
    SearchView search;
    @Bind(R.id.lv_search)
    ListView lvSearch;
    /**
     * The field is replaced rather than refilled on each result, so every reassignment is followed
     * by adapter.setCourses to keep the list view in step.
     */
    List<Course> courses = new ArrayList<>();
    CourseListAdapter adapter;
    String cachePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        ivBack.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        tvTitle.setText("课程检索");
        adapter = new CourseListAdapter(this, courses, 4);
        lvSearch.setAdapter(adapter);
        initSearchView();
    }

    private void initSearchView() {
        // Keeps the query field expanded instead of collapsing it to a search icon.
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit sends no request and only clears any text filter on the list.
                if (TextUtils.isEmpty(query)) {
                    lvSearch.clearTextFilter();
                } else {
                    // When offline, nothing is sent and no message is shown here, so the current
                    // results stay on screen.
                    if (netWorkUtil.isNetworkConnected()) {
                        setShowDialog();
                        searchCourses(query);

                    }
                }
                // Runs for every submit, before any response arrives: the list scrolls to the top
                // and the box is cleared, and passing false to setQuery keeps the cleared text
                // from being submitted again.
                lvSearch.setSelection(0);
                search.setQuery("", false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so results
                // change only on submit.
                return false;
            }
        });
    }

    void searchCourses(String keyword) {
        Map<String, Object> params = new HashMap<>();
        // Every search writes to the same file, so each response replaces the one before.
        cachePath = MyApplication.getUserJsonDir() + "/search_course.json";
        params.put("act", "search");
        params.put("user_id", user_id);
        params.put("keyword", keyword);
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", params, cachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onFileDownloaded(result);
            }

            // Calls the parent onSuccess first, then parses the file that was just written, using
            // its absolute path.
            public void onFileDownloaded(File result) {
                super.onSuccess(result);
                parseCourseResult(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setERROR();
            }
        });
    }

    void parseCourseResult(String path) {
        String jsonText = AppUtil.readTextFile(path);
        // An empty or invalid body goes to setERROR without setDismissDialog being called here.
        if (!(TextUtils.isEmpty(jsonText)) && AppUtil.isValidJson(jsonText)) {
            CourseBean courseBean = gson.fromJson(jsonText, CourseBean.class);
            int status = courseBean.getStatus();
            // Status 1 carries a course list. Any other status empties the list on screen.
            if (status == 1) {
                setDismissDialog();
                courses = courseBean.getCourse_list();
                for (Course course : courses) {
                    try {
                        // A course that fails to save is printed and skipped. The rest are still
                        // saved, and all of them are still shown.
                        dbUtils.saveCourse(course);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                adapter.setCourses(courses);
            } else {
                // Empties the old list object before a new empty one replaces it.
                courses.removeAll(courses);
                courses = new ArrayList<>();
                adapter.setCourses(courses);
                setDismissDialog();
            }
        } else {
            setERROR();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        // Hides the soft keyboard opened by the search field before the screen closes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        finish();
    }
}
