/*
 * Shows the recommendation tab: a banner pager with page dots above a list of category sections,
 * each with a grid of courses, all inside a pull-to-refresh scroll view. onCreateView binds the
 * views, then either posts a request whose reply is written to a JSON cache file, or reads that
 * same file when offline. Both paths end in loadData, which parses the file with gson and fills
 * the banner and the categories. Banner auto-scroll runs on a Timer thread that hands each step to
 * scrollHandler, and it starts only after a touch on the banner is released. onDestroyView stops
 * the task and any queued step before the views are unbound.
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
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.adapter.RecommendGridAdapter;
import com.learning.hz.adapter.RecommendPagerAdapter;
import com.learning.hz.bean.Recommend;
import com.learning.hz.http.EmptyCallback;
import com.learning.hz.ui.newui.CourseListActivity;
import com.learning.hz.ui.newui.NewSearchActivity;
import com.learning.hz.ui.newui.NewestCourseListActivity;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.HttpHelper;
import com.learning.hz.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推荐页面
 */
public class RecommendFragment extends BaseFragment {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.vp)
    ViewPager mViewPager;
    @Bind(R.id.ll_dot)
    LinearLayout ll_dot;
    @Bind(R.id.page_view)
    FrameLayout page_view;
    @Bind(R.id.ll_cate_view)
    LinearLayout llCateView;
    @Bind(R.id.sub_root_lin)
    LinearLayout subRootLin;
    @Bind(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;

    /**
     * One indicator per banner page, rebuilt by setupBanner. Dot i is green when the scrolled
     * position modulo bannerCount equals i.
     */
    private ImageView dotViews[];

    /**
     * Cleared on touch down or move and set again on touch up. autoScrollBanner does nothing while
     * it is false.
     */
    private boolean autoScroll = true;// 是否自动滚动
    /**
     * A single timer for the fragment's whole life. Each touch-up schedules a new task on it.
     * onDestroy cancels it, after which scheduling on it would throw.
     */
    private Timer scrollTimer = new Timer();
    /**
     * The task most recently scheduled by touch-up. It is cancelled on touch down, touch move and
     * in onDestroyView.
     */
    private TimerTask scrollTask;
    /**
     * Size of the banner list from the last loadData. It is used as the modulus that maps a page
     * position to a dot.
     */
    int bannerCount = 0;
    /**
     * Target page for the next auto step. autoScrollBanner sets it to the current item plus one,
     * and the handler moves the pager there.
     */
    int currentBannerPage = 0;
    /**
     * Starts empty so that onResume can run before any data arrives. Each successful loadData
     * replaces it.
     */
    List<Recommend.RecommendSmall> recommendSmalls = new ArrayList<Recommend.RecommendSmall>();
    /**
     * Must be set before the request or the cache read below, since both use this path.
     */
    String cacheFilePath;

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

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
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, view);

        // Back is hidden and search is shown on this title bar. The search icon's clicks reach
        // onClick through the binder.
        ivBack.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.fm_recommend);

        // The same path is where postToFile writes the reply and where the offline branch reads,
        // so an offline start shows the last successful download.
        cacheFilePath = MyApplication.getUserJsonDir() + "/recommendBean.json";

        initPullRefresh();

        // When online, the loading indicator shows and the reply callback calls loadData. When
        // offline, the cache is read at once, and loadData shows the network error if the text
        // read is empty or not valid JSON.
        if (networkHelper.isNetworkConnected()) {
            showLoading();
            requestRecommendData();
        } else {
            loadData(cacheFilePath);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the categories each time the tab resumes, from the list kept in recommendSmalls.
        // Before the first load that list is empty and the section stays blank.
        showCategories(recommendSmalls);
    }

    private void initPullRefresh() {
        pullRefreshScrollview.getLoadingLayoutProxy().setLastUpdatedLabel("");
        // Only a pull down from the top triggers onRefresh.
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refresh is marked complete right after the request is sent, not when its reply
                // arrives. When offline, nothing is requested and the cache is not reloaded.
                if (networkHelper.isNetworkConnected()) {
                    showLoading();
                    requestRecommendData();
                }
                //结束刷新
                pullRefreshScrollview.onRefreshComplete();
            }
        });
    }

    private void requestRecommendData() {
        // The act value selects the recommend action, and userId is inherited from BaseFragment.
        // The device value is sent as it stands.
        Map<String, Object> aMap = new HashMap<>();
        aMap.put("act", "recommend");
        aMap.put("user_id", userId);
        aMap.put("device", "2");
        // The callback receives the file written at cacheFilePath, so a successful download also
        // refreshes the offline copy.
        HttpHelper.postToFile("http://www.course-portal.example/api/device/newindex.php", aMap, cacheFilePath,
                new EmptyCallback<File>() {

                    @Override
                    public void onSuccess(File file) {
                        // Routed through onFileSuccess so that the base callback's onSuccess still
                        // runs before the view check.
                        onFileSuccess(file);
                    }

                    public void onFileSuccess(File f) {
                        super.onSuccess(f);
                        if (mViewPager == null) return; // the view is gone: the tab was left before the answer
                        loadData(f.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // After the base handler runs, the error view is shown. loadData is not
                        // called, so the banner and categories already drawn stay as they are.
                        super.onError(throwable, b);

                        showNetworkError();
                    }
                });
    }

    /**
     * Parses the JSON file and fills the banner and categories. A status of 1 is the only success
     * value; any other status just hides loading and keeps the old content. Empty or invalid text
     * shows the network error instead.
     */
    private void loadData(String jsonFile) {

        //先设置ViewPager在Layout中可获得自动获得焦点
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);
        //然后获得焦点
        mViewPager.requestFocus();
        mViewPager.requestFocusFromTouch();

        String jsonStr = AppUtil.readTextFile(jsonFile);
        if (!TextUtils.isEmpty(jsonStr) && AppUtil.isValidJson(jsonStr)) {

            // gson is inherited from BaseFragment. The text was checked as valid JSON just above,
            // so fromJson only ever sees well-formed input.
            Recommend recomm = gson.fromJson(jsonStr, Recommend.class);
            if (recomm.getStatus() == 1) {
                setupBanner(recomm.getRecommend_big());
                // Kept in the field so that onResume can redraw the same categories later.
                recommendSmalls = recomm.getRecommend_small();
                showCategories(recommendSmalls);

                dismissLoading();
            } else {
                dismissLoading();
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * 初始化轮播广告条
     */
    private void setupBanner(List<Recommend.RecommendBig> list) {
        mViewPager.removeAllViews();


        // The banner height is half the screen width. For example, a 1080-pixel-wide screen gives
        // a 540-pixel-high banner.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.getScreenWidth() / 2);
        page_view.setLayoutParams(lParams);

        // dotViews is resized to the new list before setupDots fills it by index.
        bannerCount = list.size();
        dotViews = new ImageView[bannerCount];
        setupDots(list);

        // With an empty list no adapter is set here, and no dots are created.
        if (bannerCount > 0) {
            RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(activity, list);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
        }
        // Page changes recolor the dots, and touches start and stop the auto-scroll task.
        mViewPager.addOnPageChangeListener(new BannerPageChangeListener());
        mViewPager.setOnTouchListener(new BannerTouchListener());
    }

    /**
     * 自动滚动
     */
    private void autoScrollBanner() {
        // Called from the timer thread, so it only works out the next page and posts message 500;
        // the page change itself happens in scrollHandler. For example, on item 2 the target
        // becomes 3. Any step still queued is removed first, so at most one is pending.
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
     * Built with the default constructor, so messages run on the looper of the thread that created
     * the fragment. Code 500 is the only one acted on.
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
    private void setupDots(List<Recommend.RecommendBig> list) {
        // Rebuilds the dot row from scratch. It needs dotViews to have at least list.size() slots,
        // which setupBanner allocates just before calling it.
        ll_dot.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.bg_dot_gray);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 10 pixels on each side, so neighbouring dots sit 20 pixels apart.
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
     * Replaces every section view; each category inflates one item holding its name and a grid of
     * its courses. The item is inflated with a null parent, so inflate does not apply the XML
     * root's layout params. An empty list leaves the section blank.
     */
    private void showCategories(List<Recommend.RecommendSmall> categories) {
        llCateView.removeAllViews();
        for (Recommend.RecommendSmall category : categories) {
            View categoryItem = LayoutInflater.from(activity).inflate(R.layout.recommend_category_item, null);
            TextView tv_category = categoryItem.findViewById(R.id.tv_category);
            MyGridView gv_course = categoryItem.findViewById(R.id.gv_course);
            tv_category.setText(category.getCategory_name());
            gv_course.setAdapter(new RecommendGridAdapter(activity, category.getCourse()));
            llCateView.addView(categoryItem);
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
            // Each dot follows position modulo bannerCount. With 3 banners, position 4 lights dot
            // 1 and grays dots 0 and 2.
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
            // Auto-scroll starts only after the first touch-up, then steps every 5 s after a 5 s
            // delay.
            switch (event.getAction()) {
                // Down and move pause auto-scroll and cancel the running task. A cancelled
                // TimerTask cannot be scheduled again, so each touch-up creates a new one.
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
                    // Each release schedules its fresh task on the same shared timer.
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
            // Returning false passes the event on to the pager, so swiping still works.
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
        // Must come after the task is cancelled and the queue is cleared, because unbind nulls
        // mViewPager, which both the handler and the reply callback read.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer's thread ends with the fragment.
        scrollTimer.cancel();
    }

    @OnClick({R.id.iv_search,R.id.btn_new,R.id.btn_hot,R.id.btn_best})
    public void onClick(View view) {
        // Each of the four bound ids opens its own screen. Hot and best share CourseListActivity
        // and differ only in the type extra (1 or 2) and the title. An id not listed does nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_search:
                intent.setClass(activity, NewSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_new:
                intent.setClass(activity, NewestCourseListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_hot:
                intent.setClass(activity, CourseListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "最热");
                startActivity(intent);
                break;
            case R.id.btn_best:
                intent.setClass(activity, CourseListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "推荐");
                startActivity(intent);
                break;
        }
    }
}
