/*
 * Runs the course download queue. toggleDownload turns a tap into a status change, startDownload
 * chooses between a direct media fetch and a data-package fetch, and the callbacks move each
 * record through its statuses before calling downloadNext for the next waiting item. Statuses are
 * kept in CourseDatabase, so every decision reads them from there. The static view maps let
 * callbacks repaint whichever row is currently bound to a sco id. Courseware type "3" items
 * without a local data.xml first download data.zip, unzip it on a background task and only then
 * fetch the media file. downloadNext starts a queued item only when countActiveDownloads reports
 * none.
 */
package com.learning.hz.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Scorm;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.SyncManager;
import com.learning.courseware.util.HttpHelper;
import com.learning.courseware.util.ZipUtil;
import com.learning.hz.view.RoundProgressBar;
import com.learning.hz.http.BaseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

//主要逻辑处理类
public class DownloadManager {


    /**
     * Static maps keyed by sco id and shared with DownloadItemView. They hold the views most
     * recently bound for each id, so a running download's callbacks can reach its row.
     */
    public static Map<String, RoundProgressBar> progressBars = new HashMap<String, RoundProgressBar>();
    public static Map<String, ImageView> statusImages = new HashMap<String, ImageView>();
    public static Map<String, ImageView> animImages = new HashMap<String, ImageView>();
    public static Map<String, TextView> sizeTexts = new HashMap<String, TextView>();

    public static Map<String, TextView> statusTexts = new HashMap<String, TextView>();
    /**
     * Holds the request handle for each sco id so toggleDownload can cancel it; downloadFile
     * stores null here for a courseware type it does not handle.
     */
    public static Map<String, Callback.Cancelable> cancelables = new HashMap<String, Callback.Cancelable>();

    private Context context;
    private CourseDatabase repository;
    private Animation animation;
    private SyncManager networkUtil;
    private DownloadItemView itemView;


    /**
     * Package-private, so instances are created only from within com.learning.hz.download.
     */
    DownloadManager(Context context) {
        this.context = context;
        this.repository = CourseDatabase.getInstance(context);
        this.networkUtil = SyncManager.getInstance(context);
        this.animation = AnimationUtils.loadAnimation(context, R.anim.tip);
        animation.setInterpolator(new LinearInterpolator());
        this.itemView = new DownloadItemView(context);
    }

