/*
 * Shows a course list in a pull-to-refresh list whose rows can be swiped to reveal a delete
 * button. The "type" extra picks the source: type 5 loads enrolled courses page by page from the
 * server, and type 7 lists the courses downloaded into the local database. For server pages,
 * requestCourseList writes the response to a cache file. handleCourseResponse then parses that
 * file, appends the courses to the shared courses list and moves pageNumber forward. A swipe
 * delete stores its row in pendingDeletePosition and opens a confirmation dialog. Confirming calls
 * deleteCourse, which either removes the local download or asks the server to drop the enrolment.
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
import com.learning.hz.adapter.CourseListAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.UserCourseBean;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.BaseActivity;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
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

public class NewCourseDeleteActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshSwipeListView pull_refresh_list;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;

    private SwipeMenuListView listView;

    /**
     * Backing list handed to the adapter. Server pages are appended to it, while the type 7 paths
     * replace it with a fresh list from the database and pass that list to the adapter again.
     */
    private List<Course> courses = new ArrayList<Course>();
    CourseListAdapter courseAdapter;
    int courseType;
    String title;

    /**
     * Number of the next page to request. It starts at 1, goes back to 1 on pull-down, and grows
     * only after a non-empty page arrives.
     */
    private int pageNumber = 1;
    /**
     * Set once a page brings fewer than 10 courses, so pulling up shows a toast instead of sending
     * another request.
     */
    private boolean noMoreData = false;

    /**
     * Row chosen in the swipe menu. It is kept here because the shared dialog listener gets no
     * position of its own.
     */
    private int pendingDeletePosition;

    /**
     * File that the server response is written to. Each page overwrites the same file before it is
     * parsed.
     */
    private String jsonCachePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_delete);
        ButterKnife.bind(this);
        courseType = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        // Only type 5 fetches pages from the server, so pulling in both directions is enabled only
        // there.
        if(courseType == 5) {
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> swipeMenuListViewPullToRefreshBase) {
                // A pull-down starts again at page 1; handleCourseResponse clears the old rows
                // when it sees page 1.
                pageNumber = 1;
                noMoreData = false;
                loadCourses(pageNumber);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> swipeMenuListViewPullToRefreshBase) {
                // When the last page is already loaded, the refresh indicator is closed after a
                // 500 ms delay rather than inside this callback.
                if (noMoreData) {
                    MessageUtils.showToast(NewCourseDeleteActivity.this, R.string.tv_no_course, Toast.LENGTH_SHORT);
                    pull_refresh_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh_list.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // pageNumber already holds the next unfetched page, because it was incremented
                    // after the previous page arrived.
                    loadCourses(pageNumber);
                }

            }
        });
        listView = pull_refresh_list.getRefreshableView();
        courseAdapter = new CourseListAdapter(this, courses,courseType);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ctx, CourseActivity.class);
                // Clicked positions are one ahead of the courses index: tapping position 3 opens
                // courses.get(2).
                intent.putExtra("course_id", courses.get(i-1).getId());
                ctx.startActivity(intent);
            }
        });
        // create the swipe menu of the ListView
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255,
                        0, 0)));
                // set item width
                deleteItem.setWidth(300);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int adapterViewPosition, SwipeMenu menu, int index) {
                // The menu's position is used unchanged as the index into courses by deleteCourse.
                pendingDeletePosition = adapterViewPosition;
                // The creator adds just one menu item, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
                        builder.setTitle("提示");
                        // For downloaded courses the question is about deleting the downloaded
                        // resources; otherwise it is about withdrawing from the course.
                        if (courseType == 7) {
                            builder.setMessage("您确定删除这门课程下载的资源？");
                        } else {
                            builder.setMessage("您确定退选这门课程？");
                        }
                        builder.setPositiveButton(R.string.confirm, dialogClickListener);
                        builder.setNegativeButton(R.string.cancel,dialogClickListener);
                        builder.create().show();
                        break;
                }
            }
        });

        // First load uses page 1; the list and adapter are already set up at this point.
        loadCourses(pageNumber);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, closes any refresh indicator left open and redraws the rows
        // from the current list.
        pull_refresh_list.onRefreshComplete();
        if(courseAdapter != null)
            courseAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter hides the field of the same name. Callers always pass the field, and
     * handleCourseResponse reads the field, so the two must stay equal.
     */
    private void loadCourses(int pageNumber) {

        Map<String, Object> params = new HashMap<String, Object>();
        switch (courseType) {
            case 5:
                params.put("act", "user_course");
                params.put("user_id", user_id);
                params.put("page", pageNumber);
                params.put("type", 0);
                jsonCachePath = MyApplication.getUserJsonDir() + "/user_course.json";
                // Offline, no request is sent: the empty prompt is shown only when page 1 was
                // wanted, and the refresh indicator is closed.
                if (netWorkUtil.isNetworkConnected()) {
                    setShowDialog();
                    requestCourseList(params);
                } else {
                    if(pageNumber == 1){
                        tv_prompt.setVisibility(View.VISIBLE);
                    }else{
                        tv_prompt.setVisibility(View.GONE);
                    }
                    pull_refresh_list.onRefreshComplete();
                }
                break;
            case 7:
                // Downloaded courses come from the database in one ordered list, with no paging.
                courses = dbUtils.getDownloadedCoursesOrdered();
                if (courses != null && courses.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                    courseAdapter.setCourses(courses);
                } else {
                    tv_prompt.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void requestCourseList(Map<String, Object> params) {
        // The response body is saved to jsonCachePath, and on success the saved file is handed to
        // handleCourseResponse.
        HttpHelper.postToFile("http://www.portal.example/api/device/newindex.php", params, jsonCachePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                handleCourseResponse(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setDismissDialog();
                // After a failed request the prompt appears only for page 1, leaving rows already
                // shown in place for later pages.
                if(pageNumber == 1){
                    tv_prompt.setVisibility(View.VISIBLE);
                }else{
                    tv_prompt.setVisibility(View.GONE);
                }
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the saved response and only uses it when the text is non-empty valid JSON and its
     * status field is 1. Any other outcome just dismisses the progress dialog.
     */
    private void handleCourseResponse(String jsonPath) {
        String json_course = AppUtil.readTextFile(jsonPath);
        if (!TextUtils.isEmpty(json_course) && AppUtil.isValidJson(json_course)) {
            UserCourseBean userCourse = gson.fromJson(json_course, UserCourseBean.class);
            if (userCourse.getStatus() == 1) {
                if(pageNumber == 1){
                    // Page 1 means a fresh load or a pull-down, so the old rows are cleared before
                    // the new page is appended.
                    courses.removeAll(courses);
                    pull_refresh_list.onRefreshComplete();
                    courseAdapter.setCourses(courses);
                }
                // The same JSON text is parsed a second time into Course objects, with dbUtils
                // passed to the parser.
                List<Course> parsedCourses = new CourseParser(ctx).parseCourses(json_course, dbUtils);
                if(parsedCourses != null && parsedCourses.size()>0){
                    // Example: page 1 with 10 courses sets pageNumber to 2 and noMoreData to
                    // false; page 2 with 4 courses sets pageNumber to 3 and noMoreData to true.
                    pageNumber++;
                }
                courses.addAll(parsedCourses);
                Logger.logDebug("list数据：" + parsedCourses.size());
                if (parsedCourses.size() > 0) {
                    if (courses != null && courses.size() > 0) {
                        tv_prompt.setVisibility(View.GONE);
                        courseAdapter.setCourses(courses);
                    } else {
                        tv_prompt.setVisibility(View.VISIBLE);
                    }
                    setDismissDialog();
                    // A page shorter than 10 entries is taken to be the last one.
                    if(parsedCourses.size()<10) {
                        noMoreData = true;
                    }else{
                        noMoreData = false;
                    }
                } else {
                    setDismissDialog();
                    // An empty page also marks the end, and pageNumber is left unchanged.
                    noMoreData =true;
                }
            } else {
                setDismissDialog();
            }
        } else {
            setDismissDialog();
        }
        // Prompt visibility is settled from the whole list, not just the last page, whichever
        // branch ran above.
        if (courses != null && courses.size() > 0) {
            tv_prompt.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.VISIBLE);
        }
        pull_refresh_list.onRefreshComplete();
    }
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Positive button dismisses the dialog and deletes the row saved in pendingDeletePosition;
     * negative only dismisses it.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteCourse(pendingDeletePosition, null);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The position indexes courses directly. The second argument is not read.
     */
    private void deleteCourse(int pendingDeletePosition, Object o) {

        if(courseType == 7){
            Course local_course = courses.get(pendingDeletePosition);
            String courseId = local_course.getId();
            List<Scorm> scorms = dbUtils.getScormsByCourse(courseId);
            // Each of the course's downloads that is still running has a cancel handle in
            // DownloadManager.cancelables under its course_sco_id, and that handle is cancelled
            // before the course's records go.
            for (int i = 0; i < scorms.size(); i++) {
                org.xutils.common.Callback.Cancelable cancelable = DownloadManager.cancelables.get(scorms.get(i).getCourse_sco_id());
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            // Moves the download queue on, since the cancelled downloads may have been the active
            // ones.
            downloadManager.downloadNext();
            dbUtils.deleteDownloadedCourse(courseId, local_course.getCourse_no());
            // The list is reloaded from the database instead of removing one row, so the order
            // matches the stored ordering.
            courses = dbUtils.getDownloadedCoursesOrdered();
            courseAdapter.setCourses(courses);
        }else{
            final Course course =  courses.get(pendingDeletePosition) ;
            // Copies are taken so the async callback removes the row chosen at confirmation time,
            // even if pendingDeletePosition changes before the reply.
            final int position = pendingDeletePosition;
            final  String courseId = course.getId();
            if(netWorkUtil.isNetworkConnected()) {
                setShowDialog();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("act", "choose_course_del");
                params.put("user_id", user_id);
                params.put("course_id", courseId);
                HttpHelper.postEncrypted("http://www.portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        setDismissDialog();
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject data = null;
                            try {
                                data = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparsable reply is handled like a network error: it goes
                                // through onError, and the method returns before touching the
                                // list.
                                onError(e, false);
                                return;
                            }
                            int status = data.optInt("status");
                            String message = data.optString("message");
                            String elective_count = data.optString("elective_count");
                            // Only status 1 removes the course locally, updates its elective count
                            // from the reply, and drops the row. In both cases the server's
                            // message is shown as a toast.
                            if (status == 1) {
                                dbUtils.deleteCourse(courseId, course.getCourse_no());
                                dbUtils.updateElectiveCount(courseId, elective_count);
                                courses.remove(position);
                                courseAdapter.setCourses(courses);
                                if (courses.size() == 0) {
                                    tv_prompt.setVisibility(View.VISIBLE);
                                }
                                MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);
                            } else {
                                MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);
                            }
                        } else {
                            // An empty reply is treated as a network failure.
                            MessageUtils.showToastText(ctx, "请检查网络连接！", Toast.LENGTH_SHORT);
                        }

                        pull_refresh_list.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        setERROR();
                        pull_refresh_list.onRefreshComplete();
                    }
                });
            }else {
                // Offline, nothing is deleted; the rows are only redrawn.
                courseAdapter.notifyDataSetChanged();
                pull_refresh_list.onRefreshComplete();
            }
        }

        // For the server path this runs as soon as the request is sent, before the reply, so it
        // reflects the list as it was.
        if (courses != null && courses.size() > 0) {
            tv_prompt.setVisibility(View.GONE);
            courseAdapter.setCourses(courses);
        } else {
            tv_prompt.setVisibility(View.VISIBLE);
        }
        pull_refresh_list.onRefreshComplete();
    }
}
