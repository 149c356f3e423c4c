/*
 * Fills a grid with at most four recommended courses. Each cell shows a scaled cover image, the
 * course name and the lecturer, and opens CourseActivity for that course when tapped. The image
 * size is recomputed from the screen width for every cell so two columns fit, and cells are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.learning.hz.bean.Recommend;
import com.learning.hz.ui.CourseActivity;
import com.learning.courseware.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class RecommendGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<Recommend.Course> courses = new ArrayList<>();

    public RecommendGridAdapter(Activity activity, List<Recommend.Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // Caps the cell count at four: 7 courses give 4 cells, 3 give 3, and an empty list gives
        // 0. Courses past the fourth are never shown.
        return courses.size() <= 4 ? courses.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against the grid as parent without attaching, so the root's layout params
            // from item_hotinfo_grid are kept.
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.item_hotinfo_grid, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Recommend.Course course = courses.get(position);
        //视图宽度=(屏幕宽度/2)-20
        int width = MyApplication.getScreenWidth() / 2 - DensityUtil.dip2px(20);
        //160/206=视图高度/视图宽度
        int height = width * 160 / 206;
        // With a 1080px screen and 20dp equal to 60px, width is 540-60=480 and height is
        // 480*160/206=372 after integer division. These params replace the image view's own size
        // on every bind.
        holder.ivCourse.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Loads logo2 into the image, with bg_course_image as the fallback resource.
        ImageLoader.loadImage(activity, course.getLogo2(), holder.ivCourse, R.mipmap.bg_course_image);
        holder.tvName.setText(course.getCourse_name());
        holder.tvContent.setText(course.getLecturer());
        // A fresh listener is set on each bind, so a recycled cell opens the course it now shows
        // rather than the one it held before. The final local course is captured for this purpose,
        // and its id is sent under the key "course_id".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("course_id", course.getCourse_id());
                activity.startActivity(intent);
            }
        });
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
