/*
 * Shows a course's table of contents as an expandable list and, below it, a download bar with the
 * downloaded size, the free space and a delete action. onCreate caches the host CourseActivity and
 * the application, which every later step uses, so it must run before onResume. onResume builds
 * the groups from the database, makes a new adapter with all groups expanded, and registers the
 * fragment's handler with the application. Refreshes arrive by three paths: the activity's
 * selection listener, onDownloadStateChanged, and handler message 100. Each refresh may call
 * postHeightUpdate, which reports the list container's height back to the activity.
 */
package com.learning.hz.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.CourseExpandableAdapter;
import com.learning.hz.bean.Directory;
import com.learning.hz.bean.Scorm;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.Logger;
import com.learning.hz.view.CustomExpandableListView;

import org.xutils.common.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录Fragment
 */
public class DirectoryFragment extends BaseFragment {
    @Bind(R.id.elv_list)
    CustomExpandableListView elvList;
    @Bind(R.id.sco_dir)
    ScrollView mScrollView;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.tv_downloaded)
    TextView tv_downloaded;
    @Bind(R.id.rl_downLoadCourse)
    LinearLayout rl_downLoadCourse;
    @Bind(R.id.ll_scroll)
    LinearLayout ll_scroll;
    private LayoutInflater inflater;
    private CourseActivity courseActivity;
    private CourseExpandableAdapter adapter;
    /**
     * Group rows for the list: one Directory per scorm of type 1, holding that scorm and its child
     * scorms.
     */
    private List<Directory> directories = new ArrayList<>();
    /**
     * downloadedSize, availableBytes and availableSpace are set by updateStorageInfo: the bytes in
     * the course folder, the free bytes on external storage, and the free bytes as display text.
     */
    private long downloadedSize = 0;
    private long availableBytes = 0;
    private String availableSpace;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the handler is released, so no refresh reaches the
        // views of a destroyed fragment.
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Messages 100 and 200 are removed so no queued refresh runs while the fragment is paused.
        // The application drops the handler until onResume registers it again, so nothing else
        // can post through it meanwhile.
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            app.setWorkHandler(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The host must be a CourseActivity, or this cast fails.
        courseActivity = (CourseActivity) getActivity();
        app = (MyApplication) activity.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity reports events through this listener. groupPos -1 redraws the rows and the
        // download bar, and -2 redraws the rows only. Any other value selects the row at
        // groupPos/childPos without redrawing.
        courseActivity.setSelectionListener(new CourseActivity.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean needReload, int groupPos, int childPos) {
                // Events that arrive before onResume has built the adapter are ignored.
                if (adapter == null){
                    return;
                }
                if (groupPos == -1) {
                    adapter.notifyDataSetChanged();
                    updateDownloadState();
                    // When no reload is needed and coursewareType is not "5", the bar is forced
                    // visible with a 0MB size, replacing the text updateDownloadState just set.
                    // Otherwise the bar is hidden.
                    if (!needReload && !courseActivity.coursewareType.equals("5")) {
                        rl_downLoadCourse.setVisibility(View.VISIBLE);
                        tv_downloaded.setText("本课程已下载0MB,可用空间" + availableSpace);
                    } else if(needReload){
                        rl_downLoadCourse.setVisibility(View.GONE);
                    }else {
                        rl_downLoadCourse.setVisibility(View.GONE);
                    }
                    postHeightUpdate();
                } else if (groupPos == -2){
                    adapter.notifyDataSetChanged();
                    postHeightUpdate();
                } else {
                    adapter.setSelection(groupPos, childPos);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets other code post message 100 to this fragment through the application; onPause
        // clears the registration.
        app.setWorkHandler(handler);
        updateDownloadState();
        // The tree is rebuilt on every resume: each scorm of type 1 becomes a group, and its
        // children are the scorms found by its sco_id.
        List<Scorm> scorms = courseActivity.dbUtils.getScormsByCourse(courseActivity.course.getId());
        directories = new ArrayList<>();
        for (int i = 0; i < scorms.size(); i++) {
            Scorm scorm = scorms.get(i);
            Directory directory = new Directory();
            if (scorm.getType() == 1) {
                directory.setmScorm(scorm);
                directory.setmScorms(courseActivity.dbUtils.getScormsByGroup(scorm.getSco_id()));
                directories.add(directory);
            }
        }
        Logger.logDebug("查看是否重新加载*************************************************");
        // A new adapter is created on each resume and replaces the previous one.
        initAdapter();
        elvList.setOnTouchListener(new ListTouchListener());
        elvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // atTop is true only while row index 0 is the first visible row.
                if (firstVisibleItem >= 1) {
                    atTop = false;
                } else {
                    atTop = true;
                }
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int inity = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int movey = (int) event.getY();
                        if (v.getScrollY() == 0 && movey - 0 > 10 && courseActivity.coursewareType.equals("1") && atTop) {
                        }
                        break;
                }
                // Returning false leaves the ScrollView's own scrolling unchanged.
                return false;
            }
        });
        postHeightUpdate();
    }

    private void initAdapter() {
        adapter = new CourseExpandableAdapter(courseActivity, activity,this, inflater, directories, courseActivity.courseNo);
        elvList.setAdapter(adapter);

        // The count is read before any group is expanded, while the list holds only group rows, so
        // it equals the number of groups. For example, 3 chapters give 3, and groups 0 to 2 are
        // expanded.
        int groupCount = elvList.getCount();
        for (int i = 0; i < groupCount; i++) {
            elvList.expandGroup(i);
        }
        // Consuming every group click stops groups from collapsing, so all children stay shown.
        elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    public void updateStorageInfo() {
        // Free space is the available block count times the block size. blockSize is a long, so
        // the product is computed in 64 bits: 2,000,000 blocks of 4096 bytes give 8,192,000,000
        // bytes without int overflow.
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        availableBytes = sf.getAvailableBlocks()
                * blockSize;
        availableSpace = Formatter.formatFileSize(context, availableBytes);
        String path = MyApplication.getCourseFolder(courseActivity.course.getCourse_no());
        downloadedSize = AppUtil.getFolderSize(new File(path));
    }

    /**
     * Shows the bar only when the user has this course and coursewareType is not "5". The delete
     * action is enabled only if some part of the course is downloaded; otherwise it is greyed out,
     * made non-clickable, and the size shown is 0MB. It needs the views bound in onCreateView and
     * the fields set in onCreate.
     */
    public void updateDownloadState() {
        updateStorageInfo();
        if (courseActivity.dbUtils.hasUserCourse(courseActivity.course.getId()) && !courseActivity.coursewareType.equals("5")) {
            if (rl_downLoadCourse.getVisibility() == View.GONE) {
                rl_downLoadCourse.setVisibility(View.VISIBLE);
            }
            boolean needDelete = courseActivity.dbUtils.hasAnyDownloaded(courseActivity.course.getId());
            Logger.logDebug(needDelete + "");
            if (needDelete) {
                tv_downloaded.setText("本课程已下载" + AppUtil.formatFileSize(downloadedSize) +
                        ",可用空间" + availableSpace);
                // getResources throws when the fragment is not attached, so in that case the
                // colour falls back to 0.
                int color = isAdded() ? getResources().getColor(R.color.blue1) : 0;
                tv_delete.setTextColor(color);
                tv_delete.setClickable(true);
                // Each refresh replaces the previous click listener with a new one.
                tv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(activity).setMessage("是否确定删除？")
                                .setCancelable(false)
                                .setPositiveButton(
                                        activity.getResources().getString(
                                                R.string.confirm),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Playback is paused, and each running download of
                                                // this course's scorms, looked up by course_sco_id,
                                                // is cancelled. Only then are the database rows and
                                                // the course folder removed, the label reset to 0MB
                                                // and the rows redrawn.
                                                courseActivity.pauseDownloadedVideo();
                                                List<Scorm> scorms = courseActivity.dbUtils.getScormsByCourse(courseActivity.course.getId());
                                                for (int i = 0; i < scorms.size(); i++) {
                                                    Callback.Cancelable cancelable = DownloadManager.cancelables
                                                            .get(scorms.get(i).getCourse_sco_id());
                                                    if (cancelable != null) {
                                                        cancelable.cancel();
                                                    }
                                                }
                                                // Once this course's tasks are cancelled, the
                                                // download queue moves on to its next item.
                                                courseActivity.downloadManager.downloadNext();
                                                courseActivity.dbUtils.deleteDownloadedCourse(courseActivity.course.getId(),
                                                        courseActivity.course.getCourse_no());
                                                AppUtil.deleteRecursively(new File(MyApplication.getCourseFolder(courseActivity.course.getCourse_no())));
                                                tv_downloaded.setText("本课程已下载0MB,可用空间" + availableSpace);
                                                adapter.notifyDataSetChanged();
                                            }
                                        })
                                .setNegativeButton(
                                        activity.getResources().getString(
                                                R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                            }
                                        }).show();
                    }
                });
            } else {
                tv_downloaded.setText("本课程已下载0MB,可用空间" + availableSpace);
                tv_delete.setTextColor(Color.GRAY);
                tv_delete.setClickable(false);
            }
        } else {
            rl_downLoadCourse.setVisibility(View.GONE);
        }
    }

    /**
     * Set by the list's scroll listener in onResume.
     */
    boolean atTop = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields become null here, which is what the task in postHeightUpdate checks for.
        ButterKnife.unbind(this);
    }

    public void postHeightUpdate(){
        // The 300 ms delay lets the list lay out its changed rows first, so the height passed to
        // tab 2 of the activity includes them.
        ll_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ll_scroll == null) return; // the view is gone
                courseActivity.updateTabState(2, ll_scroll.getHeight());
            }
        }, 300);
    }

    /**
     * Uses the same groupPos codes as the selection listener, but reloads the groups from the
     * database first. Any groupPos below -2 is ignored.
     */
    public void onDownloadStateChanged(boolean needReload, int groupPos, int childPos){
        if (adapter == null){
            return;
        }
        if (groupPos == -1) {
            refreshAdapter();
            adapter.notifyDataSetChanged();
            updateDownloadState();
            if (!needReload && !courseActivity.coursewareType.equals("5")) {
                rl_downLoadCourse.setVisibility(View.VISIBLE);
                tv_downloaded.setText("已下载0MB,可用" + availableSpace);
            } else if(needReload){
                rl_downLoadCourse.setVisibility(View.GONE);
            }else {
                rl_downLoadCourse.setVisibility(View.GONE);
            }
            postHeightUpdate();
        } else if (groupPos == -2){
            refreshAdapter();
            adapter.notifyDataSetChanged();
            postHeightUpdate();
        } else if (groupPos > -1){
            refreshAdapter();
            adapter.setSelection(groupPos, childPos);
        }
    }

    /**
     * Reloads the groups and passes the list to the adapter. Notifying the adapter is left to the
     * caller.
     */
    public void refreshAdapter(){
        loadDirectories();
        adapter.setDirectories(directories);
    }

    public void loadDirectories() {
        // Removing the list from itself empties it in place, so the same list object is refilled.
        directories.removeAll(directories);
        // Here the course is looked up by courseActivity.courseId, and each group's children by
        // its course_sco_id.
        List<Scorm> scorms = courseActivity.dbUtils.getScormsByCourse(courseActivity.courseId);
        for (int i = 0; i < scorms.size(); i++) {
            Scorm scorm = scorms.get(i);
            Directory directory = new Directory();
            if (scorm.getType() == 1) {
                directory.setmScorm(scorm);
                directory.setmScorms(courseActivity.dbUtils.getScormsByGroup(scorm.getCourse_sco_id()));
                directories.add(directory);
            }
        }
    }

    /**
     * Created with the default constructor, so it runs on the thread that creates the fragment.
     * Message 100 redraws the rows and refreshes the download bar; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 刷新下载状态
                case 100:
                    adapter.notifyDataSetChanged();
                    updateDownloadState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the activity's tab bar when the user drags down on an unscrolled list and
     * coursewareType is "1". For example, a press at y=200 and a move to y=215 give 15 > 10, so
     * the bar is shown; a move to y=208 does not. Returning false keeps normal list scrolling.
     */
    private class ListTouchListener implements View.OnTouchListener {
        /**
         * Y position of the last ACTION_DOWN, in pixels within the list.
         */
        int inity;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    inity = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int movey = (int) event.getY();
                    if (v.getScrollY() == 0 && movey - inity > 10 && courseActivity.coursewareType.equals("1")) {
                        courseActivity.showTabBar();
                    }
                    break;
            }
            return false;
        }

    }
}
