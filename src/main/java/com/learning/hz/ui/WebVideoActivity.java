/*
 * Ties a WebView to the local study record of one sco. onCreate reads the sco and course extras,
 * builds the URL and raises learn_times; onResume stamps the clock and onPause turns the elapsed
 * seconds into session time, each time re-reading the stored record through savedScorm. Fullscreen
 * video swaps the normal content for the chrome client's custom view in fl_fullscreen, and
 * hideCustomView and onBackPressed undo that swap.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.learning.courseware.util.AppUtil;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Scorm;

/**
 * Web (online-only) courseware, type 5: loads course_url + sco_url in a WebView (sco_url alone
 * when it is already absolute), with full-screen HTML5 video. Opening raises the sco's learn
 * count; the seconds the page is visible are added to its session_time and last_learn_time is
 * set, for the next study sync.
 */
public class WebVideoActivity extends BaseActivity {
    WebView webView;
    FrameLayout flFullscreen;
    View llContent;
    View customView;
    /**
     * Kept so the WebView can be told that fullscreen has ended; only meaningful while customView
     * is non-null.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    Scorm scorm;
    Course course;
    /**
     * elapsedRealtime at the last onResume; this clock keeps counting through sleep and is
     * unaffected by wall-clock changes.
     */
    long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video);
        // Callers must put the sco under the key "scrom"; without it scorm is null and the title
        // line below throws.
        scorm = (Scorm) getIntent().getSerializableExtra("scrom");
        course = (Course) getIntent().getSerializableExtra("course");
        ((TextView) findViewById(R.id.tv_title)).setText(scorm.getSco_name());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llContent = findViewById(R.id.ll_content);
        flFullscreen = findViewById(R.id.fl_fullscreen);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
                flFullscreen.addView(view);
                flFullscreen.setVisibility(View.VISIBLE);
                // Hiding the normal content lets the video view fill the screen alone.
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        String url = scorm.getSco_url();
        // Any URL beginning with "http", https included, is used as is; a relative one is joined
        // by plain concatenation, so "course/" plus "sco/index.html" gives "course/sco/index.html"
        // and no slash is ever added between them.
        if (!url.startsWith("http")) {
            url = course.getCourse_url() + url;
        }
        webView.loadUrl(url);
        // Counted from the stored record, so repeated openings accumulate even when the passed-in
        // extra is stale.
        dbUtils.updateLearnTimes(scorm.getCourse_sco_id(), savedScorm().getLearn_times() + 1);
    }

    /** The sco as stored now (the extra may be older than the last sync), else the extra. */
    Scorm savedScorm() {
        Scorm saved = dbUtils.getScormByScoId(scorm.getCourse_sco_id());
        return saved != null ? saved : scorm;
    }

    void hideCustomView() {
        // Guards against a second hide, such as onHideCustomView arriving after back has already
        // left fullscreen.
        if (customView == null) {
            return;
        }
        flFullscreen.removeView(customView);
        flFullscreen.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        customView = null;
        // Called last, after the view is detached and the state cleared, to tell the WebView that
        // fullscreen has ended.
        customViewCallback.onCustomViewHidden();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Whole seconds only: a 2.9 s visit adds 2, and a visit under one second adds nothing.
        int seconds = (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000);
        if (seconds > 0) {
            Scorm saved = savedScorm();
            String scoId = scorm.getCourse_sco_id();
            // Adds to the stored total rather than the extra's: stored 120 plus 45 seconds now
            // writes 165.
            dbUtils.updateSessionTimeByScoId(scoId, saved.getSession_time() + seconds);
            // Keeps the stored lesson_location and only stamps the current time, marking the sco
            // as learned now.
            dbUtils.updateLessonLocation(saved.getLesson_location(), AppUtil.getCurrentDateTime(), scoId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video, and only the next press closes the page.
        if (customView != null) {
            hideCustomView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Released here so loading and playback stop together with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