    /**
     * A status of -1 means no record exists yet, so one is saved with status 0 and a path ending
     * in /1.mp4, and the status is read again. Status 3 cancels the request and pauses it to 4, 7
     * becomes 4, and 1 becomes 6. On network type 1, status 0 or 6 is queued as 1 and status 4
     * becomes 7 while another download is active; otherwise it starts at once. Every other case
     * starts the download directly.
     */
    public void toggleDownload(String scoId) {//添加或删除下载队列
        Log.e("String Tagh",scoId);
        repository = CourseDatabase.getInstance(context);
        int status = repository.getDownloadStatus(scoId);
        repository.countActiveDownloads();
        if (status == -1) {
            Download_Course download_course = new Download_Course();
            download_course.setCourse_sco_id(scoId);
            download_course.setStatus(0);
            download_course.setCreate_time(AppUtil.getCurrentDateTime());
            // Course and scorm must both exist for a new record, because their fields are read
            // without checks.
            Course course = repository.getCourseByScorm(scoId);
            Scorm scorm = repository.getScormByScoId(scoId);
            download_course.setPath(MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0]) + "/1.mp4");
            repository.saveDownload(download_course);
        }
        status = repository.getDownloadStatus(scoId);
        if (status == 3) {
            // The database moves to 4 only when a handle was found and cancelled, but the views
            // are set to 4 in both cases.
            Callback.Cancelable cancelable = cancelables.get(scoId);
            if (cancelable != null) {
                cancelable.cancel();
                repository.updateDownloadStatus(scoId, 4);
            }
            updateViews(scoId, 4);
            // Only on network type 1 is the next waiting item pulled in once this one is paused.
            if (networkUtil.getNetworkType() == 1) {
                downloadNext();
            }
        } else if (status == 7) {
            repository.updateDownloadStatus(scoId, 4);
            updateViews(scoId, 4);
        } else if (status == 1) {
            repository.updateDownloadStatus(scoId, 6);
            updateViews(scoId, 6);
        } else if (networkUtil.getNetworkType() == 1 && (status == 6 || status == 0)) {
            if (repository.countActiveDownloads() >= 1) {
                repository.updateDownloadStatus(scoId, 1);
                updateViews(scoId, 1);
                if (MyApplication.getWorkHandler() != null) {
                    MyApplication.getWorkHandler().sendEmptyMessage(100);
                }
            } else {
                startDownload(repository.getPlayableCourse(scoId), repository.getDownloadedScorm(scoId));
            }
        } else if (networkUtil.getNetworkType() == 1 && status == 4) {
            if (repository.countActiveDownloads() >= 1) {
                repository.updateDownloadStatus(scoId, 7);
                updateViews(scoId, 7);
            } else {
                startDownload(repository.getPlayableCourse(scoId), repository.getDownloadedScorm(scoId));
            }
        } else {
            startDownload(repository.getPlayableCourse(scoId), repository.getDownloadedScorm(scoId));
        }
    }

    /**
     * Takes the first item that getWaitingDownloads returns. A record whose course or scorm can no
     * longer be found is deleted and the method calls itself, so stale entries are skipped until a
     * valid one appears or the list is empty. A valid item stays waiting while any download is
     * active.
     */
    public void downloadNext() {
        List<Download_Course> courses = repository.getWaitingDownloads();
        if (courses != null && courses.size() > 0) {
            Download_Course nextDownload = courses.get(0);
            String scoId = nextDownload.getCourse_sco_id();
            Course course = repository.getPlayableCourse(scoId);
            Scorm scorm = repository.getDownloadedScorm(scoId);
            if (course == null || scorm == null) {
                try {
                    repository.getDb().delete(Download_Course.class,
                            WhereBuilder.b("course_sco_id", "=", scoId));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                downloadNext();
                return;
            }
            if (repository.countActiveDownloads() >= 1) {
                return;
            }
            startDownload(course, scorm);
        }
    }

    /**
     * When data.xml already exists in the item folder, or the courseware type is not "3", the
     * media file is fetched at once. Otherwise data.zip comes first, and UnzipTask calls
     * downloadFile after extraction. Course, scorm and the courseware type must be non-null.
     */
    public void startDownload(Course course, Scorm scorm) {
        if (MyApplication.getWorkHandler() != null) {
            MyApplication.getWorkHandler().sendEmptyMessage(100);
        }
        String type = course.getCourseware_type();
        if (AppUtil.fileExists(MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0]) + "/data.xml") || !course.getCourseware_type().equals("3")) {
            downloadFile(type, scorm, course);
        } else {
            downloadPackage(course, scorm);
        }
    }

    /**
     * Marks the item 3 before the request and builds the paths from the first segment of the sco
     * url. For example, with course_url "c1/" and sco_url "s1/a.html", type "1" fetches
     * "c1/s1/1.mp4" into the s1 subfolder of the course number. Types "2" and "3" fetch 1.pdf and
     * 1.mp3 the same way, and all three report through VideoDownloadCallback.
     */
    private void downloadFile(String type, Scorm scorm, Course course) {
        String coursePath = course.getCourse_url();
        String courseNo = course.getCourse_no();
        String filePath = null;
        String scoName = scorm.getSco_url().split("/")[0];
        Callback.Cancelable cancelable = null;
        repository.updateDownloadStatus(scorm.getCourse_sco_id(), 3);
        if (type.equals("1")) {
            repository.getDownloadCourse(scorm.getCourse_sco_id());
            filePath = MyApplication.getCourseSubFolder(courseNo, scoName) + "/1.mp4";

            String url = coursePath + scorm.getSco_url().split("/")[0] + "/1.mp4";
            cancelable = HttpHelper.downloadResumable(url, null, filePath, new VideoDownloadCallback(course, scorm));
        } else if (type.equals("2")) {
            filePath = MyApplication.getCourseSubFolder(courseNo, scoName) + "/1.pdf";
            String url = coursePath + scorm.getSco_url().split("/")[0] + "/1.pdf";
            cancelable = HttpHelper.downloadResumable(url, null, filePath, new VideoDownloadCallback(course, scorm));
        } else if (type.equals("3")) {
            filePath = MyApplication.getCourseSubFolder(courseNo, scoName) + "/1.mp3";
            String url = coursePath + scorm.getSco_url().split("/")[0] + "/1.mp3";
            cancelable = HttpHelper.downloadResumable(url, null, filePath, new VideoDownloadCallback(course, scorm));
        }
        cancelables.put(scorm.getCourse_sco_id(), cancelable);
    }

    /**
     * Fetches the item's data.zip with status 2, deleting any file already at the zip path before
     * the request starts.
     */
    public void downloadPackage(Course course, Scorm scorm) {
        Download_Course downloadCourse = new Download_Course();
        downloadCourse.setCourse_sco_id(scorm.getCourse_sco_id());
        String filePath = MyApplication.getDataZipPath(course.getCourse_no(), scorm.getSco_url().split("/")[0]);
        new File(filePath).delete();
        repository.updateDownloadStatus(scorm.getCourse_sco_id(), 2);
        String url = course.getCourse_url() + scorm.getSco_url().split("/")[0] + "/data.zip";
        Callback.Cancelable cancelable = HttpHelper.downloadResumable(url, null, filePath, new DataZipCallback(course, scorm));
        cancelables.put(scorm.getCourse_sco_id(), cancelable);
    }


    /**
     * Repaints each view bound to scoId for the given status through DownloadItemView. Views not
     * bound for that id are skipped, so an id with no bound views changes nothing on screen.
     */
    public void updateViews(String scoId, int status) {
        ImageView animImage = animImages.get(scoId);
        if (animImage != null) {
            itemView.updateAnimation(animImage, status);
        }

        ImageView statusImage = statusImages.get(scoId);
        if (statusImage != null) {
            itemView.updateIcon(statusImage, status);
        }

        TextView statusText = statusTexts.get(scoId);

        if (statusText != null) {
            itemView.updateStatusText(statusText, status);
        }

        RoundProgressBar progressBar = progressBars.get(scoId);
        if (progressBar != null) {
            itemView.updateProgress(scoId, progressBar, status);
        }
        TextView sizeText = sizeTexts.get(scoId);
        if (sizeText != null) {
            itemView.updateSizeText(sizeText, status, scoId);
        }

    }

    /**
     * Follows a media file download and moves its record to 3 while running, 5 when done or 4 on
     * error. After either end it starts the next waiting item.
     */
    private class VideoDownloadCallback extends BaseCallback<File> {
        private Course course;
        private Scorm scorm;
        /**
         * Stays true until the first progress tick with a bound ring, so the handler message is
         * sent once per download rather than on every tick.
         */
        private boolean progressShown = true;

        public VideoDownloadCallback(Course course, Scorm scorm) {
            this.course = course;
            this.scorm = scorm;

        }

        @Override
        public void onStarted() {
            super.onStarted();
            repository.updateDownloadStatus(scorm.getCourse_sco_id(), 3);
            updateViews(scorm.getCourse_sco_id(), 3);

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            // Computes the percentage in long arithmetic before the cast. For example, 512000 of
            // 2048000 bytes gives 25, and a total of 0 gives 0 instead of dividing by zero.
            int progress = total > 0 ? (int) (current * 100 / total) : 0;
            RoundProgressBar progressBar = progressBars.get(scorm.getCourse_sco_id());
            if (progressBar != null) {
                if (MyApplication.getWorkHandler() != null && progressShown) {
                    progressShown = false;
                    MyApplication.getWorkHandler().sendEmptyMessage(100);
                }
                progressBar.setProgress(progress);
                progressBar.setMax(100);
            }
            // Stored even when no ring is bound, so a row drawn later by refreshItem shows the
            // current value.
            repository.updateDownloadProgress(scorm.getCourse_sco_id(), progress);
        }

        @Override
        public void onSuccess(File file) {
            onDownloadComplete(file);
        }

        /**
         * Records 5 first, then notifies the work handler, repaints the row (which now shows the
         * folder size) and pulls the next waiting item.
         */
        public void onDownloadComplete(File file) {
            super.onSuccess(file);
            repository.updateDownloadStatus(scorm.getCourse_sco_id(), 5);
            if (MyApplication.getWorkHandler() != null) {
                MyApplication.getWorkHandler().sendEmptyMessage(100);
            }
            updateViews(scorm.getCourse_sco_id(), 5);
            downloadNext();
        }

        /**
         * Any failure leaves the item at 4, which toggleDownload resumes on a later tap, and moves
         * on to the next waiting item.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            repository.updateDownloadStatus(scorm.getCourse_sco_id(), 4);
            updateViews(scorm.getCourse_sco_id(), 4);
            downloadNext();
        }
    }

    /**
     * Handles the data.zip stage: status 2 while it runs, extraction through UnzipTask on success,
     * and status 6 with the zip removed on failure.
     */
    private class DataZipCallback extends BaseCallback<File> {
        private Course course;
        private Scorm scorm;

        public DataZipCallback(Course course, Scorm scorm) {
            this.course = course;
            this.scorm = scorm;
        }

        @Override
        public void onStarted() {
            super.onStarted();
            repository.updateDownloadStatus(scorm.getCourse_sco_id(), 2);
            //status changed to downloading data
            updateViews(scorm.getCourse_sco_id(), 2);
        }

        @Override
        public void onSuccess(File file) {
            onZipDownloaded(file);
        }

        /**
         * Extraction runs as an AsyncTask so the unzip work stays off the main thread. A null file
         * starts no task, and no further status change follows.
         */
        public void onZipDownloaded(File file) {
            super.onSuccess(file);
            if (file != null) {
                new UnzipTask(course, scorm).execute(file.getAbsolutePath());
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            int status = 6;
            repository.updateDownloadStatus(scorm.getCourse_sco_id(), status);
            String filePath = MyApplication.getDataZipPath(course.getCourse_no(), scorm.getSco_url().split("/")[0]);
            // Removes the failed zip so no partial data remains at that path.
            AppUtil.deleteRecursively(new File(filePath));
            updateViews(scorm.getCourse_sco_id(), status);
            downloadNext();
        }
    }

    /**
     * Unzips the downloaded data.zip in the background, then goes on to the media file, or resets
     * the item to 6 when extraction fails.
     */
    private class UnzipTask extends AsyncTask<String, Void, Integer> {
        private Course course;
        private Scorm scorm;

        public UnzipTask(Course course, Scorm scorm) {
            this.course = course;
            this.scorm = scorm;
        }

        /**
         * Returns 1 when unzip completes and 0 when it throws; the exception is printed, not
         * rethrown.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            try {
                ZipUtil.unzip(params[0]);
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUnzipped(result);
        }

        /**
         * Runs on the main thread after doInBackground. On success it calls downloadFile with the
         * course's type, which continues the chain begun in startDownload. On failure it resets
         * the item to 6, deletes the zip, shows a toast and starts the next waiting item.
         */
        protected void onUnzipped(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {//unzip complete
                downloadFile(course.getCourseware_type(), scorm, course);
            } else {
                int status = 6;
                repository.updateDownloadStatus(scorm.getCourse_sco_id(), status);
                String filePath = MyApplication.getDataZipPath(course.getCourse_no(), scorm.getSco_url().split("/")[0]);
                AppUtil.deleteRecursively(new File(filePath));
                updateViews(scorm.getCourse_sco_id(), status);
                Toast.makeText(MyApplication.getAppContext(), "下载数据文件出错", Toast.LENGTH_SHORT).show();
                downloadNext();
            }
        }
    }
}
