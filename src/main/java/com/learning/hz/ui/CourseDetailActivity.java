/*
 * Shows one course, chosen by the course_id intent extra, with its details, intro and directory
 * tabs, and a video area for courseware type "1". onCreate binds views, sizes the video box and
 * reads the course from the local database. When online, it first asks the server whether the user
 * has chosen the course, to set the label on tv. loadCourseDetails then uses the cached course, or
 * fetches and saves it through fetchCourse. Both routes end in downloadManifest, which imports the
 * manifest's Scorms and calls showCourse to reveal the content. courseNo and coursewareType must
 * be set before downloadManifest runs.
 */
package com.learning.hz.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.FragmentListPagerAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.bean.Scorm;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.fragment.DirectoryFragment;
import com.learning.hz.ui.fragment.IntroFragment;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * The gesture, touch and seek-bar callbacks implemented below either do nothing or return false,
 * so none of them consumes an event or changes playback.
 */
public class CourseDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.bg_play)
    ImageView bgPlay;
    @Bind(R.id.bg_video)
    ImageView bgVideo;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * maxVolume and currentVolume are read from STREAM_MUSIC once in onCreate and are not
     * refreshed anywhere in this file.
     */
    private int maxVolume;
    private int currentVolume;
    private String courseId;
    @Bind(R.id.id_switch_tab_ll)
    LinearLayout idSwitchTabLl;
    @Bind(R.id.id_tab_directory_ll)
    LinearLayout idTabDirectoryLl;
    @Bind(R.id.id_tab_intro_ll)
    LinearLayout idTabIntroLl;
    @Bind(R.id.iv_full_back)
    ImageView ivFullBack;
    @Bind(R.id.iv_zoom)
    ImageView ivZoom;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    private Course course;
    /**
     * Created in initPlayer and cancelled in onDestroy. A cancelled Timer accepts no further
     * tasks.
     */
    private Timer timer;
    @Bind(R.id.ll_course)
    LinearLayout llCourse;
    @Bind(R.id.ll_video)
    FrameLayout llVideo;
    @Bind(R.id.ll_video_cache)
    LinearLayout ll_video_cache;
    @Bind(R.id.id_page_vp)
    MyViewPager mPageVp;
    @Bind(R.id.ll_view)
    ScrollView mScrollView;
    @Bind(R.id.id_intro_tv)
    TextView mTabIntroTv;
    @Bind(R.id.id_directory_tv)
    TextView mTabDirectoryTv;
    @Bind(R.id.mvideo)
    VideoView mVideoView;
    @Bind(R.id.rlController)
    RelativeLayout mediaControler;
    private Scorm currentScorm;
    private IntroFragment introFragment;
    private DirectoryFragment directoryFragment;

    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.rl_full_title)
    RelativeLayout rl_full_title;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.sb_video_progress)
    SeekBar sbar;
    private FragmentListPagerAdapter pagerAdapter;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_coruse_cre)
    TextView tvCoruseCre;
    @Bind(R.id.tv_course_name)
    TextView tvCourseName;
    @Bind(R.id.tv_course_pre)
    TextView tvCoursePre;
    @Bind(R.id.tv_current_time)
    TextView tvCurrentTime;
    @Bind(R.id.tv_full_title)
    TextView tvFullTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * currentPage mirrors the tab shown. selectedPage is written only by the page listener, so it
     * stays 0 until the user changes page.
     */
    private int currentPage;
    private int selectedPage;
    @Bind(R.id.video_right)
    LinearLayout videoRight;
    private boolean isLoading = false;
    private int pendingCount = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * timer is assigned only in initPlayer, so this relies on onCreate having reached that call.
     * Cancelling dialogTimer also drops a dismiss task that showCourse may still have pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        dialogTimer.cancel();
    }

    @Override
    void update() {
        super.update();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // The enrol label, video area and details stay hidden until showCourse reveals them, so
        // any load path that ends in an error or dismissal leaves them hidden.
        tv.setVisibility(View.INVISIBLE);
        llVideo.setVisibility(View.INVISIBLE);
        mScrollView.setVisibility(View.INVISIBLE);

        tvTitle.setText("课程信息");

        // Fixes a 16:9 box with integer division, for example width 1080 gives 1080 * 9 / 16 =
        // 607. Using RelativeLayout.LayoutParams assumes llVideo sits inside a RelativeLayout.
        llVideo.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getScreenWidth(), MyApplication.getScreenWidth() * 9 / 16));
        courseId = getIntent().getStringExtra("course_id");

        // Registered app-wide here and cleared in onPause.
        MyApplication.setMainHandler(handler);

        gestureDetector = new GestureDetector(this, this);
        rl.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A non-null result is a course saved by an earlier fetchCourse, which lets
        // loadCourseDetails skip the course request.
        course = dbUtils.getCourseById(courseId);
        // initPlayer runs before any request starts, so the player listeners and timer exist
        // before a callback can reach showCourse.
        initPlayer();

        // When offline, the status request is skipped and loadCourseDetails runs at once, so a
        // cached course still shows from its saved manifest.
        if (netWorkUtil.isNetworkConnected()) {
            // This request only decides the text on tv. Success and error both continue to
            // loadCourseDetails, so details load whatever the enrolment status is.
            Map<String, Object> map = new HashMap<>();
            map.put("act", "is_choose_course");
            map.put("user_id", user_id);
            map.put("course_id", courseId);
            HttpHelper.postEncrypted("http://courses.example/api/device/newindex.php", map, new EmptyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    onCourseStatus(result);

                }

                public void onCourseStatus(String result) {
                    super.onSuccess(result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A body that fails to parse leaves jsonObject null, and a missing status
                    // field reads as 0. Both show the join text; only {"status":1} shows the
                    // withdraw text.
                    int status = jsonObject != null ? jsonObject.optInt("status") : 0;
                    if (status == 1) {
                        tv.setText("退选该课程");
                    } else {
                        tv.setText("参加该课程");
                    }
                    loadCourseDetails();
                }

                @Override
                public void onError(Throwable err, boolean isOnCallback) {
                    super.onError(err, isOnCallback);
                    tv.setText("参加该课程");
                    loadCourseDetails();
                }
            });

        } else {
            loadCourseDetails();
        }

    }

    /**
     * There are three outcomes: a cached course goes straight to the manifest; with no cached
     * course it fetches when online; otherwise it only toasts, and the page stays hidden.
     */
    void loadCourseDetails() {
        if (course != null) {
            coursewareType = course.getCourseware_type();
            courseNo = course.getCourse_no();
            downloadManifest();
        } else {
            if (netWorkUtil.isNetworkConnected()) {
                setShowDialog();
                fetchCourse(courseId);
            } else {
                MessageUtils.showBottomToast(ctx, R.string.network_not_available);
            }
        }
    }

    private void fetchCourse(String id) {
        // The response is written to a fixed file under the user's JSON directory, so each fetch
        // overwrites the previous one.
        String oneCourseJsonPath = MyApplication.getUserJsonDir() + "/oneCourse.json";
        Map<String, Object> map = new HashMap<>();
        map.put("act", "course");
        map.put("user_id", user_id);
        map.put("course_id", id);
        HttpHelper.postToFile("http://courses.example/api/device/newindex.php", map, oneCourseJsonPath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File file) {
                onCourseFileLoaded(file);

            }

            public void onCourseFileLoaded(File file) {
                super.onSuccess(file);
                String content = AppUtil.readTextFile(file.getAbsolutePath());
                // Empty or invalid JSON goes to setERROR without parsing; valid JSON with a status
                // other than 1 only dismisses the dialog and leaves course null.
                if (!TextUtils.isEmpty(content) && AppUtil.isValidJson(content)) {
                    CourseBean courseBean = gson.fromJson(content, CourseBean.class);
                    int status = courseBean.getStatus();
                    if (status == 1) {
                        course = courseBean.getCourse();
                        // Type "6" is stored as "1" before saving, so both this load and later
                        // cached loads treat it as type "1" and show the video area.
                        if (course.getCourseware_type().equals("6"))
                            course.setCourseware_type("1");
                        // courseNo must be set before downloadManifest, which builds the local
                        // manifest path from it.
                        courseNo = course.getCourse_no();
                        coursewareType = course.getCourseware_type();
                        try {
                            // Saving lets the next opening take the cached branch of
                            // loadCourseDetails. A DbException is only printed, and the manifest
                            // download still starts.
                            dbUtils.saveCourse(course);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        downloadManifest();
                    } else {
                        setDismissDialog();

                    }
                } else {
                    setERROR();
                }
            }

            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                super.onError(err, isOnCallback);
                setERROR();

            }
        });
    }

    /**
     * Sets up the seek bar, touch and player callbacks once per activity. A touch on the video
     * shows the controls without consuming the event.
     */
    private void initPlayer() {
        timer = new Timer();
        sbar.setOnSeekBarChangeListener(this);
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showControls();
                // Returning false leaves the touch unconsumed, so the VideoView still handles it
                // after the controls are shown.
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Prepared means playback can start, so ll_video_cache is hidden and the play icon
                // is refreshed from the player's state.
                ll_video_cache.setVisibility(View.GONE);
                updatePlayButton();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * Receives delayed message 789 from showControls. handleMessage defers straight to Handler's
     * own handling.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set from either the cached or the fetched course. showCourse compares coursewareType with
     * "1", and downloadManifest uses courseNo for its path.
     */
    public String coursewareType;
    public String courseNo;

    /**
     * Requires at least one Scorm stored for the course, because get(0) is read directly. Runs
     * after a manifest import or when an earlier manifest file exists.
     */
    public void showCourse() {
        List<Scorm> scorms = dbUtils.getScormsByCourse(course.getId());
        // Skips a leading type-1 entry when there is another one: [type 1, B] picks B, while [type
        // 2, B] or a single [type 1] picks the first.
        if (scorms.size() > 1 && (scorms.get(0).getType() == 1)) {
            currentScorm = scorms.get(1);
        } else {
            currentScorm = scorms.get(0);
        }
        // Two seconds after showCourse runs, the loading dialog is dismissed if it is still
        // showing.
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog_loading.isShowing())
                    dialog_loading.dismiss();
            }
        }, 2000);
        // Only type "1" shows the video area; every other value, including null-safe literals
        // compared here, hides it with GONE so it takes no space.
        if (!coursewareType.equals("1")) {
            llVideo.setVisibility(View.GONE);
        } else {
            llVideo.setVisibility(View.VISIBLE);

        }
        tv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        tvCourseName.setText(course.getCourse_name());
        tvCoruseCre.setText(course.getCredit());
        tvCoursePre.setText(course.getPeriod());
        mScrollView.setOnTouchListener(new ScrollTouchListener());
        // setupViewPager runs only after the course fields are filled, so its fragments are added
        // once per successful load.
        setupViewPager();
    }

    private void setupViewPager() {

        introFragment = new IntroFragment();
        directoryFragment = new DirectoryFragment();
        // The add order fixes the page positions: 0 is the intro and 1 is the directory, which the
        // tab switch below relies on.
        fragments.add(introFragment);
        fragments.add(directoryFragment);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        mPageVp.setAdapter(pagerAdapter);
        // The listener is registered only after this call, so it does not fire for the initial
        // page. currentPage and the selected tab are therefore set by hand.
        mPageVp.setCurrentItem(1);
        currentPage = 1;
        idTabDirectoryLl.setSelected(true);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int vpPosition) {
                // Only positions 0 and 1 have cases. Each case selects one tab layout and clears
                // the other, so exactly one looks selected after a swipe.
                switch (vpPosition) {
                    case 0:
                        idTabIntroLl.setSelected(true);
                        idTabDirectoryLl.setSelected(false);
                        currentPage = 0;
                        break;
                    case 1:
                        currentPage = 1;
                        idTabIntroLl.setSelected(false);
                        idTabDirectoryLl.setSelected(true);
                        break;
                }
                selectedPage = vpPosition;
            }
        });

    }

    /*
    * 课程信息滚动区域的触摸监听，不消费事件
    */
    private class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With only a default branch, every action returns false, so the ScrollView's own
            // scrolling still runs.
            switch (event.getAction()) {
                default:
                    return false;
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return false;
    }

    /**
     * Read by showControls to decide whether the full-screen title is shown; exitFullScreen sets
     * it back to false.
     */
    private boolean isFullScreen = false;
    /**
     * While true, showControls does not schedule message 789, so the controls are left visible.
     */
    private boolean keepControlsVisible = true;
    /**
     * A daemon timer, so its thread does not keep the process alive. It runs showCourse's dismiss
     * task and is cancelled in onDestroy.
     */
    private Timer dialogTimer = new Timer(true);
    /**
     * Filled by setupViewPager and handed to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Shows the player controls, and the full-screen title when in full screen. Any pending 789 is
     * removed first, so repeated touches restart the 5000 ms delay instead of queueing several
     * messages.
     */
    private void showControls() {
        mediaControler.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            rl_full_title.setVisibility(View.VISIBLE);
        }

        if (handler.hasMessages(789)) {
            handler.removeMessages(789);
        }
        if (!keepControlsVisible) {
            handler.sendEmptyMessageDelayed(789, 5000);
        }
    }

    /*
    * 根据播放状态切换播放按钮图标
    */
    public void updatePlayButton() {
        if (mVideoView.isPlaying()) {
            if (!iv_play.getDrawable().equals(getResources().getDrawable(R.mipmap.btn_pause_blue))) {
                iv_play.setImageResource(R.mipmap.btn_pause_blue);
            }
        } else if (!iv_play.getDrawable().equals(getResources().getDrawable(R.mipmap.btn_play_blue))) {
            iv_play.setImageResource(R.mipmap.btn_play_blue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv, R.id.bg_play, R.id.iv_full_back, R.id.iv_zoom, R.id.iv_play})
    public void onClick(View view) {
        // Of the ids bound to this method, only iv_back and iv_full_back have a case. Clicks on
        // tv, bg_play, iv_zoom and iv_play reach default.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_full_back:
                exitFullScreen();
                break;
            default:
                break;
        }
    }

    /*
    * 下载并解析课件的 imsmanifest.xml
    * 下载失败时若本地已有该文件则直接使用
    */
    public void downloadManifest() {
        setShowDialog();
        // A course_url ending in /c1 gives .../c1/imsmanifest.xml. The copy is saved in the folder
        // for courseNo.
        String url = course.getCourse_url() + "/" + "imsmanifest.xml";
        final String targetPath = MyApplication.getCourseFolder(courseNo) + "/imsmanifest.xml";
        HttpHelper.downloadFile(url, targetPath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File file) {
                onManifestLoaded(file);
            }

            public void onManifestLoaded(File file) {
                super.onSuccess(file);
                CourseParser parser = new CourseParser(ctx);
                // Imports the Scorms from the downloaded manifest into the database before
                // showCourse reads them back by course id.
                parser.importScorms(course, targetPath);
                showCourse();
            }

            @Override
            public void onError(Throwable err, boolean isOnCallback) {
                super.onError(err, isOnCallback);
                // On a failed download, an existing file from an earlier run is used as is.
                // importScorms is not rerun, so showCourse reads the Scorms saved by that earlier
                // import.
                if (AppUtil.fileExists(targetPath)) {
                    showCourse();
                } else {
                    setDismissDialog();
                    MessageUtils.showBottomToast(ctx, R.string.network_not_available);
                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clears the app-wide handler reference so it no longer points at this activity's handler
        // while it is paused.
        MyApplication.setMainHandler(null);
    }

    /**
     * Restores the portrait layout: it shows the normal title and tv, hides the full-screen title
     * and the time label, and shows the details again.
     */
    public void exitFullScreen() {
        rl_title.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        rl_full_title.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Uses the same 16:9 integer sizing as onCreate, for example width 720 gives 405.
        llVideo.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getScreenWidth(), (MyApplication.getScreenWidth() * 9 / 16)));
        ivZoom.setImageResource(R.mipmap.btn_fullsrc_blue);
        // Clearing the flag makes later showControls calls leave rl_full_title hidden.
        isFullScreen = false;
        tvCurrentTime.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

}
