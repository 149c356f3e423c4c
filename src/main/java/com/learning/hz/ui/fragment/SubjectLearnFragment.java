/*
 * Shows the subject tab: a banner pager with dots above a grid of subjects, where tapping a
 * subject opens its course list. When online, onCreateView requests the subject data into a JSON
 * cache file; when offline, it reads that file directly. loadData parses the file with gson and
 * fills the banner and the grid. Auto-scroll runs on a Timer thread that posts each step to
 * scrollHandler. It begins only after a touch on the banner is released, and it is stopped in
 * onDestroyView before the views are unbound.
 */
package com.learning.hz.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.SubjectGridAdapter;
import com.learning.hz.adapter.SubjectPagerAdapter;
import com.learning.hz.bean.SubjectLearnBean;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.newui.CourseListActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.hz.view.MyGridView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专题研修页面
 */
public class SubjectLearnFragment extends BaseFragment {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.vp)
    ViewPager mViewPager;
    @Bind(R.id.ll_dot)
    LinearLayout ll_dot;
    @Bind(R.id.page_view)
    FrameLayout page_view;
    @Bind(R.id.gview)
    MyGridView gview;

    /**
     * One indicator per banner page. Dot i is green when the scrolled position modulo bannerCount
     * equals i.
     */
    private ImageView dotViews[];

    private boolean autoScroll = true;// 是否自动滚动
    /**
     * A single timer for the fragment's life. Touch-up schedules tasks on it, and onDestroy
     * cancels it for good.
     */
    private Timer scrollTimer = new Timer();
    private TimerTask scrollTask;
    int bannerCount = 0;
    /**
     * Set by autoScrollBanner to the current item plus one, and read by scrollHandler to move the
     * pager.
     */
    int currentBannerPage = 0;
    /**
     * Set in onCreateView before the request or the cache read, since both use this path.
     */
    String cacheFilePath;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject, container, false);
        ButterKnife.bind(this, view);

        // Only back is hidden, because this layout binds no search icon.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.fm_subject_learn);

        // The download target and the offline source are the same file, so offline starts show the
        // last successful reply.
        cacheFilePath = MyApplication.getUserJsonDir() + "/subjectBean.json";

        // When offline, loadData runs at once and shows the network error if the cached text is
        // empty or not valid JSON.
        if (networkHelper.isNetworkConnected()) {
            showLoading();
            requestSubjectData();
        } else {
            loadData(cacheFilePath);
        }

        return view;
    }

    private void requestSubjectData() {
        Map<String, Object> aMap = new HashMap<>();
        // Only act and userId are sent for this request.
        aMap.put("act", "subject_spe");
        aMap.put("user_id", userId);
        HttpHelper.postToFile("http://www.course-portal.example/api/device/newindex.php", aMap, cacheFilePath, new EmptyCallback<File>() {

            @Override
            public void onSuccess(File file) {
                // Goes through onFileSuccess so that the base onSuccess runs before the view
                // check.
                onFileSuccess(file);
            }

            public void onFileSuccess(File f) {
                super.onSuccess(f);
                if (mViewPager == null) return; // the view is gone: the tab was left before the answer
                loadData(f.getAbsolutePath());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);

                // The error view is shown, and the banner and grid already drawn stay untouched.
                showNetworkError();
            }
        });
    }

    /**
     * A status of 1 is the only success value; any other status just hides loading. Empty or
     * invalid text shows the network error.
     */
    private void loadData(String jsonFile) {
        String jsonStr = AppUtil.readTextFile(jsonFile);
        if (!TextUtils.isEmpty(jsonStr) && AppUtil.isValidJson(jsonStr)) {

            SubjectLearnBean subBean = gson.fromJson(jsonStr, SubjectLearnBean.class);
            if (subBean.getStatus() == 1) {

                //-----专题轮播图-----
                setupBanner(subBean.getSubject_big());
                //-----专题小图标-----
                setupSubjectGrid(subBean.getSubject_small());

                dismissLoading();
            } else {
                dismissLoading();
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * subjects is final because the click listener reads it later. The tapped position indexes
     * straight into this list, so the adapter shows its items in list order.
     */
    private void setupSubjectGrid(final List<SubjectLearnBean.SubjectSmall> subjects) {
        SubjectGridAdapter adapter = new SubjectGridAdapter(activity, subjects);
        gview.setAdapter(adapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, CourseListActivity.class);
                // Type 3 together with the tapped subject's id is what CourseListActivity receives
                // for this list.
                intent.putExtra("type", 3);
                intent.putExtra("subject_id", subjects.get(position).getId());
                intent.putExtra("title","课程列表");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 初始化轮播广告条
     */
    private void setupBanner(List<SubjectLearnBean.SubjectBig> list) {
        mViewPager.removeAllViews();


        // The banner is half the screen width high. For example, a 720-pixel-wide screen gives 360
        // pixels.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.getScreenWidth() / 2);
        page_view.setLayoutParams(lParams);

        bannerCount = list.size();
        // Resized before setupDots fills it by index.
        dotViews = new ImageView[bannerCount];
        setupDots(list);

        // With an empty list no adapter is set, and there are no dots.
        if (bannerCount > 0) {
            SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(activity, list);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
        }
        mViewPager.addOnPageChangeListener(new BannerPageChangeListener());
        mViewPager.setOnTouchListener(new BannerTouchListener());
    }

    /**
     * 自动滚动
     */
    private void autoScrollBanner() {
        // Runs on the timer thread, so it only posts message 500 after removing any pending one.
        // For example, from item 2 the target is 3.
        if (autoScroll) {
            currentBannerPage = mViewPager.getCurrentItem();
            currentBannerPage++;
            if (scrollHandler.hasMessages(500)) {
                scrollHandler.removeMessages(500);
            }
            scrollHandler.sendEmptyMessage(500);
        }
    }

    /**
     * Default constructor, so messages run on the looper of the thread that created the fragment.
     * Only code 500 moves the pager.
     */
    private final Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 500:
                    mViewPager.setCurrentItem(currentBannerPage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置点
     */
    private void setupDots(List<SubjectLearnBean.SubjectBig> list) {
        ll_dot.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.bg_dot_gray);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 pixels on each side puts neighbouring dots 20 pixels apart.
            layout.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layout);
            dotViews[i] = imageView;
            // 第一个点为绿色,其余为灰色
            if (i == 0) {
                dotViews[i].setImageResource(R.mipmap.bg_dot_green);
            } else {
                dotViews[i].setImageResource(R.mipmap.bg_dot_gray);
            }
            ll_dot.addView(dotViews[i]);
        }
    }

    /**
     * Banner滑动监听
     *
     */
    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentBannerPage = position;
            // With 4 banners, position 5 lights dot 1 and grays dots 0, 2 and 3.
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[position % bannerCount].setImageResource(R.mipmap.bg_dot_green);
                if (position % bannerCount != i)
                    dotViews[i].setImageResource(R.mipmap.bg_dot_gray);
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Banner触摸监听
     *
     */
    private class BannerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Auto-scroll starts only after the first touch-up and then steps every 5 s.
            switch (event.getAction()) {
                // Down and move cancel the task. A cancelled TimerTask cannot be rescheduled, so
                // each touch-up builds a new one.
                case MotionEvent.ACTION_DOWN:
                    autoScroll = false;
                    if (scrollTask != null) {
                        scrollTask.cancel();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    autoScroll = true;
                    scrollTask = new TimerTask() {
                        @Override
                        public void run() {
                            autoScrollBanner();
                        }
                    };
                    scrollTimer.scheduleAtFixedRate(scrollTask, 5000, 5000);
                    break;
                // Falls through into default, which only breaks.
                case MotionEvent.ACTION_MOVE:
                    autoScroll = false;
                    if (scrollTask != null) {
                        scrollTask.cancel();
                    }
                default:
                    break;
            }
            // Returning false lets the pager still handle the swipe.
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 停止自动滚动,视图解绑后不再访问ViewPager
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        scrollHandler.removeMessages(500);
        // Comes last, because unbind nulls mViewPager, which scrollHandler and the reply callback
        // both read.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer's thread ends with the fragment.
        scrollTimer.cancel();
    }

}
