/*
 * Fills a grid with every SubjectSmall in the list, each cell showing a scaled logo, the subject
 * name and its course count. It reuses the item_hotinfo_grid cell layout and the same image sizing
 * as the recommended-course grid, and it recycles cells through a ViewHolder tag. The list is set
 * only by the constructor.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.SubjectLearnBean;
import com.learning.courseware.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class SubjectGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<SubjectLearnBean.SubjectSmall> subjects = new ArrayList<>();

    public SubjectGridAdapter(Activity activity, List<SubjectLearnBean.SubjectSmall> subjects) {
        this.activity = activity;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        // There is no cap here, so every subject gets a cell and an empty list shows none.
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.item_hotinfo_grid, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // On a 720px screen with 20dp equal to 40px, width is 360-40=320 and height is
        // 320*160/206=248 after integer division. This keeps the cover at a 206:160
        // width-to-height ratio, two cells per screen width.
        int width = MyApplication.getScreenWidth() / 2 - DensityUtil.dip2px(20);
        int height = width * 160 / 206;
        holder.ivCourse.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        SubjectLearnBean.SubjectSmall subject = subjects.get(position);
        ImageLoader.loadImage(activity, subject.getLogo(), holder.ivCourse, R.mipmap.bg_course_image);
        holder.tvName.setText(subject.getName());
        // The count goes inside a fixed Chinese label, so a count of 5 shows "课程数量: 共5门课程".
        holder.tvContent.setText("课程数量: 共" + subject.getCourse_count() + "门课程");
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.iv_course)
        ImageView ivCourse;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
