/*
 * Shows one course. The activity first settles whether the user has selected the course, then
 * loads the course from the local database or the server. It downloads and imports the
 * imsmanifest.xml, fills a two-page ViewPager and plays video scos in a VideoView. The steps run
 * in a fixed order, onCreate, loadCourse or fetchCourseInfo, loadManifest, then showCourseDetail,
 * because each later step reads course, courseNo and coursewareType set by an earlier one.
 * Playback state (currentScoId, lastPositionSeconds, sessionTime) is shared between the progress
 * timer, the handler's message codes and the DB writes made on a sco switch and in onStop. The
 * chapter list is rebuilt from the DB each time navigation needs it.
 */
package com.learning.hz.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.FragmentListPagerAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseBean;
import com.learning.hz.bean.Directory;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.User_Course;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.fragment.DirectoryFragment;
import com.learning.hz.ui.fragment.IntroFragment;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.DensityUtil2;
import com.learning.courseware.util.DownloadDialogHelper;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.Logger;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;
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
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * The activity is its own gesture, touch and seek-bar listener. Touches on rl change the volume
 * through onScroll, and drags on the seek bar seek the video.
 */
public class CourseActivity extends BaseActivity implements GestureDetector.OnGestureListener, OnTouchListener, SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.llView)
    LinearLayout llView;
    @Bind(R.id.sc_ll)
    LinearLayout sc_ll;
    @Bind(R.id.sc)
    ScrollView mScrollView;

    @Bind(R.id.id_page_vp)
    MyViewPager mPageVp;
    @Bind(R.id.ll_detail)
    LinearLayout ll_detail;
    @Bind(R.id.ll_tab)
    LinearLayout ll_tab;
    @Bind(R.id.id_intro_tv)
    TextView mTabIntroTv;
    @Bind(R.id.id_directory_tv)
    TextView mTabDirectoryTv;
    @Bind(R.id.id_tab_line_iv)
    ImageView mTabLineIv;

    @Bind(R.id.tv_other_course_name)
    TextView tv_other_course_name;
    @Bind(R.id.tv_coruse_cre)
    TextView tv_coruse_cre;
    @Bind(R.id.tv_course_pre)
    TextView tv_course_pre;
    @Bind(R.id.other_course_detail)
    LinearLayout course_other_detail;

    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.video_right)
    LinearLayout video_right;
    @Bind(R.id.ll_video)
    FrameLayout ll_video;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.rl_full_title)
    RelativeLayout rl_full_title;
    @Bind(R.id.mvideo)
    VideoView mVideoView;
    @Bind(R.id.iv_full_back)
    ImageView iv_full_back;
    @Bind(R.id.tv_full_title)
    TextView tv_full_title;
    @Bind(R.id.rlController)
    RelativeLayout mediaControler;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.tv_current_time)
    TextView tv_current_time;
    @Bind(R.id.iv_zoom)
    ImageView iv_zoom;
    @Bind(R.id.sb_video_progress)
    SeekBar sbar;
    @Bind(R.id.bg_video)
    ImageView bg_video;
    @Bind(R.id.bg_play)
    ImageView bg_play;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rl_top)
    LinearLayout rl_top;
    @Bind(R.id.ll_video_cache)
    LinearLayout ll_video_cache;


    FragmentListPagerAdapter pagerAdapter;   //viewpager适配器
    //滚动条offset
    public int detailOffset;
    //视频开始时间
    private int startSeconds;
    /**
     * Whole seconds, refreshed by each 987 message from the VideoView. durationSeconds stays 0
     * until a tick has run, and onStop uses that to skip saving.
     */
    private int durationSeconds = 0;
    private int positionSeconds = 0;
    /**
     * The last position seen by a 987 tick, in seconds. It is stored as the lesson location when
     * the sco changes or the activity stops. Completion resets it to 0, so a finished sco is
     * stored at position 0.
     */
    private int lastPositionSeconds = 0;
    //ViewPager滚动距离容器
    private int tabIndex, lastPage, contentWidth;
    //课程ID
    public String courseId, courseNo, coursewareType;
    //手机屏幕高度和宽度
    private int screenHeight, screenWidth;
    //详情区高度和标签栏高度
    private int llViewHeight, tabHeight;
    public int detailPadding;
    /**
     * The path or URL handed to the VideoView. Handling of 998 and 999 checks whether it contains
     * the course URL, which tells a sco built from the course URL apart from one using a download
     * path.
     */
    private String currentVideoUrl;
    public Course course;
    private Scorm currentScorm;
    /**
     * Id of the sco being played. It is empty until the first playScorm, and it is the key for
     * session time, lesson location and directory highlighting.
     */
    private String currentScoId;
    /**
     * While this popup is showing, the 789 auto-hide leaves the controls up. playNextSco and
     * updateDirectorySelection dismiss it.
     */
    public PopupWindow popupWindow;
    DirectoryFragment directoryFragment;
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread. onCreate also hands it to MyApplication. Of the codes handled here, this class
     * itself sends only 500, 789 and 987.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs the choice between playback and downloads made in resolvePlaybackConflict.
                case 999:
                    resolvePlaybackConflict();
                    break;
                // The TimerTask runs on the Timer's own thread, so it posts 789 instead of
                // touching views; the hide then happens on this handler 5000 ms later. Each 500
                // starts a new Timer, which ends its thread once it has posted.
                case 500://控制条消息handler
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            uiHandler.sendEmptyMessage(789);
                            timer.cancel();
                        }
                    }, 5000L); // 5000 毫秒后执行

                    break;

                // Hides the control bar and the full-screen title unless the popup is showing.
                case 789:
                    if (popupWindow != null && popupWindow.isShowing()) {

                    } else {
                        if (mediaControler != null) {
                            mediaControler.setVisibility(View.GONE);
                            rl_full_title.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Sent once a second by the progress task while the video plays. Both values are
                // whole seconds, and the seek bar uses seconds too. Example: a 3725000 ms video at
                // 65000 ms gives duration 3725 and position 65, so the label reads 01:05/02:05.
                // The minutes are taken modulo 60, so whole hours drop out of the text.
                case 987:
                    durationSeconds = mVideoView.getDuration() / 1000;
                    positionSeconds = mVideoView.getCurrentPosition() / 1000;
                    lastPositionSeconds = positionSeconds;
                    // The max is reset only when the duration has changed, so the bar is not
                    // reconfigured on every tick.
                    int durationProgress = sbar.getMax();
                    sbar.setProgress(positionSeconds);
                    if (durationProgress != durationSeconds)
                        sbar.setMax(durationSeconds);

                    int dmins = (durationSeconds / 60) % 60;
                    int dsces = durationSeconds % 60;
                    int pmins = (positionSeconds / 60) % 60;
                    int psecs = positionSeconds % 60;

                    String time = String.format("%02d:%02d", pmins, psecs)
                            + "/"
                            + String.format("%02d:%02d", dmins, dsces);
                    // Both labels get the same text. The zoom toggle keeps tv_current_time visible
                    // in full screen and tv_time visible in portrait.
                    tv_current_time.setText(time);
                    tv_time.setText(time);
                    updatePlayButton();
                    break;
                // Playback whose URL contains the course URL is paused. A download path that lacks
                // the course URL keeps playing.
                case 998:
                    if (mVideoView.isPlaying()) {
                        if (currentVideoUrl.contains(course.getCourse_url())) {
                            pauseVideo();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };


    private AudioManager audioManager;
    int slotOneValue = 0;
    int slotTwoValue = 0;
    int slotThreeValue = 0;
    int slotFourValue = 0;
    private int maxVolume, currentVolume;// 系统最大音量/当前音量
    private GestureDetector gestureDetector;
    /**
     * While this is true, showControls schedules no auto-hide. The hide then comes only from the
     * 500 message posted by playScorm.
     */
    private boolean controlsPinned = true;
    private int lastSeekPosition = 0;
    // 定时器
    //定时器刷新进度条
    private Timer progressTimer;
    /**
     * Kept so startProgressTimer can cancel the previous task, leaving one task ticking at a time.
     */
    private TimerTask progressTask;
    /**
     * Daemon timer for the delayed dismissal of the loading dialog in showCourseDetail. onDestroy
     * cancels it.
     */
    private Timer dialogTimer = new Timer(true);

    private boolean isFullscreen = false;// 是否切换到全屏
    private InputMethodManager inputMethodManager;// 软键盘
    /**
     * Becomes 1 on the first scroll after a touch-down and returns to 0 on ACTION_UP. onScroll
     * changes the volume only while it is 1.
     */
    private int volumeDragState;// 音量调节状态值，
    private boolean isTouchDown = false;// 是否刚按下
    /**
     * Millisecond position saved by pauseVideo and used by resumeVideo, which then sets it to -1.
     * Its starting value is 0, so a resume before any pause seeks to the start.
     */
    private int savedPosition;
    /**
     * Seconds of study for currentScoId. playScorm seeds it from the sco's stored session time,
     * and each progress tick adds one.
     */
    private int sessionTime;
    /**
     * Follows whether the local DB has a user-course row, and sets the label of the join button.
     */
    private boolean isJoined = false;
    /**
     * Receives directory selection changes. It is called without a null check, so it has to be set
     * before a course is joined, quit or played.
     */
    private SelectionListener selectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_one);
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        tv.setVisibility(View.INVISIBLE);
        ll_top.setVisibility(View.INVISIBLE);
        llView.setVisibility(View.INVISIBLE);

        int mWidth = MyApplication.getScreenWidth();
        // The video area is 16:9. A 1080-pixel width gives a height of 1080 * 9 / 16 = 607 after
        // integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mWidth * 9 / 16);//设置视频界面高度
        ll_video.setLayoutParams(params);

        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // a null reference.
        courseId = getIntent().getStringExtra("course_id") + "";

        tv_title.setText("课程信息");
        tv.setText("参加该课程");

        MyApplication.setMainHandler(uiHandler);

        //绑定触屏手势
        gestureDetector = new GestureDetector(this, this);
        // rl is long-clickable so its own touch handling takes ACTION_DOWN after onDown returns
        // false. Without that, the later move events that drive onScroll would not reach this
        // listener.
        rl.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        rl.setOnTouchListener(this);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

        // When online, the server is asked whether the course is selected, and every outcome,
        // errors included, ends in loadCourse. When offline, loading goes straight to the local
        // data.
        if (netWorkUtil.isNetworkConnected()) {
            setShowDialog();
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("act", "is_choose_course");
            requestParams.put("user_id", user_id);
            requestParams.put("course_id", courseId);
            HttpHelper.postEncrypted("http://www.study-portal.example/api/device/newindex.php", requestParams, new EmptyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Logger.logDebug("判断是否选课：" + result);
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON takes the same path as a network error: the
                        // course counts as not joined, then loadCourse runs.
                        onError(e, false);
                        return;
                    }
                    int status = jsonObj.optInt("status");
                    // Status 1 stores a local selection row. The label then follows the DB, so a
                    // row saved on an earlier visit also counts as joined.
                    if (status == 1) {
                        saveCourseSelection();
                    }
                    isJoined = dbUtils.hasUserCourse(courseId);
                    if (isJoined) {// 根据是否选课状态 显示不同内容
                        tv.setText("退选该课程");
                    } else {
                        tv.setText("参加该课程");
                    }
                    loadCourse();
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);
                    isJoined = false;
                    tv.setText("参加该课程");
                    loadCourse();
                }
            });

        } else {
            loadCourse();
        }

    }

    /**
     * Uses the course stored in the local DB when present. Otherwise it fetches it when online, or
     * shows the no-network toast.
     */
    void loadCourse() {
        course = dbUtils.getCourseById(courseId);
        if (course != null) {
            coursewareType = course.getCourseware_type();
            courseNo = course.getCourse_no();
            // loadManifest works asynchronously, so the video listeners are attached before the
            // manifest has been imported.
            loadManifest();
            bindVideoListeners();
        } else {
            if (netWorkUtil.isNetworkConnected()) {
                setShowDialog();
                fetchCourseInfo(courseId);
            } else {
                MessageUtils.showBottomToast(ctx, R.string.network_not_available);
            }
        }
    }

    protected void onStart() {
        super.onStart();
        // The icon follows the VideoView's actual state each time the activity comes back.
        updatePlayButton();
    }

    protected void onRestart() {
        super.onRestart();
        updatePlayButton();
    }

    /**
     * Writes the server's reply to oneCourse.json in the user's JSON folder, reads it back and
     * parses it with Gson into a CourseBean.
     */
    private void fetchCourseInfo(String course_id) {
        String path = MyApplication.getUserJsonDir() + "/oneCourse.json";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "course");
        params.put("user_id", user_id);
        params.put("course_id", courseId);

        HttpHelper.postToFile("http://www.study-portal.example/api/device/newindex.php", params, path, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File response) {
                super.onSuccess(response);
                String jsonString = AppUtil.readTextFile(response.getAbsolutePath());

                // An empty or non-JSON file shows the error state. A valid reply whose status is
                // not 1 only closes the loading dialog.
                if (!TextUtils.isEmpty(jsonString)
                        && AppUtil.isValidJson(jsonString)) {
                    CourseBean courseBean = gson.fromJson(jsonString, CourseBean.class);
                    if (courseBean.getStatus() == 1) {
                        course = courseBean.getCourse();
                        // Type "6" is stored as "1", so every later coursewareType check treats
                        // the two the same.
                        if (course.getCourseware_type().equals("6")) {
                            course.setCourseware_type("1");
                        }
                        courseNo = course.getCourse_no();
                        coursewareType = course.getCourseware_type();
                        try {
                            dbUtils.saveCourse(course);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        loadManifest();
                        bindVideoListeners();
                    } else {
                        setDismissDialog();
                    }
                } else {
                    setERROR();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                setERROR();
            }
        });
    }

    /**
     * Fetches the course's imsmanifest.xml into the course folder and imports its scos into the DB
     * before showCourseDetail reads them. course and courseNo must already be set.
     */
    public void loadManifest() {
        setShowDialog();
        String url = course.getCourse_url() + "/" + "imsmanifest.xml";
        String filePath = MyApplication.getCourseFolder(courseNo) + "/"
                + "imsmanifest.xml";
        HttpHelper.downloadFile(url, filePath, new EmptyCallback<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                CourseParser parser = new CourseParser(ctx);
                parser.importScorms(course, filePath);
                showCourseDetail();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                // When the download fails, a manifest kept from an earlier visit is imported
                // instead. If there is none, loading stops with the no-network toast.
                if (AppUtil.fileExists(filePath)) {
                    CourseParser parser = new CourseParser(ctx);
                    parser.importScorms(course, filePath);
                    showCourseDetail();
                } else {
                    setDismissDialog();
                    MessageUtils.showBottomToast(ctx, R.string.network_not_available);
                }
            }
        });
    }

    public void showCourseDetail() {
        Logger.logDebug(course.getId());
        // At least one sco must be stored for the course, because get(0) on an empty list throws.
        List<Scorm> scorms = dbUtils.getScormsByCourse(course.getId());

        // A type 1 first entry is skipped when another entry follows: for [type 1, other], the
        // second entry becomes currentScorm. A single entry is used whatever its type.
        if (scorms.size() > 1 && scorms.get(0).getType() == 1) {
            currentScorm = scorms.get(1);
        } else {
            currentScorm = scorms.get(0);
        }
        // The loading dialog is closed 2000 ms later on the timer's thread, whether or not the
        // views are ready.
        dialogTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (dialog_loading.isShowing()) {
                    dialog_loading.dismiss();
                }
            }
        }, 2000);// 手动关闭加载动画
        // The video area (ll_top) is shown only for courseware type "1".
        if (!coursewareType.equals("1")) {
            ll_top.setVisibility(View.GONE);
        } else {
            ll_top.setVisibility(View.VISIBLE);
        }

        tv.setVisibility(View.VISIBLE);
        llView.setVisibility(View.VISIBLE);

        // 处理判断detailOffset
        ll_tab.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            // Limits the offset computation to the first layout, although the listener stays
            // registered.
            private boolean firstLayout = true;

            @Override
            public void onGlobalLayout() {
                // Example: on a 1920-pixel screen with ll_top 607, rl_title 150, tv 120 and ll_tab
                // 100, detailOffset = 1920 - 877 - 100 = 943.
                if (firstLayout) {
                    firstLayout = false;
                    // 视频名称栏的高度 = （顶端容器+课程Title+选课按钮）
                    detailOffset = ll_top.getHeight() + rl_title.getHeight() + tv.getHeight();
                    // 滚动高度offset =屏幕高度 - 视频名称栏的高度 - mTabBarHeight（标签栏高度）
                    detailOffset = MyApplication.getScreenHeight() - detailOffset - ll_tab.getHeight();
                }
            }
        });

        tv_other_course_name.setText(course.getCourse_name());
        // Keeps the text before the first dot, so a credit of 2.5 shows 2. A value with no dot is
        // shown whole.
        tv_coruse_cre.setText(course.getCredit().split("\\.")[0]);
        tv_course_pre.setText(course.getPeriod().split("\\.")[0]);

        // Waits 300 ms so llView has been laid out. It then fixes ll_detail to llView's measured
        // height and records tabHeight for later height changes.
        llView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 以上一屏为ViewPage的高度初始化
                llViewHeight = llView.getHeight();
                tabHeight = ll_tab.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, llViewHeight);
                ll_detail.setLayoutParams(params);
            }
        }, 300);
        // 处理滚动到底部的监听
        mScrollView.setOnTouchListener(new ScrollTouchListener());

        // Builds both pages, then sizes the tab line to sit under page 1, where the pager opens.
        setupViewPager();
        initTabLineWidth();
    }

    // 控制标签栏的显示
    public void showTabBar() {
        ll_tab.setVisibility(View.VISIBLE);
    }

    // 控制标签栏的隐藏
    public void hideTabBar() {
        ll_tab.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, llViewHeight);
        ll_detail.setLayoutParams(params);
    }

    /**
     * Two pages: intro at 0 and directory at 1. The pager opens on the directory with its tab
     * highlighted and tabIndex 1. directoryFragment is kept for updateDirectorySelection.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        IntroFragment introFragment = new IntroFragment();
        directoryFragment = new DirectoryFragment();

        fragments.add(introFragment);// 课程简介页
        fragments.add(directoryFragment);// 目录页
        pagerAdapter = new FragmentListPagerAdapter(
                getSupportFragmentManager(), fragments);
        mPageVp.setAdapter(pagerAdapter);
        selectDefaultTab();
        mTabDirectoryTv.setTextColor(getResources().getColor(R.color.blue1));
        mPageVp.setCurrentItem(1);
        tabIndex = 1;
        /**
         * 设置ViewPager的滚动监听
         */
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Page 3 shows a hidden video area again for type "1" and sets the placeholder
                // images to match playback. Every other page hides the soft keyboard.
                if (pos == 3 && ll_top.getVisibility() == View.GONE && coursewareType.equals("1")) {
                    ll_top.setVisibility(View.VISIBLE);
                    if (mVideoView.isPlaying()) {
                        bg_play.setVisibility(View.GONE);
                        bg_video.setVisibility(View.GONE);
                    } else {
                        bg_play.setVisibility(View.VISIBLE);
                        bg_video.setVisibility(View.VISIBLE);
                    }
                    if (tabIndex != 2) {
                        ll_tab.setVisibility(View.VISIBLE);
                    } else {
                        // Posted so the scroll to the top runs after the current pass, and only if
                        // tabIndex is still 2 at that point.
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (tabIndex == 2) {
                                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                                }
                            }
                        });
                    }
                } else {
                    inputMethodManager.hideSoftInputFromWindow(
                            mPageVp.getWindowToken(), 0);
                }

                // Both tab labels turn grey first, then the selected one turns blue.
                selectDefaultTab();
                switch (pos) {
                    case 0:
                        mTabIntroTv.setTextColor(getResources().getColor(
                                R.color.blue1));
                        tabIndex = 0;
                        ll_tab.setVisibility(View.VISIBLE);
                        refreshIntro();
                        break;
                    case 1:// 目录

                        mTabDirectoryTv.setTextColor(getResources().getColor(
                                R.color.blue1));
                        tabIndex = 1;
                        ll_tab.setVisibility(View.VISIBLE);
                        if (isJoined) {
                        } else {
                        }
                        refreshDirectory();
                        break;
                    default:
                        break;
                }
                // Stored for onPageScrolled, which places the line from the page the drag started
                // on.
                lastPage = pos;
            }

            // The tab line is a quarter of contentWidth wide and slides one quarter between tabs.
            // With contentWidth 1080 (quarter 270), from page 0 at offset 0.5 the margin is 135.
            // From page 1 dragging back with positionOffset 0.5 it is -(0.5)*270 + 270 = 135.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                // Any other pair of lastPage and position keeps the current margin, and the params
                // are set again unchanged.
                if (lastPage == 0 && position == 0) {
                    params.leftMargin = (int) (positionOffset * (contentWidth * 1.0 / 4) + lastPage
                            * (contentWidth / 4));
                } else if (lastPage == 1 && position == 0) {
                    params.leftMargin = (int) (-(1 - positionOffset) * (contentWidth * 1.0 / 4) + lastPage
                            * (contentWidth / 4));
                }
                mTabLineIv.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectDefaultTab() {
        mTabIntroTv.setTextColor(Color.DKGRAY);
        mTabDirectoryTv.setTextColor(Color.DKGRAY);
    }

    //初始化TabLineWidth
    private void initTabLineWidth() {
        contentWidth = screenWidth;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        params.width = contentWidth / 4;
        params.leftMargin = contentWidth / 4;
        mTabLineIv.setLayoutParams(params);
    }

    @OnClick({R.id.id_intro_tv, R.id.id_directory_tv, R.id.iv_back, R.id.tv, R.id.iv_zoom,
            R.id.iv_play, R.id.bg_play, R.id.iv_full_back, R.id.bg_video})
    public void onClick(View view) {
        boolean isDownloaded;
        switch (view.getId()) {
            case R.id.tv:// 选课/退选
                // If the course is already selected, it is quit after a confirm dialog, with the
                // loading dialog shown first. Otherwise the course is joined at once.
                if (dbUtils.hasUserCourse(courseId)) {
                    new AlertDialog.Builder(ctx)
                            .setMessage("是否退选该课程")
                            .setCancelable(false)
                            .setPositiveButton(
                                    ctx.getResources().getString(
                                            R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            setShowDialog();
                                            joinOrQuitCourse(true);
                                        }
                                    })
                            .setNegativeButton(
                                    ctx.getResources().getString(
                                            R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    }).show();
                } else {
                    joinOrQuitCourse(false);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_zoom:// 横竖屏切换
                // Going full screen swaps the app's stored screen width and height for the video
                // area. A 1080 x 1920 portrait screen gives a view 1920 wide and 1080 high. The
                // controls are shown, and no hide is scheduled here.
                if (!isFullscreen) {// 假如处于竖屏状态
                    rl_title.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置banner横屏
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            MyApplication.getScreenHeight(), MyApplication.getScreenWidth());
                    ll_video.setLayoutParams(params);
                    iv_zoom.setImageResource(R.mipmap.btn_closesrc_blue);
                    rl_full_title.setVisibility(View.VISIBLE);
                    mediaControler.setVisibility(View.VISIBLE);
                    tv_current_time.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                    isFullscreen = true; // 更新当前状态
                } else {
                    // Same steps as exitFullscreen.
                    rl_title.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    int screenHeight = MyApplication.getScreenHeight();
                    rl_full_title.setVisibility(View.GONE);//　顶部标题栏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置banner竖屏
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            screenHeight, screenHeight * 9 / 16);
                    ll_video.setLayoutParams(params);
                    iv_zoom.setImageResource(R.mipmap.btn_fullsrc_blue);
                    isFullscreen = false; // 更新当前状态
                    tv_current_time.setVisibility(View.GONE);
                    tv_time.setVisibility(View.VISIBLE);
                    llView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.iv_play:
                if (dbUtils.isDownloaded(currentScorm.getCourse_sco_id())) {
                    isDownloaded = true;
                } else {
                    isDownloaded = false;
                }

                // If the video is playing, it pauses. If stopped, it resumes at once for network
                // type 1 or a downloaded sco, asks first for network type 2, and otherwise shows
                // the no-network toast.
                if (mVideoView.isPlaying()) {
                    pauseVideo();
                } else {
                    if (netWorkUtil.getNetworkType() == 1 || isDownloaded) {
                        resumeVideo();
                    } else if (netWorkUtil.getNetworkType() == 2 || isDownloaded) {

                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle(R.string.Customdialog_title);
                        builder.setMessage(R.string.Customdialog_play);
                        builder.setPositiveButton(R.string.Customdialog_rightPlay,
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        resumeVideo();
                                        dialog.dismiss();


                                    }
                                });

                        builder.setNegativeButton(R.string.Customdialog_left,
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();

                    } else {
                        MessageUtils.showToast(ctx, R.string.network_not_available, Toast.LENGTH_SHORT);
                    }
                }

                break;
            case R.id.iv_full_back:
                exitFullscreen();
                break;
            case R.id.id_intro_tv:// 简介
                tabIndex = 0;
                mPageVp.setCurrentItem(0);
                refreshIntro();
                break;
            case R.id.id_directory_tv:// 目录
                tabIndex = 1;
                mPageVp.setCurrentItem(1);
                if (isJoined) {

                } else {

                }
                refreshDirectory();
                break;

            // Works only for a selected course. It builds the chapter list and plays the first
            // child of the first type 1 entry, or that entry itself when it has no children. With
            // no such entry, nothing plays. Passing 0 makes selectScorm show a toast, not skip
            // ahead, when offline and not downloaded.
            case R.id.bg_play:
                //点击图片直接播放第一个视频
                if (dbUtils.hasUserCourse(courseId)) {
                    ArrayList<Directory> mScorms = new ArrayList<>();
                    List<Scorm> chapter = dbUtils.getScormsByCourse(course.getId());
                    for (int i = 0; i < chapter.size(); i++) {
                        Scorm scorm = chapter.get(i);
                        Directory de = new Directory();
                        if (scorm.getType() == 1) {
                            String chapterId = scorm.getCourse_sco_id();
                            de.setmScorm(scorm);
                            List<Scorm> scorms = dbUtils.getScormsByGroup(chapterId);
                            de.setmScorms(scorms);
                            mScorms.add(de);
                        } else {

                        }
                    }
                    if (mScorms.size() > 0) {
                        List<Scorm> mscorms = mScorms.get(0).getmScorms();
                        if (mscorms.size() > 0) {

                            selectScorm(mscorms.get(0), 0);
                        } else {
                            selectScorm(mScorms.get(0).getmScorm(), 0);
                        }

                    }

                } else {
                    MessageUtils.showToast(ctx, R.string.tv_jion_course, Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    //开启进度条定时器
    private void startProgressTimer(final Scorm currentScorm) {
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {

            @Override
            public void run() {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    uiHandler.sendEmptyMessage(987);
                    // 本地数据库记录每个课程学习时长
                    sessionTime = sessionTime + 1;
                    dbUtils.updateSessionTime(sessionTime, currentScoId);
                }
            }

        };
        // onStop sets the timer to null, so playback after a restart gets a new one.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        progressTimer.scheduleAtFixedRate(progressTask, 0, 1000);
    }

    /**
     * Does nothing when the requested sco is already current and playing. If that same sco is
     * paused, playback starts it again.
     */
    public void playScorm(Scorm scorm) {
        currentScorm = scorm;
        if (TextUtils.isEmpty(currentScoId)
                || !scorm.getCourse_sco_id().equals(currentScoId)
                || !mVideoView.isPlaying()) {
            ll_video_cache.setVisibility(View.VISIBLE);

            // Before a different sco takes over, the one being left gets its last position and one
            // more learn count written, so the DB records where it stopped.
            if (!TextUtils.isEmpty(currentScoId)
                    && !scorm.getCourse_sco_id().equals(currentScoId)) {
                dbUtils.updateLessonLocation(lastPositionSeconds, AppUtil.getCurrentDateTime(),
                        currentScoId);
                dbUtils.increaseLearnTimes(currentScoId);
            }
            currentScoId = scorm.getCourse_sco_id();
            highlightDirectory(currentScoId);
            // Resumes from the stored lesson location in seconds: a startSeconds of 42 seeks to
            // 42000 ms right after start.
            startSeconds = dbUtils.getLessonLocation(currentScoId);
            sessionTime = scorm.getSession_time();
            bg_play.setVisibility(View.GONE);
            bg_video.setVisibility(View.GONE);
            // The stream URL is the course URL, then the first segment of sco_url, then /1.mp4,
            // with no separator added after the course URL. For a sco_url of res01/index.html the
            // tail is res01/1.mp4. A download record's path replaces it when one exists.
            String videoPath = course.getCourse_url() + scorm.getSco_url().split("/")[0] + "/" + "1.mp4";
            updateDirectorySelection();
            if (dbUtils.isDownloaded(scorm.getCourse_sco_id())) {
                Download_Course dc = dbUtils.getDownloadCourse(scorm.getCourse_sco_id());
                if (dc != null) {
                    videoPath = dc.getPath();
                }
            }

            currentVideoUrl = videoPath;
            Logger.logDebug("视频地址：" + videoPath);
            tv_full_title.setText(scorm.getSco_name());
            mVideoView.setVideoURI(Uri.parse(videoPath));
            mVideoView.start();
            mVideoView.seekTo(startSeconds * 1000);
            // Arms the 5 s hide of the controls.
            uiHandler.sendEmptyMessage(500);
            iv_play.setImageResource(R.mipmap.btn_pause_blue);
            startProgressTimer(scorm);
        }
    }

    /**
     * Has to run before any playback. It creates progressTimer and attaches the seek bar, touch,
     * prepared and completion handlers.
     */
    private void bindVideoListeners() {
        // 刷新进度条
        progressTimer = new Timer();
        // 进度条滚动事件
        sbar.setOnSeekBarChangeListener(this);
        // 视频点击事件
        mVideoView.setOnTouchListener(new OnTouchListener() {
                                          public boolean onTouch(View v,
                                                                 MotionEvent event) {
                                              // Returning false leaves the touch to the
                                              // VideoView's own handling.
                                              showControls();
                                              return false;
                                          }
                                      }

        );
        // 异步监听视频开始事件
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The buffering indicator shown by playScorm stays up until the player is
                // prepared.
                ll_video_cache.setVisibility(View.GONE);
                updatePlayButton();// 更新暂停和播放按钮状态

            }
        });
        // 异步监听视频播放完成事件
        mVideoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Setting the position to 0 first means the switch in playNextSco stores 0
                        // for the finished sco, so it starts from the beginning next time.
                        lastPositionSeconds = 0;
                        mp.setDisplay(null);
                        mp.reset();
                        mVideoView.suspend();
                        playNextSco();
                    }
                });
    }

    /**
     * Shows the controls and drops any pending 789 so the hide timer starts again. Each touch
     * therefore extends the visible time unless the controls are pinned.
     */
    private void showControls() {
        mediaControler.setVisibility(View.VISIBLE);
        if (isFullscreen) {
            rl_full_title.setVisibility(View.VISIBLE);
        }

        if (uiHandler.hasMessages(789)) {
            uiHandler.removeMessages(789);
        }
        if (!controlsPinned) {
            uiHandler.sendEmptyMessageDelayed(789, 5000L);
        }
    }

    // 播放和暂停的图标
    public void updatePlayButton() {
        if (mVideoView.isPlaying()) {
            if (!iv_play.getDrawable().equals(
                    getResources().getDrawable(R.mipmap.btn_pause_blue))) {
                iv_play.setImageResource(R.mipmap.btn_pause_blue);
            }
        } else {
            if (!iv_play.getDrawable().equals(
                    getResources().getDrawable(R.mipmap.btn_play_blue))) {
                iv_play.setImageResource(R.mipmap.btn_play_blue);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause, end the dialog timer, then upload unsynced study records in the background when
        // online and there is anything to send.
        pauseVideo();
        dialogTimer.cancel();
        if (netWorkUtil.isNetworkConnected() && dbUtils.getSessionScorms().size() > 0) {
            new SyncTask().execute();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (course != null) {
            // 更新音视频播放记录
            if (course.getCourseware_type().equals("1") && durationSeconds != 0) {
                dbUtils.updateLessonLocation(lastPositionSeconds, AppUtil.getCurrentDateTime(), currentScoId);
                dbUtils.increaseLearnTimes(currentScoId);
            }

        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags seek. Progress is in seconds, so 90 seeks to 90000 ms. Updates from 987
        // pass fromUser as false, so they do not seek back.
        if (fromUser) {
            mVideoView.seekTo(progress * 1000);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * chapterPosition and scormPosition index the chapter list built from the DB, with -1 meaning
     * no position at that level. choice is true for highlights and carries isQuit after a join or
     * quit.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean choice, int chapterPosition, int scormPosition);
    }

    public void setSelectionListener(SelectionListener l) {
        selectionListener = l;
    }

    /**
     * Sends choose_course or choose_course_del. On status 1, quitting cancels the running download
     * of each sco, starts the next queued download, deletes the course and its downloads from the
     * DB and pauses type "1" video. On status 1, joining saves a local selection row. Both then
     * show the directory page and notify selectionListener. The server's message is shown as a
     * toast whatever the status.
     */
    public void joinOrQuitCourse(final boolean isQuit) {// 加入或退出课程

        Map<String, Object> params = new HashMap<String, Object>();
        if (isQuit == false) {// act为字符,判断选课还是退选
            params.put("act", "choose_course");// 选课
            params.put("user_id", user_id);
            params.put("course_id", courseId);//课程ID
        } else {
            params.put("act", "choose_course_del");// 退选
            params.put("user_id", user_id);
            params.put("course_id", courseId);//课程ID
        }
        HttpHelper.postEncrypted("http://www.study-portal.example/api/device/newindex.php", params, new EmptyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                setDismissDialog();
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply goes through onError and shows the error state.
                    onError(e, false);
                    return;
                }
                int status = jsonObj.optInt("status");
                String message = jsonObj.optString("message");
                String flag = jsonObj.optString("flag");
                if (status == 1) {
                    if (isQuit) {// 退选

                        List<Scorm> mScorms = dbUtils.getScormsByCourse(course.getId());
                        for (int i = 0; i < mScorms.size(); i++) {
                            Callback.Cancelable cancelable = DownloadManager.cancelables
                                    .get(mScorms.get(i).getCourse_sco_id());
                            if (cancelable != null) {
                                cancelable.cancel();
                            }
                        }
                        // Queued downloads for other courses go on once this course's downloads
                        // are cancelled.
                        downloadManager.downloadNext();
                        dbUtils.deleteCourse(courseId, course.getCourse_no());
                        dbUtils.deleteDownloadedCourse(courseId,
                                course.getCourse_no());
                        // The placeholder images follow the visibility of the video area.
                        if (coursewareType.equals("1")) {
                            if (ll_top.getVisibility() == View.VISIBLE) {
                                bg_play.setVisibility(View.VISIBLE);
                                bg_video.setVisibility(View.VISIBLE);
                            } else {
                                bg_play.setVisibility(View.GONE);
                                bg_video.setVisibility(View.GONE);
                            }
                            pauseVideo();
                        }

                        tv.setText("参加该课程");
                        isJoined = false;
                    } else {
                        saveCourseSelection();
                        tv.setText("退选该课程");

                        isJoined = true;
                    }
                    mPageVp.setCurrentItem(1);
                    // isQuit is passed as choice, with no chapter or sco position.
                    selectionListener.onSelectionChanged(isQuit, -1, -1);
                    MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);

                } else {
                    System.out.println("*************************************");
                    MessageUtils.showToastText(ctx, message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                System.out.println("/////////////////////*************************************");
                setERROR();
            }
        });
    }

    /**
     * Records the selection locally with the current time, after which hasUserCourse reports the
     * course as joined. A DB failure is only printed.
     */
    void saveCourseSelection() {
        User_Course c = new User_Course();
        c.setCourse_id(courseId);
        c.setElective_time(AppUtil.getCurrentDateTime());
        try {
            dbUtils.getDb().save(c);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only for type "1" courses whose current sco is downloaded. The placeholder images
     * come back when the video area is visible.
     */
    public void pauseDownloadedVideo() {
        boolean isDownloaded;
        if (dbUtils.isDownloaded(currentScoId)) {
            isDownloaded = true;
        } else {
            isDownloaded = false;
        }
        if (coursewareType.equals("1") && isDownloaded) {
            if (ll_top.getVisibility() == View.VISIBLE) {
                bg_play.setVisibility(View.VISIBLE);
                bg_video.setVisibility(View.VISIBLE);
            } else {
                bg_play.setVisibility(View.GONE);
                bg_video.setVisibility(View.GONE);
            }
            pauseVideo();
        }
    }


    /**
     * pos 1 and 5 both write slotOneValue. Values outside 1 to 5 store nothing but still trigger
     * the refresh below. Which refresh runs depends on tabIndex, and only type "1" courses react.
     */
    public void updateTabState(int pos, int value) {
        if (pos == 1 || pos == 5) {
            slotOneValue = value;
        } else if (pos == 2) {
            slotTwoValue = value;
        } else if (pos == 3) {
            slotThreeValue = value;
        } else if (pos == 4) {
            slotFourValue = value;
        }

        if (tabIndex == 2 && coursewareType.equals("1")) {
            adjustDetailHeight();
        } else if (tabIndex == 1 && coursewareType.equals("1")) {
            refreshDirectory();
        } else if (tabIndex == 0 && coursewareType.equals("1")) {

            if (pos == 1) {
                refreshIntro();
            } else {
                refreshIntro();
            }

        } else if (tabIndex == 3 && coursewareType.equals("1")) {
            expandDetailHeight();
        }

    }

    public void refreshIntro() {

    }

    /**
     * Grows ll_detail by the tab bar height: 900 + 100 gives 1000 pixels.
     */
    public void expandDetailHeight() {

        if (coursewareType.equals("1")) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, llViewHeight + tabHeight);
            ll_detail.setLayoutParams(params);
        }
    }

    public void refreshDirectory() {

    }

    /**
     * With the tab bar gone, the detail area keeps llViewHeight. With it visible, the area gets
     * llViewHeight + tabHeight.
     */
    public void adjustDetailHeight() {

        if (coursewareType.equals("1")) {

            if (ll_tab.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, llViewHeight);
                ll_detail.setLayoutParams(params);

            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, llViewHeight + tabHeight);
                ll_detail.setLayoutParams(params);
            }
        }

    }

    // 触屏监听
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            volumeDragState = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Marks the start of a touch so that the next onScroll begins a volume drag.
     */
    public boolean onDown(MotionEvent e) {
        isTouchDown = true;// true = 按下
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    /**
     * GestureDetector passes the previous point minus the current one, so a positive distY is an
     * upward move. A mostly vertical step of at least 2 dp raises or lowers the volume by one with
     * the system UI shown, then sets the stream to the counted value. Example: with max 15 and
     * current 7, an upward step gives 8. Mostly horizontal steps change nothing.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX,
                            float distY) {
        if (isTouchDown) {
            volumeDragState = 1;
        }
        if (volumeDragState == 1) {// 不为零则一直触发
            currentVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
            if (Math.abs(distY) > Math.abs(distX)) {
                if (distY >= (DensityUtil2.dpToPx(this, 2.0F))) {// 增大音量
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                    }
                } else if (distY <= -(DensityUtil2.dpToPx(this, 2.0F))
                        && currentVolume > 0) {// 减小音量
                    currentVolume--;
                    if (currentVolume == 0) {
                    }
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }

                int volumeProgress = currentVolume * 100 / maxVolume;

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume, 0);
            }
        }
        // Cleared after the first scroll. volumeDragState keeps the drag active until ACTION_UP.
        isTouchDown = false;
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Hides the tab bar when a move finds the scroll view at its bottom: a 2400-pixel child in a
     * 1600-pixel view matches at scrollY 800. This happens only on tab 2 of a type "1" course, and
     * the event is never consumed.
     */
    private class ScrollTouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (v.getScrollY() + v.getHeight() == mScrollView.getChildAt(0).getMeasuredHeight()) {
                        if (tabIndex == 2
                                && coursewareType.equals("1")) {
                            hideTabBar();
                        }
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Returns to portrait. The video area becomes screenHeight wide and screenHeight * 9 / 16
     * high, and the inline time label replaces the full-screen one.
     */
    public void exitFullscreen() {
        rl_title.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        int screenHeight = MyApplication.getScreenHeight();
        rl_full_title.setVisibility(View.GONE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置banner竖屏
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenHeight, screenHeight * 9 / 16);
        ll_video.setLayoutParams(params);
        iv_zoom.setImageResource(R.mipmap.btn_fullsrc_blue);
        isFullscreen = false;
        tv_current_time.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        llView.setVisibility(View.VISIBLE);
    }

    /**
     * Back leaves full screen first and finishes the activity only from portrait. The key is
     * consumed either way. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen) {
                exitFullscreen();
            } else {
                finish();
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Rebuilds the chapter list (type 1 entries with their children from getScormsByGroup) and
     * reports each match to selectionListener: (i, -1) for a chapter, (i, j) for a child.
     * Top-level entries of other types are left out, so their ids never match. The loop keeps
     * going after a match.
     */
    private void highlightDirectory(String scoId) {
        ArrayList<Directory> mScorms = new ArrayList<>();
        List<Scorm> chapter = dbUtils.getScormsByCourse(course.getId());
        for (int i = 0; i < chapter.size(); i++) {
            Scorm scorm = chapter.get(i);
            Directory de = new Directory();
            if (scorm.getType() == 1) {
                String chapterId = scorm.getCourse_sco_id();
                de.setmScorm(scorm);
                List<Scorm> scorms = dbUtils.getScormsByGroup(chapterId);
                de.setmScorms(scorms);
                mScorms.add(de);
            } else {

            }
        }

        if (mScorms.size() > 0) {
            for (int i = 0; i < mScorms.size(); i++) {
                if (scoId.equals(mScorms.get(i).getmScorm().getCourse_sco_id())) {
                    selectionListener.onSelectionChanged(true, i, -1);
                } else {
                    List<Scorm> scs = mScorms.get(i).getmScorms();
                    for (int j = 0; j < scs.size(); j++) {
                        if (scoId.equals(scs.get(j).getCourse_sco_id())) {
                            selectionListener.onSelectionChanged(true, i, j);
                        }
                    }
                }
            }

        }
    }

    /**
     * type 1 marks an automatic advance from playNextSco; type 0 marks a direct choice. Network
     * type 1 plays at once, and network type 2 asks first.
     */
    private void selectScorm(final Scorm scorm, final int type) {
        boolean isDownloaded;

        isDownloaded = dbUtils.isDownloaded(scorm.getCourse_sco_id());

        if (netWorkUtil.getNetworkType() == 1) {
            playScorm(scorm);
            // playScorm has already set currentScoId to this same id.
            currentScoId = scorm.getCourse_sco_id();
        } else if (netWorkUtil.getNetworkType() == 2) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(R.string.Customdialog_title);
            builder.setMessage(R.string.Customdialog_play);
            builder.setPositiveButton(R.string.Customdialog_rightPlay,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            playScorm(scorm);
                            currentScoId = scorm.getCourse_sco_id();
                            dialog.dismiss();


                        }
                    });

            builder.setNegativeButton(R.string.Customdialog_left,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            builder.create().show();


        } else {
            // With neither network type, a downloaded sco plays. An undownloaded sco shows the
            // toast on a direct choice. On an advance, the previous sco's progress is stored, this
            // sco becomes current and playNextSco runs again. A run of undownloaded scos is
            // skipped this way until a downloaded one or the end.
            if (isDownloaded) {
                currentScoId = scorm.getCourse_sco_id();
                playScorm(scorm);
            } else {
                if (type == 1) {// 当前无网络，将要播放下一课，此时需将上一课置于播放完成
                    if (!TextUtils.isEmpty(currentScoId)
                            && !scorm.getCourse_sco_id()
                            .equals(currentScoId)) {
                        dbUtils.updateLessonLocation(
                                lastPositionSeconds,
                                AppUtil.getCurrentDateTime(),
                                currentScoId);
                        dbUtils.increaseLearnTimes(currentScoId);
                    }
                    currentScoId = scorm.getCourse_sco_id();
                    playNextSco();
                } else {
                    MessageUtils.showToast(ctx, R.string.network_not_available, Toast.LENGTH_SHORT);
                    iv_play.setImageResource(R.mipmap.btn_play_blue);
                }
            }
        }

    }

    /**
     * Three cases. If the current sco is downloaded, pending downloads are cancelled and marked
     * with status 4. If a stream built from the course URL is playing, it pauses and asks whether
     * to keep playing (resume and restart waiting downloads) or stop the downloads (cancel them
     * and mark them 4). Otherwise the shared cancel-download dialog is shown. Every case but the
     * last sets the selected index to 1.
     */
    public void resolvePlaybackConflict() {
        if (dbUtils.isDownloaded(currentScorm.getCourse_sco_id())) {// 下载中播放课件会打断下载
            MyApplication.setSelectedIndex(1);
            List<Download_Course> dlist = dbUtils.getPendingDownloads();
            for (int i = 0; i < dlist.size(); i++) {
                String id = dlist.get(i).getCourse_sco_id();
                Callback.Cancelable cancelable = DownloadManager.cancelables
                        .get(id);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                // Status 4 is written for each pending id, whether or not a running request was
                // found.
                dbUtils.updateDownloadStatus(id, 4);
            }

        } else if (mVideoView.isPlaying() && currentVideoUrl.contains(course.getCourse_url())) {// 播放中的课件会打断下载
            pauseVideo();

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    context);
            builder.setTitle(R.string.Customdialog_title);
            builder.setMessage(R.string.Customdialog_play);
            builder.setPositiveButton(R.string.Customdialog_rightPlay,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            MyApplication
                                    .setSelectedIndex(1);
                            resumeVideo();
                            if (dbUtils.hasWaitingDownloads()) {
                                downloadManager.downloadNext();
                            }
                            dialog.dismiss();


                        }
                    });

            builder.setNegativeButton(R.string.Customdialog_left,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            MyApplication
                                    .setSelectedIndex(1);
                            List<Download_Course> dlist = dbUtils.getPendingDownloads();
                            for (int i = 0; i < dlist.size(); i++) {
                                String id = dlist.get(i)
                                        .getCourse_sco_id();
                                Callback.Cancelable cancelable = DownloadManager.cancelables
                                        .get(id);
                                if (cancelable != null) {
                                    cancelable.cancel();
                                }
                                dbUtils.updateDownloadStatus(
                                        id,
                                        4);
                            }
                            dialog.dismiss();

                        }
                    });
            builder.create().show();

        } else {
            DownloadDialogHelper.showCancelDownloadDialog(context, dbUtils, downloadManager);
        }

    }


    /**
     * Uploads unsynced study data on a background thread through netWorkUtil.syncStudyData. The
     * result passed on is syncResult, which stays null.
     */
    private class SyncTask extends AsyncTask<String, Void, String> {
        String syncResult = null;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return uploadRecords(params);
        }

        protected void onPostExecute(String result) {
            onSyncDone(result);
        }

        protected String uploadRecords(String... params) {
            netWorkUtil.syncStudyData(dbUtils, uuid, user_id);
            return syncResult;
        }

        protected void onSyncDone(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Records the position in ms before pausing so resumeVideo can seek back to it.
     */
    public void pauseVideo() {
        savedPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        updatePlayButton();
    }

    /**
     * start comes before the seek. The saved position is used once and then cleared to -1.
     */
    public void resumeVideo() {

        mVideoView.start();
        if (savedPosition != -1) {
            mVideoView.seekTo(savedPosition);
            savedPosition = -1;
        }
        updatePlayButton();
    }
    /**
     * Plays the sco after currentScoId in getOrderedScorms order. After a chapter comes the next
     * chapter. After a child comes its next sibling, or the first child of the next chapter (the
     * chapter itself when it has none). At the very end only the play icon is reset; an id that is
     * not found does nothing.
     */
    public void playNextSco() {
        // The popup is closed before the next sco starts.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        ArrayList<Directory> mScorms = new ArrayList<>();
        List<Scorm> chapter = dbUtils.getScormsByCourse(course.getId());
        for (int i = 0; i < chapter.size(); i++) {
            Scorm scorm = chapter.get(i);
            Directory de = new Directory();
            if (scorm.getType() == 1) {
                String chapterId = scorm.getCourse_sco_id();
                de.setmScorm(scorm);
                List<Scorm> scorms = dbUtils.getScormsByGroup(chapterId);
                de.setmScorms(scorms);
                mScorms.add(de);
            } else {

            }
        }
        // Each match returns, so at most one sco is started per call.
        if (mScorms.size() > 0) {
            for (int i = 0; i < mScorms.size(); i++) {
                if (currentScoId.equals(mScorms.get(i).getmScorm().getCourse_sco_id())) {
                    if (i != mScorms.size() - 1) {// 不是最后一节课
                        selectScorm(mScorms.get(i + 1).getmScorm(), 1);
                    } else {
                        iv_play.setImageResource(R.mipmap.btn_play_blue);
                    }
                    return;
                } else {
                    List<Scorm> scs = mScorms.get(i).getmScorms();
                    for (int j = 0; j < scs.size(); j++) {
                        if (currentScoId.equals(scs.get(j).getCourse_sco_id())) {
                            if (j != scs.size() - 1) {// 不是最后一节课
                                selectScorm(scs.get(j + 1), 1);
                            } else if (j == scs.size() - 1 && i == mScorms.size() - 1) {
                                iv_play.setImageResource(R.mipmap.btn_play_blue);
                            } else if (j == scs.size() - 1
                                    && i != mScorms.size() - 1) {
                                List<Scorm> next = mScorms.get(i + 1).getmScorms();
                                selectScorm(next.size() > 0 ? next.get(0) : mScorms.get(i + 1).getmScorm(), 1);
                            }
                            return;
                        }

                    }

                }
            }

        }


    }

    /**
     * Walks the same chapter list as playNextSco and asks pagerAdapter to refresh
     * directoryFragment at the current sco's spot. A chapter other than the last gives (i, -1). A
     * child other than the last of its chapter gives (i, j). The last child of a chapter other
     * than the last gives (i, 0). The last chapter, and the last child of the last chapter,
     * refresh nothing.
     */
    public void updateDirectorySelection() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        ArrayList<Directory> mScorms = new ArrayList<>();
        List<Scorm> chapter = dbUtils.getScormsByCourse(course.getId());
        for (int i = 0; i < chapter.size(); i++) {
            Scorm scorm = chapter.get(i);
            Directory de = new Directory();
            if (scorm.getType() == 1) {
                String chapterId = scorm.getCourse_sco_id();
                de.setmScorm(scorm);
                List<Scorm> scorms = dbUtils.getScormsByGroup(chapterId);
                de.setmScorms(scorms);
                mScorms.add(de);
            } else {

            }
        }



        if (mScorms.size() > 0) {
            for (int i = 0; i < mScorms.size(); i++) {
                if (currentScoId.equals(mScorms.get(i).getmScorm().getCourse_sco_id())) {
                    if (i != mScorms.size() - 1) {
                        pagerAdapter.refreshItemPosition(directoryFragment, true, i, -1);
                    } else {
                        return;
                    }
                    return;
                } else {
                    List<Scorm> scs = mScorms.get(i).getmScorms();
                    for (int j = 0; j < scs.size(); j++) {
                        if (currentScoId.equals(scs.get(j).getCourse_sco_id())) {
                            if (j != scs.size() - 1) {
                                pagerAdapter.refreshItemPosition(directoryFragment, true, i, j);
                            } else if (j == scs.size() - 1 && i == mScorms.size() - 1) {

                                return;
                            } else if (j == scs.size() - 1
                                    && i != mScorms.size() - 1) {
                                pagerAdapter.refreshItemPosition(directoryFragment, true, i, 0);
                            }
                            return;
                        }

                    }

                }
            }

        }
    }




}
