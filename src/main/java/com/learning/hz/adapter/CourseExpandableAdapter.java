/*
 * Binds a course's directory tree to an expandable list and turns taps on its rows into playback,
 * document opening or download actions, chosen by the course's courseware type. getGroupView loads
 * the group's Scorm, stores its Course in the shared course field and refreshes courseType. Child
 * rows, click handlers and the open methods then read that shared state. Download taps go through
 * handleDownloadClick, which changes the state stored in CourseDatabase and tells DownloadManager
 * to start, pause or move to the next item. A SCORM item whose data.xml is missing is first
 * fetched as data.zip, unzipped by UnzipTask, and then the stored intent is started.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Directory;
import com.learning.hz.bean.Scorm;
import com.learning.hz.download.DownloadCourseService;
import com.learning.hz.download.DownloadItemView;
import com.learning.hz.download.DownloadManager;
import com.learning.hz.http.BaseCallback;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.PDFActivity;
import com.learning.hz.ui.StudyCourseActivity;
import com.learning.hz.ui.WebVideoActivity;
import com.learning.hz.ui.fragment.DirectoryFragment;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.NumberUtil;
import com.learning.courseware.util.SyncManager;
import com.learning.courseware.util.ZipUtil;
import com.learning.hz.view.CustomDialog;
import com.learning.hz.view.RoundProgressBar;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Expandable list of directories (groups) and their scorm items (children). A group with no
 * children acts as a playable leaf itself. Rows are inflated fresh on every call and never reuse
 * convertView; each new row passes its views to downloadHelper.bindViews by course_sco_id.
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {
    private Animation loadingAnimation;
    private List<Directory> directories;
    private LayoutInflater inflater;
    /**
     * courseType starts as "1" and is overwritten on every group and child bind, so highlight
     * checks and click switches read the value left by the most recently bound row; courseNo is
     * reassigned by the download click handlers before showDeleteDialog reads it.
     */
    private String courseNo, courseType = "1";
    private Activity activity;
    private CourseDatabase courseDao;
    private SyncManager networkState;
    private Intent intent;
    /**
     * Set only in getGroupView from the group's own Scorm; child rows, openScorm, openPdf calls
     * and openWebVideo all use whichever course the last group bind stored here.
     */
    private Course course;
    private DownloadManager downloadManager;
    private DownloadItemView downloadHelper;
    /**
     * These two fields point at DownloadManager's static maps, so entries put there by the
     * download code are visible here and the other way round.
     */
    public Map<String, TextView> sizeTexts;
    public Map<String, ImageView> animImages;
    private CourseActivity courseActivity;
    private DirectoryFragment directoryFragment;
    private int selectedGroup = 0;
    /**
     * selectedChild of -1 means the group row itself is selected, not one of its children.
     */
    private int selectedChild = -1;

    public CourseExpandableAdapter(CourseActivity courseActivity, Activity activity, DirectoryFragment directoryFragment,
				   LayoutInflater inflater, List<Directory> directories, String courseNo) {
	this.activity = activity;
	this.courseActivity = courseActivity;
	this.inflater = inflater;
	this.directories = directories;
	this.directoryFragment = directoryFragment;
	this.courseNo = courseNo;
	downloadHelper = new DownloadItemView(activity);

	loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.tip);
	loadingAnimation.setInterpolator(new LinearInterpolator());

	courseDao = CourseDatabase.getInstance(activity);
	networkState = SyncManager.getInstance(activity);
	downloadManager = DownloadCourseService.getDownloadManager(activity);
	sizeTexts = DownloadManager.sizeTexts;
	animImages = DownloadManager.animImages;

	// Initial selection: when group 0 has children, its first child is highlighted; otherwise
	// selectedChild stays -1 and group 0 itself is highlighted. An empty list leaves the defaults.
	if (directories.size() > 0) {
	    if (getChildrenCount(0) > 0) {
		selectedChild = 0;
	    }
	}
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
	// No null check on the Scorm list here, so callers must keep childPosition below
	// getChildrenCount, which reports 0 for a null list.
	return directories.get(groupPosition).getmScorms().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
	return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
	List<Scorm> scorm = directories.get(groupPosition).getmScorms();
	if (scorm != null) {
	    return scorm.size();
	} else
	    return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	View view = inflater.inflate(R.layout.item_child, null);
	TextView textView = view.findViewById(R.id.tv_name);
	TextView tv_id = view.findViewById(R.id.id);
	FrameLayout progress_Layout = view.findViewById(R.id.rl_pb);
	RoundProgressBar progress_bar = view.findViewById(R.id.rpb);
	ImageView image_bar = view.findViewById(R.id.pb);
	final ImageView image_download = view.findViewById(R.id.iv_down);
	TextView size = view.findViewById(R.id.tv_size);

	final Scorm scorm = (Scorm) getChild(groupPosition, childPosition);
	if (scorm != null) {
	    textView.setText(scorm.getSco_name());
	    // The first path segment of sco_url with its first three characters dropped is shown as
	    // the id, e.g. "abc123/index.html" gives "abc123" and then "123"; a segment shorter than
	    // three characters makes substring throw.
	    String scoName = scorm.getSco_url().split("/")[0].substring(3);
	    tv_id.setText(scoName);
	}
	// Download state 5 is the case where the item is treated as complete, so the size of its
	// unpacked folder on disk is shown; every other state shows no size.
	if (courseDao.getDownloadStatus(scorm.getCourse_sco_id()) == 5) {
	    long courseSize = AppUtil.getFolderSize(new File(MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0])));
	    size.setText(AppUtil.formatFileSize(courseSize));
	} else {
	    size.setText("");
	}
	// The highlight compares against the courseType left by the previous bind, because courseType
	// is only refreshed from this row's course further down.
	if (selectedGroup == groupPosition && selectedChild == childPosition && courseType.equals("1")) {
	    textView.setTextColor(activity.getResources().getColor(R.color.single_check));
	    tv_id.setTextColor(activity.getResources().getColor(R.color.single_check));
	} else {
	    tv_id.setTextColor(activity.getResources().getColor(R.color.darker_gray));
	    textView.setTextColor(activity.getResources().getColor(R.color.darker_gray));
	}
	courseType = courseDao.getCourseById(scorm.getCourse_id()).getCourseware_type();
	// Download controls appear only when the user has joined the course that owns this Scorm.
	if (courseDao.hasUserCourse(scorm.getCourse_id())) {
	    progress_Layout.setVisibility(View.VISIBLE);
	    size.setVisibility(View.VISIBLE);
	    progress_Layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // courseNo is refreshed here because showDeleteDialog builds the folder path from the
		    // field, not from the scorm.
		    courseNo = course.getCourse_no();
		    handleDownloadClick(scorm, image_download, image_bar, progress_bar);
		}
	    });

	} else {
	    progress_Layout.setVisibility(View.GONE);
	    size.setVisibility(View.GONE);
	}
	// refreshItem draws the current download state first; bindViews then registers these new views
	// under the course_sco_id so later progress updates reach this row.
	downloadHelper.refreshItem(scorm.getCourse_sco_id(), image_download, progress_bar, image_bar);
	downloadHelper.bindViews(scorm.getCourse_sco_id(), progress_bar, image_download, size, image_bar);
	view.findViewById(R.id.ll_View).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Join status, completion and state are read again from the database at tap time, since
		// they may have changed after the row was drawn.
		boolean isCourse = courseDao.hasUserCourse(scorm.getCourse_id());// 是否加入课程
		boolean status = courseDao.isDownloaded(scorm.getCourse_sco_id());// 是否已下载完成
		int state = courseDao.getDownloadStatus(scorm.getCourse_sco_id());// 查看下载状态
		if (isCourse) {// 已经加入
		    // Types 1, 2, 3 and 5 each have a branch; any other integer does nothing, and a value
		    // that is not an integer makes parseInt throw.
		    switch (Integer.parseInt(courseType)) {
		    case 1:
			checkAndOpenScorm(status, groupPosition, childPosition, scorm);
			break;
		    case 2:
			if (state == 5) {
			    openPdf(scorm, course.getCourse_no());
			} else {
			    // A PDF that is not in state 5 is downloaded instead of opened, so a second tap
			    // after the download completes opens it.
			    startDownload(scorm.getCourse_sco_id());
			}
			break;
		    case 3:
			openScorm(status, state, scorm);
			break;
		    case 5:
			openWebVideo(scorm);
			break;
		    }
		} else {
		    MessageUtils.showToast(activity, R.string.tv_jion_course, Toast.LENGTH_SHORT);
		}

	    }
	});
	return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
	return directories.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
	return groupPosition;
    }

    @Override
    public int getGroupCount() {
	return directories.size();
    }

    @Override
    public boolean hasStableIds() {
	return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	View view = inflater.inflate(R.layout.item_pather, null);
	TextView textView = view.findViewById(R.id.tv_name);
	TextView tv_id = view.findViewById(R.id.id);
	FrameLayout progress_Layout = view.findViewById(R.id.rl_pb);
	RoundProgressBar progress_bar = view.findViewById(R.id.rpb);
	ImageView image_bar = view.findViewById(R.id.pb);
	final ImageView image_download = view.findViewById(R.id.iv_down);
	TextView size = view.findViewById(R.id.tv_size);
	TextView num = view.findViewById(R.id.tv_num);
	FrameLayout scroLine = view.findViewById(R.id.Fl);
	// A group is highlighted only while no child is selected (selectedChild == -1), which is how a
	// childless group shows as the playing item.
	if (selectedGroup == groupPosition && selectedChild == -1 && courseType.equals("1")) {
	    textView.setTextColor(activity.getResources().getColor(R.color.single_check));
	    tv_id.setTextColor(activity.getResources().getColor(R.color.single_check));
	} else {
	    textView.setTextColor(activity.getResources().getColor(R.color.black));
	    tv_id.setTextColor(activity.getResources().getColor(R.color.black));
	}
	//拿到scorm
	final Scorm scorm = directories.get(groupPosition).getmScorm();
	// This is where the shared course and courseType fields are assigned; child rows below this
	// group rely on it having run first.
	course = courseDao.getCourseById(scorm.getCourse_id());
	courseType = course.getCourseware_type();
	final int state = courseDao.getDownloadStatus(scorm.getCourse_sco_id());// 查看下载状态
	final boolean isCourse = courseDao.hasUserCourse(scorm.getCourse_id());//是否加入课程
	List<Scorm> scorms = directories.get(groupPosition).getmScorms();
	textView.setText(scorm.getSco_name());
	// Positions are shown 1-based, so group position 0 is labelled "1"; num shows the same value
	// through NumberUtil.formatNumber.
	tv_id.setText(groupPosition + 1 + "");
	num.setText(NumberUtil.formatNumber(groupPosition + 1));
	// Groups with children are drawn as headers: gray background, number visible, and the short
	// line hidden.
	if (scorms != null && scorms.size() > 0) {//判断当前父节点下是否有子节点
	    view.setBackgroundColor(activity.getResources().getColor(R.color.gray1));
	    scroLine.setVisibility(View.GONE);//scroLine是小横线，有子节点时是下拉，消失
	    num.setVisibility(View.VISIBLE);
	} else {
	    scroLine.setVisibility(View.VISIBLE);
	    num.setVisibility(View.GONE);
	}
	/*
	 * course 不等于 5，
	 * 显示 progress_Layout,size
	 * state==5,
	 * ,size填文件大小
	 * */
	if (isEmptyLeaf(scorms, isCourse)) {
	    // Type 5 items are streamed through WebVideoActivity, so they get no progress control or
	    // size even when they are joinable leaves.
	    if (!courseType.equals("5")) {
		progress_Layout.setVisibility(View.VISIBLE);
		size.setVisibility(View.VISIBLE);
	    } else {
		progress_Layout.setVisibility(View.GONE);
		size.setVisibility(View.GONE);
	    }
	    // 是否已下载标识
	    if (state == 5) {
		// Same size rule as child rows: only state 5 shows the folder size of the first sco_url
		// segment.
		long courseSize = AppUtil.getFolderSize(new File(MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0])));
		size.setText(AppUtil.formatFileSize(courseSize));
	    } else {
		size.setText("");
	    }
	    downloadHelper.refreshItem(scorm.getCourse_sco_id(), image_download, progress_bar, image_bar);
	    downloadHelper.bindViews(scorm.getCourse_sco_id(), progress_bar, image_download, size, image_bar);
	    // 点击下载图标
	    progress_Layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    courseNo = course.getCourse_no();
		    // The Scorm is looked up again at click time so a list replaced through setDirectories
		    // is honoured.
		    Scorm scorm2 = directories.get(groupPosition).getmScorm();
		    handleDownloadClick(scorm2, image_download, image_bar, progress_bar);
		}
	    });
	} else {
	    progress_Layout.setVisibility(View.GONE);
	    size.setVisibility(View.GONE);
	}
	view.findViewById(R.id.ll_View).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Only a non-null, empty child list makes the group act as a playable item; a null list
		// makes the tap do nothing.
		List<Scorm> scorms = directories.get(groupPosition).getmScorms();
		// 判断position的子节点，如果为0就执行事件
		if (scorms != null && scorms.size() == 0) {
		    final Scorm scorm2 = directories.get(groupPosition).getmScorm();
		    final boolean isCourse = courseDao.hasUserCourse(scorm2.getCourse_id()); // 是否加入课程
		    boolean status = courseDao.isDownloaded(scorm2.getCourse_sco_id()); // 是否已下载完成
		    int state = courseDao.getDownloadStatus(scorm2.getCourse_sco_id());// 查看下载状态
		    if (isCourse) {// 已经加入
			switch (Integer.parseInt(courseType)) {
			case 1:
			    // childPosition -1 is passed so that, once opened, the group row itself becomes
			    // the highlighted selection.
			    checkAndOpenScorm(status, groupPosition, -1, scorm2);
			    break;
			case 2:
			    if (state == 5) {
				openPdf(scorm2, course.getCourse_no());
			    } else {
				startDownload(scorm2.getCourse_sco_id());
			    }
			    break;
			case 3:
			    openScorm(status, state, scorm2);
			    break;
			case 5:
			    openWebVideo(scorm2);
			    break;
			}
		    } else {
			//未加入课程
			MessageUtils.showToast(activity, R.string.tv_jion_course, Toast.LENGTH_SHORT);
		    }
		}
	    }
	});
	return view;
    }

    /**
     * 是否为没有子节点且已加入课程的叶子
     */
    public boolean isEmptyLeaf(List<Scorm> scorms, boolean isCourse) {
	// Returns false for a null list even though getChildrenCount treats null as zero children, so
	// such groups get no download controls.
	return scorms != null && scorms.size() == 0 && isCourse;
    }

    // 自学课程打开，判断什么跳转方式
    public void openScorm(boolean status, int state, Scorm scorm) {
	// When the content is not downloaded and there is no connection, only a toast is shown.
	if (!status && !networkState.isNetworkConnected()) {
	    MessageUtils.showToast(activity, R.string.network_not_available, Toast.LENGTH_SHORT);
	} else {
	    // State 2 only shows a loading toast, so the item cannot be opened while it is in that
	    // state.
	    if (state == 2) {
		MessageUtils.showToast(activity, R.string.data_loading, Toast.LENGTH_SHORT);
	    } else {
		String scoUrl = scorm.getSco_url().split("/")[0];
		// data.xml inside the item folder decides whether the content can open at once or must
		// first be fetched.
		boolean fileExists = fileExists(MyApplication.getCourseSubFolder(course.getCourse_no(), scoUrl) + "/data.xml");
		// The intent is kept in a field because when the file is missing UnzipTask starts it
		// later; it starts whatever intent holds when unzipping ends.
		intent = new Intent(activity, StudyCourseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		bundle.putSerializable("scrom", scorm);
		intent.putExtras(bundle);
		if (fileExists) {
		    activity.startActivity(intent);
		} else {
		    courseActivity.dialog_loading.show();
		    String zipPath = MyApplication.getDataZipPath(course.getCourse_no(), scoUrl);
		    // The zip URL is course_url + first sco_url segment + "/data.zip", e.g. course_url
		    // "X/" and segment "sco1" give "X/sco1/data.zip"; the loading dialog shown above is
		    // dismissed by the callback or by UnzipTask.
		    HttpHelper.downloadResumable(course.getCourse_url() + scoUrl + "/data.zip", null, zipPath, new DownloadCallback());
		}
	    }
	}
    }

    /**
     * 判断是不是wifi网络状态
     */
    public void checkAndOpenScorm(final boolean status, final int groupPosition, final int childPosition, final Scorm scorm) {
	// Downloaded content opens with no network check. Otherwise network type 1 opens directly,
	// type 2 (mobile data) asks first, and any other type only shows a toast.
	if (status) {
	    // Already downloaded content opens at once; otherwise the network type decides between
	    // opening, asking and refusing.
	    openSelectedScorm(groupPosition, childPosition, scorm);
	} else {
	    if (networkState.getNetworkType() == 1) {
		openSelectedScorm(groupPosition, childPosition, scorm);
	    } else if (networkState.getNetworkType() == 2) {
		CustomDialog.Builder builder = new CustomDialog.Builder(courseActivity);
		builder.setTitle(R.string.Customdialog_title);
		builder.setMessage(R.string.Customdialog_play);
		builder.setPositiveButton(R.string.Customdialog_rightPlay,
			new android.content.DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openSelectedScorm(groupPosition, childPosition, scorm);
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
		MessageUtils.showToast(activity, R.string.network_not_available, Toast.LENGTH_SHORT);
	    }
	}
    }

    /**
     * Plays the item inside CourseActivity, then moves the highlight and redraws so the old and
     * new rows change colour.
     */
    public void openSelectedScorm(int groupPosition, int childPosition, Scorm scorm) {
	courseActivity.playScorm(scorm);
	selectedGroup = groupPosition;
	selectedChild = childPosition;
	notifyDataSetChanged();
    }

    /**
     * The PDF is expected at the item folder plus "/1.pdf", built from the courseNo argument
     * rather than the field.
     */
    public void openPdf(Scorm scorm, String courseNo) {
	String scoUrl = scorm.getSco_url().split("/")[0];
	String path = MyApplication.getCourseSubFolder(courseNo, scoUrl) + "/1.pdf";
	intent = new Intent(activity, PDFActivity.class);
	intent.putExtra("type", 8);
	intent.putExtra("scoName", scorm.getSco_name());
	intent.putExtra("PDFStr", path);
	activity.startActivity(intent);
    }

    /**
     * Sends both the scorm and the shared course field, so the course comes from the last group
     * bind.
     */
    private void openWebVideo(Scorm scorm) {
	intent = new Intent(activity, WebVideoActivity.class);
	Bundle bundle = new Bundle();
	bundle.putSerializable("scrom", scorm);
	bundle.putSerializable("course", course);
	intent.putExtras(bundle);
	intent.putExtra("type", 8);
	activity.startActivity(intent);
    }

    /**
     * Receives the data.zip download started by openScorm and hands the file to UnzipTask.
     */
    private class DownloadCallback extends BaseCallback<File> {
	@Override
	public void onSuccess(File result) {
	    onFileDownloaded(result);
	}

	public void onFileDownloaded(File result) {
	    // onSuccess only forwards here, so the BaseCallback behaviour still runs before unzipping;
	    // a null file leaves the loading dialog up.
	    super.onSuccess(result);
	    if (result != null) {
		// Unzipping runs in AsyncTask.doInBackground so the UI thread is not blocked.
		new UnzipTask().execute(result.getAbsolutePath());
	    }
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	    super.onError(ex, isOnCallback);
	    // On a failed download the loading dialog is closed and a toast is shown; the stored
	    // intent is not started.
	    if (courseActivity.dialog_loading.isShowing()) {
		courseActivity.dialog_loading.dismiss();
	    }
	    Toast.makeText(activity, "下载数据文件出错", Toast.LENGTH_SHORT).show();
	}
    }

    /**
     * doInBackground returns 2 when ZipUtil.unzip completes and 0 when it throws; onPostExecute on
     * the UI thread acts on that code.
     */
    private class UnzipTask extends AsyncTask<String, Integer, Integer> {

	@Override
	protected Integer doInBackground(String... params) {
	    return unzipData(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
	    handleUnzipResult(result);
	}

	protected Integer unzipData(String... params) {
	    try {
		ZipUtil.unzip(params[0]);
		return 2;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    return 0;
	}

	protected void handleUnzipResult(Integer result) {
	    super.onPostExecute(result);
	    if (result == 2) {
		// The dialog is dismissed only while CourseActivity is not finishing, so a closing
		// activity is left alone.
		if (courseActivity.dialog_loading.isShowing()
			&& !courseActivity.isFinishing()) {
		    courseActivity.dialog_loading.dismiss();
		}
		// Starts the intent stored by openScorm, i.e. StudyCourseActivity with the course and
		// scorm extras.
		activity.startActivity(intent);
	    } else {
		if (courseActivity.dialog_loading.isShowing()) {
		    courseActivity.dialog_loading.dismiss();
		}
		Toast.makeText(activity, "下载数据文件出错", Toast.LENGTH_SHORT).show();
	    }
	}
    }

    /**
     * Any exception while checking the path is reported as false, the same as a missing file.
     */
    public boolean fileExists(String filePath) {
	boolean exist = false;
	try {
	    File file = new File(filePath);
	    if (file.exists()) {
		exist = true;
	    }
	} catch (Exception e) {
	    exist = false;
	}
	return exist;
    }

    /**
     * Used from outside the adapter to move the highlight; childPosition -1 selects the group row
     * itself.
     */
    public void setSelection(int groupPosition, int childPosition) {
	selectedGroup = groupPosition;
	selectedChild = childPosition;
	notifyDataSetChanged();
    }

    /**
     * Only the list is replaced; selectedGroup and selectedChild are kept, so they may point at
     * different rows in the new list.
     */
    public void setDirectories(List<Directory> directories) {
	this.directories = directories;
	notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true;
    }

    /**
     * Deletes a finished download after confirmation; the folder path uses the courseNo field,
     * which the download click handlers set just before calling here.
     */
    public void showDeleteDialog(final Scorm scorm) {
	new AlertDialog.Builder(activity)
		.setMessage("删除该下载内容")
		.setCancelable(false)
		.setPositiveButton(activity.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Playback is paused before the files it may be reading are removed.
			courseActivity.pauseDownloadedVideo();
			// 删除数据库下载进度
			courseDao.deleteDownloadRecord(scorm.getCourse_sco_id());
			File file = new File(MyApplication.getCourseSubFolder(courseNo, scorm.getSco_url().split("/")[0]));
			//删除文件
			AppUtil.deleteRecursively(file);
			// The fragment and this adapter are both refreshed so size and download icons return
			// to their empty state.
			directoryFragment.updateDownloadState();
			notifyDataSetChanged();
		    }
		})
		.setNegativeButton(activity.getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
						int which) {
				dialog.cancel();
			    }
			}).show();
    }

    /**
     * Returns a row's download controls to the idle look: normal icon, no spinner, empty progress
     * out of 100.
     */
    public void resetDownloadView(ImageView image_download, ImageView image_bar, RoundProgressBar progress_bar) {
	image_download.setImageResource(R.mipmap.download_normal);
	image_bar.setVisibility(View.GONE);
	image_bar.clearAnimation();
	progress_bar.setProgress(0);
	progress_bar.setMax(100);
    }

    /**
     * Network type 1 starts at once, type 2 asks first, and anything else only shows a toast;
     * toggleDownload receives the id in each allowed path.
     */
    public void startDownload(final String course_sco_id) {
	if (networkState.getNetworkType() == 1) {
	    downloadManager.toggleDownload(course_sco_id);
	} else if (networkState.getNetworkType() == 2) {
	    CustomDialog.Builder builder = new CustomDialog.Builder(
		    courseActivity);
	    builder.setTitle(R.string.Customdialog_title);
	    builder.setMessage(R.string.Customdialog_down);
	    builder.setPositiveButton(R.string.Customdialog_rightDown,
		    new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    downloadManager.toggleDownload(course_sco_id);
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
	    MessageUtils.showToast(activity, R.string.network_not_available, Toast.LENGTH_SHORT);
	}
    }

    /**
     * Same flow as startDownload, except that confirming also calls
     * MyApplication.setMobileDataAllowed(true).
     */
    public void startDownloadForced(final String course_sco_id) {
	if (networkState.getNetworkType() == 1) {
	    downloadManager.toggleDownload(course_sco_id);
	} else if (networkState.getNetworkType() == 2) {
	    CustomDialog.Builder builder = new CustomDialog.Builder(
		    courseActivity);
	    builder.setTitle(R.string.Customdialog_title);
	    builder.setMessage(R.string.Customdialog_down);
	    builder.setPositiveButton(R.string.Customdialog_rightDown,
		    new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    MyApplication.setMobileDataAllowed(true);
			    downloadManager.toggleDownload(course_sco_id);
			}
		    });
	    builder.setNegativeButton(R.string.Customdialog_left,
		    new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		    });
	    builder.create().show();
	} else {
	    MessageUtils.showToast(activity, R.string.network_not_available, Toast.LENGTH_SHORT);
	}
    }

    //点击下载
    public void handleDownloadClick(Scorm scorm, ImageView image_down, ImageView image_bar,
				    RoundProgressBar progress_bar) {
	// 查看下载状态
	int state = courseDao.getDownloadStatus(scorm.getCourse_sco_id());
	// State 5 offers deletion; state 2 cancels and drops the record; state 3 cancels and stores 4;
	// state 7 becomes 4; state 1 becomes 6; any other state starts a download through
	// startDownloadForced.
	if (state == 5) {// 已下载
	    showDeleteDialog(scorm);
	} else {
	    if (state == 2) {//下载中
		// The request is cancelled only when DownloadManager still holds a Cancelable for this id,
		// but downloadNext runs either way so the queue keeps moving.
		Callback.Cancelable cancelable = DownloadManager.cancelables.get(scorm.getCourse_sco_id());
		if (cancelable != null) {
		    cancelable.cancel();
		    courseDao.deleteDownloadRecord(scorm.getCourse_sco_id());
		    resetDownloadView(image_down, image_bar, progress_bar);
		    notifyDataSetChanged();
		}
		downloadManager.downloadNext();

	    } else if (state == 3) {
		Callback.Cancelable cancelable = DownloadManager.cancelables.get(scorm.getCourse_sco_id());
		if (cancelable != null) {
		    cancelable.cancel();
		    // Storing 4 in the database and in the views (next line) keeps both in the same state
		    // after the cancel.
		    courseDao.updateDownloadStatus(scorm.getCourse_sco_id(), 4);//下载暂停
		}
		// 开始下一个
		downloadManager.updateViews(scorm.getCourse_sco_id(), 4);
		downloadManager.downloadNext();
	    } else if (state == 7) {
		// State 7 has no running request, so only the stored state and the views change.
		courseDao.updateDownloadStatus(scorm.getCourse_sco_id(), 4);
		downloadManager.updateViews(scorm.getCourse_sco_id(), 4);
	    } else if (state == 1) {
		courseDao.updateDownloadStatus(scorm.getCourse_sco_id(), 6);
		downloadManager.updateViews(scorm.getCourse_sco_id(), 6);
	    } else {
		startDownloadForced(scorm.getCourse_sco_id());
	    }
	    // 停止或开始下载重新启动下载数据
	    if (MyApplication.getWorkHandler() != null) {
		// After every branch except deletion, message 100 is sent to the work handler when one
		// exists.
		MyApplication.getWorkHandler().sendEmptyMessage(100);
	    }
	}
    }

}
