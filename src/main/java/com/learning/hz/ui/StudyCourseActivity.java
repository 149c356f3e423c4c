/*
 * Plays a course unit's audio track next to its PDF slides and keeps the slide pager, a chapter
 * menu and the seek bar in step with playback. It also records study time and the last position in
 * the local database. onCreate parses the unit's data.xml and course.xml, builds three side popups
 * (page thumbnails, course items, chapter tree) and the PDF pager, then starts the audio from a
 * downloaded file or from the course URL. A single-thread executor and a Timer post messages once
 * a second to the main-thread handler: one refreshes the seek bar and clock, one moves the pager
 * and menu to match the current second, and one adds a second of study time. Manual page moves set
 * jumpPending, which makes the pager drive the audio instead and pauses auto-following until
 * message 7 clears it.
 */
package com.learning.hz.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.hongyin.pdf.MuPDFCore;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.ELVMenuAdapter;
import com.learning.hz.adapter.ListViewPdfAdapter;
import com.learning.hz.adapter.MenuAdapter;
import com.learning.hz.adapter.OtherPdfAdapter;
import com.learning.hz.adapter.PdfPagerAdapter;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseMenu;
import com.learning.hz.bean.CourseMenuChild;
import com.learning.hz.bean.CourseNav;
import com.learning.hz.bean.CourseNavchild;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.download.DownloadManager;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseParser;
import com.learning.courseware.util.DensityUtil2;
import com.learning.courseware.util.DialogHelper;
import com.learning.courseware.util.DownloadDialogHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.hz.view.CustomDialog;
import com.learning.hz.view.MyGesture;

