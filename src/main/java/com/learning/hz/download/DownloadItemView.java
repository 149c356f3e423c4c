/*
 * Draws the download state of one course item onto its views. An integer status read from
 * CourseDatabase selects the icon, the spinning image, the progress ring, the status text and the
 * size text. The view maps are DownloadManager's static maps, so views registered through
 * bindViews are the same ones DownloadManager.updateViews repaints when a download changes state.
 * refreshItem draws a row from stored state: resetViews returns the views to defaults, then each
 * update method applies the status. A status value that a switch does not list leaves that view as
 * reset or as it was before.
 */
package com.learning.hz.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Scorm;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.AppUtil;
import com.learning.hz.view.RoundProgressBar;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Utility class that encapsulates the logic to render the views of a course download item.
 */
public class DownloadItemView {

    private CourseDatabase repository;
    /**
     * These map fields only refer to DownloadManager's static maps and hold no copies, so a put
     * made here is seen by DownloadManager and the reverse.
     */
    private Map<String, RoundProgressBar> progressBars;//圆形进度条
    private Map<String, ImageView> statusImages;//下载状态图
   public Map<String, TextView> sizeTexts;//已下载文件大小文本
   public Map<String, ImageView> animImages;//动画
    private Map<String, TextView> statusTexts;
    private Map<String, Callback.Cancelable> cancelables;//下载
    private Context context;
    /**
     * One animation instance from R.anim.tip with a linear interpolator, so it turns at a constant
     * rate; it is reused for every spinner this object starts.
     */
    private Animation tipAnimation;//转圈的动画

    /**
     * Besides the animation and map references, it keeps the context so updateProgress can fetch
     * the database singleton again.
     */
    public DownloadItemView(Context context) {
        tipAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
        tipAnimation.setInterpolator(new LinearInterpolator());
        this.context = context;
        this.repository = CourseDatabase.getInstance(context);
        this.cancelables = DownloadManager.cancelables;
        this.progressBars = DownloadManager.progressBars;
        this.statusImages = DownloadManager.statusImages;
        this.sizeTexts = DownloadManager.sizeTexts;
        this.animImages = DownloadManager.animImages;
        this.statusTexts = DownloadManager.statusTexts;
    }
    /**
     * Same setup as the Context constructor; an Activity argument selects this overload because it
     * is the more specific type.
     */
    public DownloadItemView(Activity context) {
        tipAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
        tipAnimation.setInterpolator(new LinearInterpolator());
        this.context = context;
        this.repository = CourseDatabase.getInstance(context);
        this.cancelables = DownloadManager.cancelables;
        this.progressBars = DownloadManager.progressBars;
        this.statusImages = DownloadManager.statusImages;
        this.sizeTexts = DownloadManager.sizeTexts;
        this.animImages = DownloadManager.animImages;
        this.statusTexts = DownloadManager.statusTexts;
    }

    /**
     * Order matters here: resetViews clears icon, spinner and ring to defaults before the three
     * update calls apply the status, so nothing left from an earlier status stays on the views.
     * The ring's final value comes from updateProgress, which reads the stored progress again.
     */
    public void refreshItem(String scoId, ImageView statusIcon, RoundProgressBar progressBar, ImageView animImage) {
        int status = repository.getDownloadStatus(scoId);//1:waiting 2: downloading data 3 downloading video 4 pause 5 complete 6 initialized 7 to downloading
        //下载视频包
        if (status == 3||status == 4) {
            Download_Course download = repository.findDownload(scoId);
            if (download != null) {
                progressBar.setProgress((int) download.getProgress());
                progressBar.setMax(100);
            }
        }
        resetViews(statusIcon, animImage, progressBar);
        updateAnimation(animImage, status);
        updateIcon(statusIcon, status);
        updateProgress(scoId, progressBar, status);
    }

