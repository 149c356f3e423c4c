/*
 * Shows one of two course lists, chosen by the intent's "type" extra, and removes entries the user
 * slides away. Type 5 lists the user's chosen courses: they are fetched into a local JSON file, or
 * read from it offline, parsed into dbUtils and shown. Deleting one of them sends
 * choose_course_del. Type 7 lists downloaded courses from dbUtils, and deleting one cancels its
 * in-flight SCORM downloads and removes the records. onDelete stores the row and asks for
 * confirmation, and confirmListener then calls deleteCourse.
 */
package com.learning.hz.ui;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseDeleteAdatpet;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.UserCourseBean;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.http.EmptyCallback;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;
import com.learning.hz.widget.DelSlideListView;
import com.learning.hz.widget.OnDeleteListioner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;

public class CourseDeleteActivity extends BaseActivity implements DialogInterface.OnCancelListener, OnDeleteListioner {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_course)
    DelSlideListView mListView;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;
    /**
     * Taken from the intent: 5 shows chosen courses and 7 shows downloaded ones. Any other value
     * loads nothing, so the list stays empty.
     */
    int type;
    String courseTitle;
    CourseDeleteAdatpet adapter;
    /**
     * Positions from row clicks and deletes index into this list, so it must match what the
     * adapter last received. Each reload replaces it.
     */
    private List<Course> courses = new ArrayList<>();
    /**
     * Path of the cached user_course.json, set only for type 5. It serves both as the download
     * target and as the offline fallback.
     */
    private String localFilePath;
    /**
     * Row chosen in onDelete. It is held until the confirmation dialog answers, because the dialog
     * callback receives no position.
     */
    private int deletePosition;
    /**
     * Serves both dialog buttons: positive dismisses and deletes the stored row, negative only
     * dismisses.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteCourse(deletePosition, null);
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
        setContentView(R.layout.activity_course_delete);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 0);
        courseTitle = getIntent().getStringExtra("title");
        tvTitle.setText(courseTitle);

        // The adapter starts with the empty list and gets data later through setCourses. The
        // activity registers as delete listener on both the list view and the adapter, so either
        // can reach onDelete.
        adapter = new CourseDeleteAdatpet(ctx, courses, type);
        mListView.setAdapter(adapter);
        mListView.setDeleteListioner(this);
        adapter.setOnDeleteListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens CourseActivity with the tapped row's course id; position indexes courses
                // directly.
                Intent intent = new Intent(ctx, CourseActivity.class);
                intent.putExtra("course_id", courses.get(position).getId());
                ctx.startActivity(intent);
            }
        });

        loadCourses();
    }

    /**
     * Redraws the rows on returning to this screen, for example from a CourseActivity opened from
     * a row, without reloading data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Type 5 with a network shows the loading dialog and downloads to localFilePath. Offline, it
     * parses the last cached file directly. Type 7 needs no network and reads downloaded courses
     * from the database in order.
     */
    private void loadCourses() {
        Map<String, Object> params = new HashMap<>();
        switch (type) {
            case 5:// 已选课程
                params.put("act", "user_course");
                params.put("user_id", user_id);
                localFilePath = MyApplication.getUserJsonDir() + "/user_course.json";
                if (netWorkUtil.isNetworkConnected()) {
                    setShowDialog();
                    downloadCourses(params);
                } else {
                    handleCourseFile(localFilePath);
                    setDismissDialog();
                }
                break;
            case 7:// 已下载课程
                courses = dbUtils.getDownloadedCoursesOrdered();
                if (courses != null && courses.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                    adapter.setCourses(courses);
                } else {
                    tv_prompt.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void downloadCourses(Map<String, Object> params) {
        // The response is written to localFilePath. On error the dialog is dismissed and the
        // previously cached file is parsed instead, so the list falls back to the last data saved.
        HttpHelper.postToFile("http://www.edu-portal.example/api/device/newindex.php", params, localFilePath, new EmptyCallback<File>() {

            @Override
            public void onSuccess(File result) {
                handleFile(result);
            }

            public void handleFile(File file) {
                super.onSuccess(file);
                handleCourseFile(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                setDismissDialog();
                handleCourseFile(localFilePath);
            }
        });
    }

    /**
     * Every path ends by reading dbUtils.getUserCourses and dismissing the dialog. Only readable
     * JSON whose status is 1 is parsed into the database first. For example, status 0 leaves the
     * database unchanged and shows the courses already stored. The final branch, for an empty or
     * invalid file, does not change tv_prompt.
     */
    private void handleCourseFile(String coursePath) {
        String response = AppUtil.readTextFile(coursePath);
        if (!TextUtils.isEmpty(response) && AppUtil.isValidJson(response)) {
            UserCourseBean bean = gson.fromJson(response, UserCourseBean.class);
            if (bean.getStatus() == 1) {
                CourseParser parser = new CourseParser(ctx);
                parser.parseCourses(response, dbUtils);
                courses = dbUtils.getUserCourses();
                if (courses != null && courses.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                    adapter.setCourses(courses);
                } else {
                    tv_prompt.setVisibility(View.VISIBLE);
                }
                setDismissDialog();
            } else {
                courses = dbUtils.getUserCourses();
                if (courses != null && courses.size() > 0) {
                    tv_prompt.setVisibility(View.GONE);
                    adapter.setCourses(courses);
                } else {
                    tv_prompt.setVisibility(View.VISIBLE);
                }
                setDismissDialog();
            }
        } else {
            courses = dbUtils.getUserCourses();
            adapter.setCourses(courses);
            setDismissDialog();
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Every row may be deleted.
     */
    @Override
    public boolean isCandelete(int position) {
        return true;
    }

    /**
     * The prompt depends on type: type 7 asks about removing the downloaded resources, and other
     * types ask about dropping the course.
     */
    @Override
    public void onDelete(int position) {
        deletePosition = position;
        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        builder.setTitle("提示");
        if (type == 7) {
            builder.setMessage("您确定删除这门课程下载的资源？");
        } else {
            builder.setMessage("您确定退选这门课程？");
        }
        builder.setPositiveButton(R.string.confirm, confirmListener);
        builder.setNegativeButton(R.string.cancel, confirmListener);
        builder.create().show();
    }

    @Override
    public void onBack() {

    }

    /**
     * For type 7 the whole removal is local, and the list is then reloaded from the database. For
     * other types the server is asked first, and local data changes only after a status 1 reply.
     */
    private void deleteCourse(int position, Object obj) {
        if (type == 7) {// 删除已下载的资源
            Course course = courses.get(position);
            String courseId = course.getId();
            List<Scorm> scorms = dbUtils.getScormsByCourse(courseId);
            for (int i = 0; i < scorms.size(); i++) {
                // cancelables is keyed by course_sco_id. A SCORM with no entry has nothing to
                // cancel and is skipped.
                Cancelable cancelable = DownloadManager.cancelables.get(scorms.get(i).getCourse_sco_id());
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            // Called once, after all of this course's downloads are cancelled and before its
            // records are deleted.
            downloadManager.downloadNext();
            dbUtils.deleteDownloadedCourse(courseId, course.getCourse_no());
            mListView.deleteItem();
            courses = dbUtils.getDownloadedCoursesOrdered();
            adapter.setCourses(courses);
        } else {// 删除已选课程
            final Course course = courses.get(position);
            final String courseId = course.getId();
            if (netWorkUtil.isNetworkConnected()) {
                setShowDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("act", "choose_course_del");
                params.put("user_id", user_id);
                params.put("course_id", courseId);
                HttpHelper.postEncrypted("http://www.edu-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        super.onError(e, isOnCallback);
                        setERROR();
                    }

                    // The reply is read as JSON with status, message and elective_count. An
                    // unparsable reply runs setERROR and an empty one shows a network toast. The
                    // server's message is toasted for both status outcomes.
                    public void handleResult(String result) {
                        super.onSuccess(result);
                        setDismissDialog();
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (json == null) {
                                setERROR();
                                return;
                            }
                            int status = json.optInt("status");
                            String message = json.optString("message");
                            String elective_count = json.optString("elective_count");
                            if (status == 1) {// 退选成功
                                // On status 1 the course leaves the database and its elective
                                // count takes the server's figure. Then the row at the captured
                                // position is removed from courses before the list and adapter
                                // refresh.
                                dbUtils.deleteCourse(courseId, course.getCourse_no());
                                dbUtils.updateElectiveCount(courseId, elective_count);// 更新选课人数
                                courses.remove(position);
                                mListView.deleteItem();
                                adapter.notifyDataSetChanged();
                                MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);
                            } else {
                                MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);
                            }
                        } else {
                            MessageUtils.showToastText(ctx, "请检查网络连接！", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                // Offline, nothing is deleted; the refresh redraws the slid row, so the course
                // stays in place.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