import org.xutils.common.Callback.Cancelable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StudyCourseActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Drives the auto-hide of the title and control bars. Message 4 replaces it with a fresh Timer
	 * each time, and any tap that hides the bars cancels it.
	 */
	Timer hideTimer;
	public DialogHelper loader;
	private PopupWindow pwMenu;
	private PopupWindow pwThumb;
	private PopupWindow pwList;
	private ExpandableListView elvList;
	private ListView otherListView;
	private List<CourseMenu> menuList;
	private List<CourseNav> navList;
	/**
	 * Start time of each PDF page as "HH:MM:SS", indexed like the pager positions. Message 11
	 * reads it to pick the page for the current second, and onPageSelected reads it to seek the
	 * audio to a page.
	 */
	private List<String> pageTimes;
	private Course course;
	private Scorm scorm;
	private MuPDFCore pdfCore;
	private MenuAdapter menuAdapter;
	private ListViewPdfAdapter pdfTimeThumblistAdapter;
	private ELVMenuAdapter menuExpAdapter;
	private ListViewPdfAdapter otherPdfAdapter;// 其他pdf列表
	private String pdfFile;
	/**
	 * First path segment of the sco URL, for example "u1" for "u1/index.html". Both the local and
	 * the streamed audio paths are built under it.
	 */
	private String scoFolder;// 二级目录
	/**
	 * The audio source given to the VideoView. Message 998 and checkDownloadState test whether it
	 * contains the course URL to tell streaming from a downloaded file.
	 */
	private String currentUrl;

	private TimerTask studyTimeTask;
	private ScheduledExecutorService executor;
	private Timer studyTimer;
	/**
	 * Starts at the stored session time and grows by one for each second of actual playback. Every
	 * new value is written straight to the database.
	 */
	private int studySeconds;// 学习时间
	/**
	 * Start second of the last menu or page jump. Message 11 never auto-selects a page that starts
	 * before it.
	 */
	public int seekSeconds = 0;
	/**
	 * In milliseconds, taken in onPause. The value 0 makes onPrepared seek to the stored lesson
	 * location instead.
	 */
	private int resumePosition = 0;// 播放时间,seekto
	private String videoUrl;
	private AudioManager playbackAudio;
	private AudioManager volumeAudio;
	private AudioManager systemAudio;
	private int maxVolume;
	private int currentVolume;
	/**
	 * Set by manual page moves: the page buttons, thumbnail taps and pager drags. While it is
	 * true, onPageSelected seeks the audio and message 11 leaves the pager alone.
	 */
	private boolean jumpPending;
	VideoView videoView;
	ViewPager pdfPager;
	TextView pdfTextView;// 页面
	FrameLayout pdfContainer;
	ListView otherPdfList;
	RelativeLayout ll_other;
	// 标题头
	ImageView listImage;
	ImageView thumbImage;
	LinearLayout leftLayout;
	ImageView menuImage;
	LinearLayout rightLayout;
	ImageView backImage;
	TextView titleTextView;
	RelativeLayout titleRlayout;
	// 播放
	SeekBar seekBar;
	TextView timeCurrent;
	TextView playTime;
	ImageView ffwdImage;
	ImageView pauseImage;
	ImageView rewImage;
	LinearLayout controlView;
	RelativeLayout rootView;
	/**
	 * Last ViewPager scroll state. Auto page and menu following only run while it is idle.
	 */
	public int pageScrollState;
	public int pageCount;
	/**
	 * 1-based number of the shown page, matching the "n/total" label. The thumbnail list scrolls
	 * to currentPage - 1.
	 */
	public int currentPage = 1;
	/**
	 * Index in navList of the item picked in the menu popup. It equals playIndex while the played
	 * unit's PDF is shown; otherwise another PDF list is showing and the playback controls stay
	 * hidden.
	 */
	public int selectedIndex;
	public int selectedOtherIndex = 0;
	/**
	 * Index in navList of the entry whose action is "play". Its src is the PDF paired with the
	 * audio.
	 */
	public int playIndex;
	/**
	 * Static, so the highlighted chapter and sub-chapter (-1 for none) outlive this activity
	 * instance. menuExpAdapter is notified after they change.
	 */
	public static int currentGroup = 0;
	public static int currentChild = -1;
	/**
	 * Runs on the main thread. Timer and executor threads only send it message codes, so every
	 * view change happens here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// Both values are in seconds. The max and the duration label change only when the
				// duration changes. For 3725 s: minute 62, hour 1, second 5, minute 2, giving
				// "01:02:05".
				int duration = videoView.getDuration() / 1000;
				int currentPosition = videoView.getCurrentPosition() / 1000;
				if (seekBar.getMax() != duration) {
					seekBar.setMax(duration);
					int minute = duration / 60;
					int hour = minute / 60;
					int second = duration % 60;
					minute %= 60;
					String durationText = String.format("%02d:%02d:%02d", hour, minute, second);
					playTime.setText(durationText);
				}
				seekBar.setProgress(currentPosition);
				int minute = currentPosition / 60;
				int hour = minute / 60;
				int second = currentPosition % 60;
				minute %= 60;
				String positionText = String.format("%02d:%02d:%02d", hour, minute, second);
				timeCurrent.setText(positionText);
			}
				break;
			// Restarts the 5 s auto-hide countdown. The Timer thread cannot touch views, so it
			// posts message 5 back here, and only while the title bar is still visible.
			case 4: {
				if (hideTimer != null) {
					hideTimer.cancel();
				}
				hideTimer = new Timer();
				hideTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (titleRlayout.getVisibility() == View.VISIBLE) {
							handler.sendEmptyMessage(5);
						}
					}
				}, 5000);
			}

				break;
			case 5: {
				titleRlayout.setVisibility(View.GONE);
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				if (controlView != null) {
					controlView.setVisibility(View.GONE);
				}

			}
				break;
			case 7: {
				jumpPending = false;
			}
				break;
			// Posted once a second by progressRunnable. While the audio is paused, the menu and
			// pager stay where they are.
			case 11: {
				// 播放视频输出页面
				if (videoView.isPlaying()) {
					int second = videoView.getCurrentPosition() / 1000;
					if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
						// The chapter highlight follows the audio only when the pager is not being
						// scrolled.
						updateMenuSelection(second);

					}
					// While jumpPending is set, automatic page following is suspended. Each tick
					// in that state schedules message 7 on the study timer, which clears the flag
					// about 2 s later so following resumes once the manual jump has settled.
					if (!jumpPending) {
						for (int i = 0; i < pageTimes.size(); i++) {
							String startTime = pageTimes.get(i);
							String endTime = i + 1 < pageTimes.size() ? pageTimes.get(i + 1) : null;
							int startSeconds = parseTimeToSeconds(startTime);
							int endSeconds = endTime == null ? Integer.MAX_VALUE : parseTimeToSeconds(endTime);
							// A page i covers the interval (pageTimes[i], pageTimes[i+1]], the last
							// page everything after its start. With "00:00:00", "00:01:30",
							// "00:03:00" and second = 100, i = 1 matches and page 1 is shown. Pages
							// that start before seekSeconds are never auto-selected, so the pager
							// does not jump back behind the last manual seek target.
							if (second > startSeconds && second <= endSeconds && startSeconds >= seekSeconds) {
								goToPage(i);
								break;
							}
						}
					}

					// If no jump is pending, nothing is scheduled here.
					if (jumpPending) {
						// Each tick that sees the flag queues another message 7, so one manual
						// jump can queue several. Any one of them clears the flag.
						TimerTask taskNew = new TimerTask() {
							public void run() {
								handler.sendEmptyMessage(7);
							}
						};
						studyTimer.schedule(taskNew, 2000);
					}

				}

			}

				break;
			case 998: // 在线播放时暂停
				if (videoView.isPlaying()) {
					// Only a streamed source contains the course URL, so a downloaded file keeps
					// playing.
					if (currentUrl.contains(course.getCourse_url())) {
						videoView.pause();
						pauseImage.setImageResource(R.mipmap.button_stop);
					}
				}
				break;
			case 999: {
				checkDownloadState();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the executor thread started in startPlayback and only hands message 11 to the main
	 * thread.
	 */
	Runnable progressRunnable = new Runnable() {
		public void run() {
			Message message = handler.obtainMessage(11);
			handler.sendMessage(message);
		}
	};
	private boolean scrollStarted = false;
	private TimerTask progressTask;
	private GestureDetector gestureDetector;
	private ListView thumbList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_course);
		initViews();
		// Both extras are required: scorm is dereferenced on the next line, so a missing "scrom"
		// extra fails here.
		course = (Course) getIntent().getSerializableExtra("course");
		scorm = (Scorm) getIntent().getSerializableExtra("scrom");
		// Keeps the part before the first "/", e.g. "u1/index.html" gives "u1".
		scoFolder = scorm.getSco_url().split("/")[0];
		titleTextView.setText(scorm.getSco_name());
		// loadCourseData, which follows, fills navList, menuList, pageTimes, pdfFile and
		// playIndex; every init step below reads them.
		loader = new DialogHelper(context, getSupportFragmentManager());
		// 初始化数据
		loadCourseData();
		// Creates studyTimer, which startTimers (called from onResume) and message 11 schedule on.
		// It also counts this visit.
		initStudyRecord();
		// If one of these steps throws, the later ones are skipped; the click handlers check the
		// popups, and the thumbnail list its adapter, for null.
		try {
			initThumbPopup();
			initMenuPopup();
			initListPopup();
			initPdfPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		gestureDetector = new GestureDetector(this, this);
		pdfPager.setLongClickable(true);
		rootView.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		pdfPager.setOnTouchListener(this);
		rootView.setOnTouchListener(this);
		// The current and maximum music volumes bound the swipe volume control in onScroll.
		volumeAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = volumeAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = volumeAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Starts loading the audio; the first seek happens later in onPrepared.
		startPlayback();
		initAudio();
		// Starts the first 5 s countdown, so the bars hide on their own after opening.
		handler.sendEmptyMessage(4);

	}

	private void initViews() {
		videoView = findViewById(R.id.mvideo);
		pdfPager = findViewById(R.id.vp_pdf);
		pdfTextView = findViewById(R.id.tv_pdf);
		pdfContainer = findViewById(R.id.fl_main);
		otherPdfList = findViewById(R.id.lv_other_pdf);
		ll_other = findViewById(R.id.rl_other_pdf);
		// 标题头
		listImage = findViewById(R.id.iv_list);
		thumbImage = findViewById(R.id.iv_thumb);
		leftLayout = findViewById(R.id.ll_left_layout);
		menuImage = findViewById(R.id.iv_menu);
		rightLayout = findViewById(R.id.ll_right_layout);
		backImage = findViewById(R.id.iv_back);
		titleTextView = findViewById(R.id.tv_courseName);
		titleRlayout = findViewById(R.id.rl_title);
		// 播放
		seekBar = findViewById(R.id.mediacontroller_progress);
		timeCurrent = findViewById(R.id.time_current);
		playTime = findViewById(R.id.time);
		ffwdImage = findViewById(R.id.ffwd);
		pauseImage = findViewById(R.id.pause);
		rewImage = findViewById(R.id.rew);
		controlView = findViewById(R.id.controller);
		rootView = findViewById(R.id.root_view);
		// 点击事件
		backImage.setOnClickListener(this);
		listImage.setOnClickListener(this);
		thumbImage.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		rootView.setOnClickListener(this);
		pdfPager.setOnClickListener(this);
		ffwdImage.setOnClickListener(this);
		pauseImage.setOnClickListener(this);
		rewImage.setOnClickListener(this);

	}

	private void initAudio() {
		systemAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Moves only when the page differs, the pager is idle and no manual jump is pending, so
	 * auto-following never fights a user's drag.
	 */
	private void goToPage(int index) {
		if (index != pdfPager.getCurrentItem() && pageScrollState == ViewPager.SCROLL_STATE_IDLE && !jumpPending) {
		pdfPager.setCurrentItem(index, true);
			
		}

	}

	// 自动更新目录
	private void updateMenuSelection(int second) {
		// A group covers [its pos, next group's pos); the last group covers everything from its
		// pos on, which is checked at index size - 2. With positions "00:00:00", "00:02:00",
		// "00:05:00", second 150 selects group 1 and second 400 selects group 2. With fewer than
		// two groups, or a second before the first pos, nothing changes.
		for (int index = 0; index < menuList.size() - 1; index++) {
			String startTime = menuList.get(index).getPos();
			String endTime = menuList.get(index + 1).getPos();
			int startSeconds = parseTimeToSeconds(startTime);
			int endSeconds = parseTimeToSeconds(endTime);
			if (second >= startSeconds && second < endSeconds) {
				if (currentGroup != index) {
					currentGroup = index;
				}
				List<CourseMenuChild> chilren = menuList.get(currentGroup).getMenu();
				if (chilren != null && chilren.size() > 0) {
					// Children use the same half-open intervals. A group with a single child runs
					// no iteration and leaves currentChild as it was.
					for (int i = 0; i < chilren.size() - 1; i++) {
						String childStartTime = chilren.get(i).getPos();
						String childEndTime = chilren.get(i + 1).getPos();
						int childStartSeconds = parseTimeToSeconds(childStartTime);
						int childEndSeconds = parseTimeToSeconds(childEndTime);
						if (second >= childStartSeconds && second < childEndSeconds) {
							if (currentChild != i) {
								currentChild = i;
							}
							break;
						} else if (i == chilren.size() - 2 && second >= childEndSeconds) {
							// 接近尾部，取最后一个值
							currentChild = chilren.size() - 1;
							break;
						}
					}
				} else {
					// The selected group has no children, so no child is highlighted.
					currentChild = -1;
				}
				break;
			} else if (index == menuList.size() - 2 && second >= endSeconds) {
				// 接近尾部，取最后一个值
				if (currentGroup != index + 1) {
					// Past the last group's start, the last group is selected; currentChild is
					// left unchanged in this branch.
					currentGroup = index + 1;
				}
				break;
			}

		}
		if (menuExpAdapter != null) {
			menuExpAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause, a non-zero resumePosition resumes the played unit through playVideo(0).
		// On the first resume it is still 0, so the audio is paused here and the prepared listener
		// starts it.
		if (playIndex == selectedIndex && resumePosition != 0) {
			playVideo(0);
		} else {
			videoView.pause();
		}
		startTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved in milliseconds before the tasks stop, so onResume can continue from the same
		// spot.
		resumePosition = videoView.getCurrentPosition();
		// A cancelled TimerTask cannot be scheduled again, which is why startTimers builds new
		// tasks on every resume.
		studyTimeTask.cancel();
		progressTask.cancel();
		// 保存进度
		saveProgress();
		videoView.pause();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void startTimers() {
		// Both tasks share studyTimer and check isPlaying, so paused audio neither advances the
		// clock nor counts as study time.
		progressTask = new TimerTask() {
			@Override
			public void run() {
				if (videoView != null && videoView.isPlaying()) {

					handler.sendEmptyMessage(0);
				}

			}
		};
		studyTimeTask = new TimerTask() {
			@Override
			public void run() {
				if (videoView != null && videoView.isPlaying()) {
					studySeconds++;
					// Runs on the Timer thread, so the database write happens off the main thread
					// once a second.
					dbUtils.updateSessionTimeByScoId(scorm.getCourse_sco_id(), studySeconds);
				}

			}
		};
		// Study time ticks with fixed delay after a 1 s wait; the progress refresh runs at a fixed
		// rate from time 0.
		studyTimer.schedule(studyTimeTask, 1000, 1000);
		studyTimer.scheduleAtFixedRate(progressTask, 0, 1000);

	}

	private void startPlayback() {

		int state = dbUtils.getDownloadStatus(scorm.getCourse_sco_id());
		// Status 5 plays the file in the local course folder; any other status streams course_url
		// + scoFolder + "/1.mp3".
		if (state == 5) {
			videoUrl = MyApplication.getCourseSubFolder(course.getCourse_no(), scoFolder) + "/1.mp3";
		} else {
			videoUrl = course.getCourse_url() + scoFolder + "/1.mp3";
		}
		currentUrl = videoUrl;
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.start();
		// Stays up until onPrepared or the error listener dismisses it.
		loader.showLoadingDialog();
		seekBar.setOnSeekBarChangeListener(this);
		videoView.requestFocus();
		// Tapping the video toggles the bars. Returning false lets the view's own touch handling
		// continue.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (titleRlayout.getVisibility() == View.GONE) {
					titleRlayout.setVisibility(View.VISIBLE);
					controlView.setVisibility(View.VISIBLE);
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(4);
				} else {
					if (hideTimer != null) {
						hideTimer.cancel();
					}
					titleRlayout.setVisibility(View.GONE);
					leftLayout.setVisibility(View.GONE);
					rightLayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
				}
				return false;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// resumePosition is already in milliseconds, while lesson_location is stored in
				// seconds.
				if (resumePosition != 0) {
					videoView.seekTo(resumePosition);
				} else {
					videoView.seekTo(scorm.getLesson_location() * 1000);//单位为毫秒
				}

				// The audio starts by itself only when the menu shows the played unit.
				if (playIndex == selectedIndex) {
					playVideo(1);
				}
				loader.dismissLoadingDialog();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// 播放视频出错
				showPlayError();
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {

			}
		});

		playbackAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 调度
		executor = Executors.newSingleThreadScheduledExecutor();
		// Posts message 11 every second until onDestroy shuts the executor down.
		executor.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);

	}

	// 视频出错提示
	private void showPlayError() {
		loader.dismissLoadingDialog();
		// Stops the study clock and playback; confirming the alert closes the activity.
		studyTimeTask.cancel();
		studyTimeTask.cancel();
		videoView.stopPlayback();
		MessageUtils.showAlert(this, R.string.audio_paly_err, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 返回列表上一层
				finish();
			}
		});
	}

	// 初始化计时器 播放 记录持续时间

	private void initStudyRecord() {
		studyTimer = new Timer();
		// Study time continues from the stored session time instead of starting at 0.
		studySeconds = scorm.getSession_time();
		int learnTimes = scorm.getLearn_times();
		learnTimes++;
		// The learn count grows by one each time the activity is created.
		dbUtils.updateLearnTimes(scorm.getCourse_sco_id(), learnTimes);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rew:
			// Moves the pager one page forward and marks the move as manual, so onPageSelected
			// seeks the audio to that page's start.
			if (pdfPager.getCurrentItem() < pageCount) {
				jumpPending = true;
				pdfPager.setCurrentItem(pdfPager.getCurrentItem() + 1, true);
			}
			break;
		case R.id.pause:
			// Toggles play and pause, then restarts the auto-hide countdown so the bars stay
			// visible a while.
			if (videoView.isPlaying()) {
				videoView.pause();
				pauseImage.setImageResource(R.mipmap.button_play);
			} else {
				playVideo(1);
			}
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			handler.sendEmptyMessage(4);
			break;
		case R.id.ffwd:
			// Moves the pager one page back, also as a manual jump.
			if (pdfPager.getCurrentItem() > 0) {
				jumpPending = true;
				pdfPager.setCurrentItem(pdfPager.getCurrentItem() - 1, true);
			}
			break;
		case R.id.iv_menu:
			if (pwMenu != null) {
				if (pwMenu.isShowing()) {
					pwMenu.dismiss();
				} else {
					// Opening any side popup hides the bars so they don't overlap it.
					pwMenu.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
					titleRlayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
					leftLayout.setVisibility(View.GONE);
					rightLayout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.iv_list:
			if (pwList != null) {
				if (pwList.isShowing()) {
					pwList.dismiss();
				} else {
					pwList.showAtLocation(rootView, Gravity.LEFT, 0, 0);
					titleRlayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
					leftLayout.setVisibility(View.GONE);
					rightLayout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.iv_thumb:
			if (pwThumb != null && pdfTimeThumblistAdapter != null) {
				if (pwThumb.isShowing()) {
					pwThumb.dismiss();
				} else {
					pwThumb.showAtLocation(rootView, Gravity.LEFT, 0, 0);
					titleRlayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
					leftLayout.setVisibility(View.GONE);
					rightLayout.setVisibility(View.GONE);
					// Scrolls the thumbnails to the shown page; currentPage is 1-based.
					thumbList.setSelection(currentPage - 1);
					pdfTimeThumblistAdapter.notifyDataSetInvalidated();
				}
			}
			break;
		case R.id.root_view:
			// When the played unit is shown, the bars include the playback controls; otherwise
			// controlView stays hidden. Hiding here leaves the left and right layouts as they are.
			if (playIndex == selectedIndex) {
				if (titleRlayout.getVisibility() == View.GONE) {
					titleRlayout.setVisibility(View.VISIBLE);
					controlView.setVisibility(View.VISIBLE);
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(4);
				} else {
					if (hideTimer != null) {
						hideTimer.cancel();
					}
					titleRlayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
				}

			} else {
				if (titleRlayout.getVisibility() == View.GONE) {
					titleRlayout.setVisibility(View.VISIBLE);
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(4);
				} else {
					if (hideTimer != null) {
						hideTimer.cancel();
					}
					titleRlayout.setVisibility(View.GONE);
					controlView.setVisibility(View.GONE);
				}

			}
			break;
		default:
			break;
		}

	}

	// 解析XML数据
	public void loadCourseData() {
		// data.xml supplies the chapter tree and the page start times, and course.xml supplies the
		// course items.
		this.menuList = new CourseParser(this).getMenus(
				MyApplication.getCourseSubFolder(course.getCourse_no(), (scorm.getSco_url().split("/")[0])) + "/data.xml");
		this.pageTimes = new CourseParser(this).getPages(
				MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0]) + "/data.xml");
		this.navList = new CourseParser(this).getNavs(
				MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0]) + "/course.xml");
		// If several entries have action "play", the last one wins. Entries whose src is "exit"
		// are removed, and i-- rechecks the entry that slid into the freed slot. Because earlier
		// removals already shifted the list, playIndex is a position in the filtered list.
		for (int i = 0; i < navList.size(); i++) {
			if (navList.get(i).getAction().equals("play")) {
				playIndex = i;
				selectedIndex = playIndex;
				String src = navList.get(i).getSrc();
				pdfFile = MyApplication.getCourseSubFolder(course.getCourse_no(), scoFolder) + "/" + src;

			}

			if (navList.get(i).getSrc().equals("exit")) {
				navList.remove(i);
				i--;
			}

		}

	}

	// 初始化目录
	private void initMenuPopup() {
		// A quarter of the screen wide, listing the course items from navList.
		final int width = mWidth / 4;
		View popupView = mInflater.inflate(R.layout.popup_menu, null);
		pwMenu = new PopupWindow(popupView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		pwMenu.setFocusable(true);
		pwMenu.setAnimationStyle(R.style.menuPopupAnimation);
		pwMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final GestureDetector gd = new GestureDetector(context, new MyGesture(pwMenu, width, 0));
		pwMenu.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				return false;
			}
		});
		ListView menuListView = popupView.findViewById(R.id.mListMenu);
		menuAdapter = new MenuAdapter(ctx, navList, playIndex);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private List<CourseNavchild> navChildren;
			private OtherPdfAdapter childAdapter;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menuAdapter.setSelectedPosition(position);
				selectedIndex = position;
				selectedOtherIndex = 0;
				// Another item: hide the pager and playback controls and show that item's child
				// PDFs, opening the first child and pausing the audio.
				if (playIndex != position) {// 课件不同
					thumbImage.setImageResource(R.mipmap.button_ppt_enable);
					thumbImage.setClickable(false);
					thumbImage.setVisibility(View.GONE);
					pdfContainer.setVisibility(View.INVISIBLE);
					ll_other.setVisibility(View.VISIBLE);
					controlView.setVisibility(View.GONE);
					String src = navList.get(position).getList().get(0).getSrc();
					otherListView.setVisibility(View.VISIBLE);
					loadOtherPdf(src);
					showOtherPdf();
					navChildren = navList.get(position).getList();
					childAdapter = new OtherPdfAdapter(StudyCourseActivity.this, navChildren);
					otherListView.setAdapter(childAdapter);
					// Re-registered on each item click with that item's children.
					// selectedOtherIndex was reset to 0 above, so tapping the already-opened first
					// child does nothing.
					otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (selectedOtherIndex != position) {
								selectedOtherIndex = position;
								childAdapter.setSelectedPosition(position);
								String src = navChildren.get(position).getSrc();
								loadOtherPdf(src);
							}
						}
					});

				} else {// 相同
					// Back to the played unit: restore the pager, thumbnails and controls, then
					// resume the audio.
					thumbImage.setImageResource(R.mipmap.button_ppt);
					thumbImage.setClickable(true);
					thumbImage.setVisibility(View.VISIBLE);
					pdfContainer.setVisibility(View.VISIBLE);
					ll_other.setVisibility(View.GONE);
					controlView.setVisibility(View.VISIBLE);
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
					showMenuList();
					if (menuExpAdapter != null) {
						menuExpAdapter.notifyDataSetChanged();
					}
					playVideo(1);
				}
			}
		});

	}

	private void showOtherPdf() {
		// The chapter tree and the other-PDF list share pwList, so only one of them is visible at
		// a time.
		elvList.setVisibility(View.GONE);
		videoView.pause();
		otherListView.setVisibility(View.VISIBLE);

	}

	private void showMenuList() {
		elvList.setVisibility(View.VISIBLE);
		otherListView.setVisibility(View.GONE);
		// Returning to the chapter tree also resumes the audio.
		playVideo(1);
	}

	// 初始化缩略图
	private void initThumbPopup() throws Exception {
		// A third of the screen wide, with thumbnails rendered from the played PDF.
		final int width = mWidth / 3;
		View popupView = mInflater.inflate(R.layout.popu_thumb, null);
		thumbList = popupView.findViewById(R.id.lv_thumb);
		pwThumb = new PopupWindow(popupView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		pwThumb.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pwThumb.setFocusable(true);
		pwThumb.setTouchable(true);
		pwThumb.setOutsideTouchable(true);
		pwThumb.setAnimationStyle(R.style.listPopupAnimation);
		final GestureDetector gd = new GestureDetector(context, new MyGesture(pwThumb, width, 1));
		pwThumb.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				return false;
			}
		});
		MuPDFCore core = openPdf(pdfFile);
		pdfTimeThumblistAdapter = new ListViewPdfAdapter(mInflater, core, width);
		thumbList.setAdapter(pdfTimeThumblistAdapter);
		thumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marking the jump as manual makes onPageSelected seek the audio to the tapped
				// page.
				jumpPending = true;
				pdfPager.setCurrentItem(position, true);
			}

		});

	}

	// 初始化列表
	private void initListPopup() {
		// Holds both the chapter tree and the list of another item's PDFs, switched by
		// showMenuList and showOtherPdf.
		final int width = mWidth / 3;
		View popupView = mInflater.inflate(R.layout.popup_list, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		elvList = popupView.findViewById(R.id.elv_list);
		otherListView = popupView.findViewById(R.id.other_list);
		elvList.setLayoutParams(params);
		pwList = new PopupWindow(popupView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		pwList.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwList.setFocusable(true);
		pwList.setTouchable(true);
		pwList.setOutsideTouchable(true);
		pwList.setAnimationStyle(R.style.listPopupAnimation);
		final GestureDetector gd = new GestureDetector(context, new MyGesture(pwList, width, 1));
		pwList.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				return false;
			}
		});
		bindMenuListeners();
	}

	// 目录
	private void bindMenuListeners() {
		// ExpandableListView
		if (menuList.size() > 0) {
			// With an empty menu no adapter is set and menuExpAdapter stays null, which every
			// notify call checks.
			menuExpAdapter = new ELVMenuAdapter(mInflater, menuList);
			elvList.setAdapter(menuExpAdapter);
		}
		elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Seeks the audio to the chapter's start and records it in seekSeconds, so auto
				// page following will not pick an earlier page. Returning false keeps the default
				// expand and collapse.
				currentGroup = groupPosition;
				currentChild = -1;
				String pos = menuList.get(groupPosition).getPos();
				int totalTime = parseTimeToSeconds(pos);
				seekSeconds = totalTime;
				videoView.seekTo(totalTime * 1000);
				if (menuExpAdapter != null) {
					menuExpAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		elvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Same as a group click, but seeking to the sub-chapter's start.
				currentGroup = groupPosition;
				currentChild = childPosition;
				String pos = menuList.get(groupPosition).getMenu().get(childPosition).getPos();
				int totalTime = parseTimeToSeconds(pos);
				seekSeconds = totalTime;
				videoView.seekTo(totalTime * 1000);
				if (menuExpAdapter != null) {
					menuExpAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});

	}

	// 初始化pdf
	private void initPdfPager() throws Exception {

		// A PDF without pages yields null here, and the next call then throws, which the try in
		// onCreate absorbs.
		final MuPDFCore core = openPdf(pdfFile);
		int pageHeight = MyApplication.getScreenHeight();
		PointF pageSize = core.getPageSize(0);
		// The page is fitted to the screen height and keeps the first page's aspect ratio: a 595 x
		// 842 page on a 1080 px high screen gets 595 * 1080 / 842 = 763 px width.
		int pageWidth = (int) (pageSize.x * pageHeight / pageSize.y);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		pdfContainer.setLayoutParams(params);
		PdfPagerAdapter adapter = new PdfPagerAdapter(this, mInflater, core);
		pageCount = core.countPages();
		pdfTextView.setText("1" + "/" + pageCount);
		pdfPager.setAdapter(adapter);
		pdfPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (jumpPending) {// 视音频播放对应pdf
					// Needs a pageTimes entry for every page. For a page starting at "00:03:00"
					// the audio seeks to 180000 ms, and seekSeconds becomes 180.
					String startTime = pageTimes.get(position);
					int startSeconds = parseTimeToSeconds(startTime);
					seekSeconds = startSeconds;
					videoView.seekTo(startSeconds * 1000);
					playVideo(1);
				}
				currentPage = position + 1;
				pdfTextView.setText(currentPage + "/" + pageCount);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Stored for message 11 and goToPage. A drag counts as a manual jump, so the page
				// it lands on drives the audio.
				pageScrollState = state;
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					jumpPending = true;
				}
			}
		});
		pageCount = core.countPages();
		pdfPager.setOnTouchListener(new View.OnTouchListener() {

			private float downX;
			private float downY;
			boolean moved = true;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A press and release within 50 px on both axes counts as a tap and toggles the
				// bars; longer moves are left to the pager.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 记录按下坐标
					downX = event.getX();
					downY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 得到x和y轴滑动的距离
					float xDelta = event.getX() - downX;
					float yDelta = event.getY() - downY;
					// 判断在x轴方向或y轴放下滑动距离大于50个像素，执行滑动操作
					if (Math.abs(xDelta) > 50 || Math.abs(yDelta) > 50) {
						moved = true;
					} else {
						moved = false;
					}
					if (!moved) {
						// 处理单击事件
						if (titleRlayout.getVisibility() == View.GONE) {
							titleRlayout.setVisibility(View.VISIBLE);
							controlView.setVisibility(View.VISIBLE);
							leftLayout.setVisibility(View.VISIBLE);
							rightLayout.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(4);
						} else {
							if (hideTimer != null) {
								hideTimer.cancel();
							}
							titleRlayout.setVisibility(View.GONE);
							controlView.setVisibility(View.GONE);
							leftLayout.setVisibility(View.GONE);
							rightLayout.setVisibility(View.GONE);
						}
					}
					moved = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				}
				return false;
			}
		});
	}

	/**
	 * Returns null for a document with no pages; exceptions from opening the file pass to the
	 * caller.
	 */
	private MuPDFCore openPdf(String path) throws Exception {
		String docTitle = null;
		int lastIndex = path.lastIndexOf('/');
		if (lastIndex == -1) {
			docTitle = path;
		} else {
			docTitle = path.substring(lastIndex + 1);
		}
		docTitle = new String(docTitle);
		MuPDFCore muPDFCore = new MuPDFCore(this, path);
		if (muPDFCore != null && muPDFCore.countPages() == 0) {
			muPDFCore = null;
		}
		return muPDFCore;
	}

	private void loadOtherPdf(String src) {
		// Child PDFs live in the same sco folder as the played PDF.
		String filepath = MyApplication.getCourseSubFolder(course.getCourse_no(), scoFolder) + "/" + src;
		try {
			pdfCore = openPdf(filepath);
			if (pdfCore == null) {
				// A null core means the file opened but has no pages.
				loader.showErrorDialog(0, "解析文件错误1!");
			} else {
				otherPdfAdapter = new ListViewPdfAdapter(mInflater, pdfCore,
						MyApplication.getScreenWidth());
				otherPdfList.setAdapter(otherPdfAdapter);
				otherPdfList.setOnTouchListener(new View.OnTouchListener() {
					private float downX;
					private float downY;
					boolean moved = true;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// 记录按下坐标
							downX = event.getX();
							downY = event.getY();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// 得到x和y轴滑动的距离
							float xDelta = event.getX() - downX;
							float yDelta = event.getY() - downY;
							// 判断在x轴方向或y轴放下滑动距离大于50个像素，执行滑动操作
							if (Math.abs(xDelta) > 50 || Math.abs(yDelta) > 50) {
								moved = true;
							} else {
								moved = false;
							}
							if (!moved) {
								// 处理单击事件
								if (titleRlayout.getVisibility() == View.GONE) {
									titleRlayout.setVisibility(View.VISIBLE);
									controlView.setVisibility(View.GONE);
									leftLayout.setVisibility(View.VISIBLE);
									rightLayout.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(4);
								} else {
									if (hideTimer != null) {
										hideTimer.cancel();
									}
									titleRlayout.setVisibility(View.GONE);
									controlView.setVisibility(View.GONE);
									leftLayout.setVisibility(View.GONE);
										rightLayout.setVisibility(View.GONE);
								}
							}
							moved = false;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						}
						return false;
					}
				});
			}
			// Runs whether or not the PDF opened, so the other-PDF area is shown either way.
			hidePdfContainer();
		} catch (Exception e) {
			loader.showErrorDialog(0, "解析文件错误2!");
		}
	}

	private void hidePdfContainer() {
		pdfContainer.setVisibility(View.GONE);
		ll_other.setVisibility(View.VISIBLE);

	}

	// 转换时间
	public int parseTimeToSeconds(String totalTime) {
		// Expects "HH:MM:SS", e.g. "01:02:03" gives 3723. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		String[] s = totalTime.split(":");
		int hour = Integer.valueOf(s[0]);
		int minute = Integer.valueOf(s[1]);
		int second = Integer.valueOf(s[2]);
		return hour * 60 * 60 + minute * 60 + second;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; the 1 s ticks of message 0 also set the progress and are ignored
		// here. seekSeconds is not changed by a seek-bar drag.
		if (fromUser) {
			int second = progress;
			int minute = second / 60;
			int hour = minute / 60;
			second %= 60;
			minute %= 60;
			String result = String.format("%02d:%02d:%02d", hour, minute, second);
			timeCurrent.setText(result);
			videoView.seekTo(progress * 1000);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the bars visible while the thumb is dragged; onStopTrackingTouch restarts the
		// countdown.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.sendEmptyMessage(4);
	}

	private void saveProgress() {
		// Stored in seconds, the unit onPrepared multiplies by 1000 when the unit is opened again.
		int lesson_location = videoView.getCurrentPosition() / 1000;
		String creatr_date = AppUtil.getCurrentDateTime();
		dbUtils.updateLessonLocation(lesson_location, creatr_date, scorm.getCourse_sco_id());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.pause();
		studyTimeTask.cancel();
		// Cancelling studyTimer also drops the progress task and any queued message-7 tasks.
		executor.shutdown();
		studyTimer.cancel();
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		// Cleared so a later instance does not inherit a resume point.
		resumePosition = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Lifting the finger ends the volume gesture, so the next touch starts fresh.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollZone = 0;
		}
		return gestureDetector.onTouchEvent(event);
	}

	private int scrollZone = 0;

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks a new gesture; the next onScroll turns it into a volume swipe.
		scrollStarted = true;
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
		// The first scroll after onDown sets scrollZone, which stays 1 until ACTION_UP, so every
		// scroll event of the gesture adjusts volume.
		if (scrollStarted)
			scrollZone = 1;
		if (scrollZone == 1) {
			currentVolume = volumeAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
				// GestureDetector's distance is previous minus current position, so a positive
				// distanceY means the finger moved up. Moves under 2 dp per event are ignored, and
				// each event changes the volume by at most one step.
				if (distanceY >= DensityUtil2.dpToPx(this, 2.0F)) {// 向上滑动
					if (currentVolume < maxVolume) {
						currentVolume++;
						volumeAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_SHOW_UI);
					}
				} else if (distanceY <= -DensityUtil2.dpToPx(this, 2.0F)) {// 向下滑动
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {
						}
						volumeAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_SHOW_UI);
					}
				}
				// Applies the tracked level without UI flags, keeping currentVolume and the stream
				// in step.
				volumeAudio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			}
		}
		scrollStarted = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	// seekMode 为 0 时从上次暂停位置继续播放
	public void playVideo(final int seekMode) {
		// Status 5 means the audio plays from the local folder, so no network check is needed.
		int state = dbUtils.getDownloadStatus(scorm.getCourse_sco_id());
		videoView.pause();
		pauseImage.setImageResource(R.mipmap.button_play);
		// Network type 1 or a downloaded unit plays at once. seekMode 0 first returns to
		// resumePosition, any other value plays from where the player is.
		if (netWorkUtil.getNetworkType() == 1 || state == 5) {
			if (seekMode == 0)
				videoView.seekTo(resumePosition);
			videoView.start();
			pauseImage.setImageResource(R.mipmap.button_stop);
		} else {
			// On network type 2 both dialog buttons start playback and differ only in the flag
			// stored with setMobileDataAllowed. Playback waits for the user's choice.
			if (netWorkUtil.getNetworkType() == 2) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle(R.string.Customdialog_title);
				builder.setMessage(R.string.Customdialog_play);
				builder.setPositiveButton(R.string.Customdialog_rightPlay, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (seekMode == 0) {
							videoView.seekTo(resumePosition);
						}
						videoView.start();
						pauseImage.setImageResource(R.mipmap.button_stop);
						MyApplication.setMobileDataAllowed(true);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.Customdialog_left,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (seekMode == 0)
									videoView.seekTo(resumePosition);
								videoView.start();
								MyApplication.setMobileDataAllowed(false);
								pauseImage.setImageResource(R.mipmap.button_stop);
								dialog.dismiss();
							}
						});
				builder.create().show();
				return;
			}
			// Any other network type only shows a toast; the audio stays paused.
			MessageUtils.showToast(ctx, R.string.network_not_available, Toast.LENGTH_SHORT);
		}
	}

	public void checkDownloadState() {
		// When this unit is downloaded, every pending download is cancelled and set to status 4.
		// When it is streaming and playing, the user is asked whether to keep downloads going.
		// Otherwise the shared cancel-download dialog is shown.
		int state = dbUtils.getDownloadStatus(scorm.getCourse_sco_id());
		if (state == 5) {
			MyApplication.setSelectedIndex(0);
			int j = 0;
			List<Download_Course> list = dbUtils.getPendingDownloads();
			while (j < list.size()) {
				String id = list.get(j).getCourse_sco_id();
				Cancelable cancelable = DownloadManager.cancelables.get(id);
				if (cancelable != null) {
					cancelable.cancel();
				}
				dbUtils.updateDownloadStatus(id, 4);
				j++;
			}
		} else {
			if (videoView.isPlaying()) {
				if (currentUrl.contains(course.getCourse_url())) {
					videoView.pause();
					pauseImage.setImageResource(R.mipmap.button_play);
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle(R.string.Customdialog_title);
					builder.setMessage(R.string.Customdialog_play);
					builder.setPositiveButton(R.string.Customdialog_rightPlay,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									MyApplication.setSelectedIndex(0);
									videoView.start();
									pauseImage.setImageResource(R.mipmap.button_stop);
									// Continuing playback also resumes the download queue if
									// anything is waiting.
									if (dbUtils.hasWaitingDownloads()) {
										downloadManager.downloadNext();
									}
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.Customdialog_left,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									MyApplication.setSelectedIndex(0);
									int j = 0;
									List<Download_Course> list = dbUtils.getPendingDownloads();
									while (j < list.size()) {
										String id = list.get(j).getCourse_sco_id();
										Cancelable cancelable = DownloadManager.cancelables.get(id);
										if (cancelable != null) {
											cancelable.cancel();
										}
										dbUtils.updateDownloadStatus(id, 4);
										j++;
									}
									dialog.dismiss();

								}
							});
					builder.create().show();
					return;
				}
			}
			DownloadDialogHelper.showCancelDownloadDialog(context, dbUtils, downloadManager);
		}

	}

	public void toggleControls() {
		// Same toggle as a tap on the root view: the playback controls appear only while the
		// played unit is shown.
		if (playIndex == selectedIndex) {
			if (titleRlayout.getVisibility() == View.GONE) {
				titleRlayout.setVisibility(View.VISIBLE);
				controlView.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(4);
			} else {
				if (hideTimer != null) {
					hideTimer.cancel();
				}
				titleRlayout.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
			}

		} else {
			if (titleRlayout.getVisibility() == View.GONE) {
				titleRlayout.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(4);
			} else {
				if (hideTimer != null) {
					hideTimer.cancel();
				}
				titleRlayout.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
			}

		}
	}
}