    /**
     * Defaults are the normal download icon, the spinner hidden and stopped, and the ring at 0 of
     * 100.
     */
    public void resetViews(ImageView statusImage, ImageView animImage, RoundProgressBar progressBar) {
        statusImage.setImageResource(R.mipmap.download_normal);
        animImage.setVisibility(View.GONE);
        animImage.clearAnimation();
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    /**
     * Registers the row's views under scoId in the shared maps. Each check ends in a put on both
     * branches, so the newest view always replaces any earlier one for that id, and
     * DownloadManager.updateViews then paints onto it. The status text view is not registered
     * here.
     */
    public void bindViews(String scoId, RoundProgressBar progressBar, ImageView statusImage, TextView sizeText, ImageView animImage) {
        if (progressBars.containsKey(scoId) && progressBars.get(scoId) != progressBar) {
            progressBars.remove(scoId);
            progressBars.put(scoId, progressBar);
        } else {
            progressBars.put(scoId, progressBar);
        }
        if (statusImages.containsKey(scoId) && statusImages.get(scoId) != statusImage) {
            statusImages.remove(scoId);
            statusImages.put(scoId, statusImage);
        } else {
            statusImages.put(scoId, statusImage);
        }


        if (sizeTexts.containsKey(scoId) && sizeTexts.get(scoId) != sizeText) {
            sizeTexts.remove(scoId);
            sizeTexts.put(scoId, sizeText);
        } else {
            sizeTexts.put(scoId, sizeText);
        }
        if (animImages.containsKey(scoId) && animImages.get(scoId) != animImage) {
            animImages.remove(scoId);
            animImages.put(scoId, animImage);
        } else {
            animImages.put(scoId, animImage);
        }


    }
    /**
     * Loads the stored progress into the ring first, then the status decides. For 1, 2 and 6 the
     * ring is shown but set to 0. For 3, 4 and 7 it keeps the stored value; for example, a record
     * at 42.7 shows 42 of 100 because the cast truncates. For 5 the ring is hidden. Unlisted
     * statuses keep the stored value and the current visibility.
     */
    public void updateProgress(String scoId, RoundProgressBar progressBar, int status) {
        repository = CourseDatabase.getInstance(context);
        Download_Course download = repository.findDownload(scoId);
        if (download != null) {
            progressBar.setProgress((int) download.getProgress());
            progressBar.setMax(100);
        }
        switch (status) {
            case 1:
            case 2:
            case 6:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                break;
            case 3:
            case 4:
            case 7:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                progressBar.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Only status 2 shows the spinning image. Every other listed status hides it and stops its
     * animation, and unlisted values leave it unchanged.
     */
    public void updateAnimation(ImageView animImage, int status) {//刷新动画
        switch (status) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                animImage.setVisibility(View.GONE);
                animImage.clearAnimation();
                break;
            case 2:
                animImage.setVisibility(View.VISIBLE);
                animImage.startAnimation(tipAnimation);
                break;
        }
    }

    /**
     * Status 1, 2, 3 and 7 show the waiting icon, 4 and 6 the paused icon, and 5 the delete icon.
     * Any other value keeps the current image.
     */
    public void updateIcon(ImageView statusImage, int status) {
        switch (status) {
            case 1:
            case 3:
            case 2:
            case 7:
                statusImage.setImageResource(R.mipmap.download_wait);//等待
                break;
            case 4:
            case 6:
                statusImage.setImageResource(R.mipmap.download_pause);//暂停
                break;
            case 5:
                statusImage.setImageResource(R.mipmap.download_del);
                break;
        }
    }

    /**
     * The text is hidden first, so status 5 and any unlisted value end up hidden. Status 2 and 3
     * show the loading text, 1 and 7 the waiting text, and 4 and 6 the paused text.
     */
    public void updateStatusText(TextView statusText, int status) {
        statusText.setVisibility(View.GONE);
        switch (status) {
            case 3:
            case 2:
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.download_loading);
                break;
            case 1:
            case 7:
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.wait_loading);
                break;
            case 4:
            case 6:
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.download_pause);
                break;
            case 5:
                statusText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only a finished download (5) shows a size: the total size of the item's folder on disk,
     * formatted by AppUtil. Every other listed status clears the text to an empty string.
     */
    public void updateSizeText(TextView sizeText, int status, String scoId) {
        switch (status) {
            case 5:

                // Both lookups must return non-null for scoId, because their fields are read below
                // without checks.
                Course course = repository.getPlayableCourse(scoId);
                Scorm scorm = repository.getDownloadedScorm(scoId);
                // The folder name is the first segment of the sco url under the course number's
                // folder; for example, "s1/index.html" gives "s1".
                sizeText.setText(AppUtil.formatFileSize(AppUtil.getFolderSize(new File(MyApplication.getCourseSubFolder(course.getCourse_no(), scorm.getSco_url().split("/")[0])))));
                break;
            case 3:
            case 2:
            case 1:
            case 4:
            case 6:
            case 7:
                sizeText.setText("");
        }
    }


}
