/*
 * Feeds a list of CourseNav entries to a list view, one row per entry showing its name and an icon
 * that marks the single selected row. The selected index lives in the adapter. setSelectedPosition
 * replaces it and asks the list to redraw, so getView swaps the icons on the old and new rows.
 * Rows are recycled through a Holder kept as the view's tag.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.CourseNav;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CourseNav> courseNavs;
    // 当前被选中的position
    private int selectedPosition;

    public MenuAdapter(Context context, List<CourseNav> courseNavs, int selectedPosition) {
        this.context = context;
        this.courseNavs = courseNavs;
        this.selectedPosition = selectedPosition;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return courseNavs.size();
    }

    @Override
    public Object getItem(int position) {
        return courseNavs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A null view means no recycled row is available, so one is inflated and its Holder
        // attached; otherwise the holder stored earlier is reused and no lookups repeat.
        if (view == null) {
            view = inflater.inflate(R.layout.item_menu, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CourseNav courseNav = courseNavs.get(position);
        holder.tv_menu.setText(courseNav.getName());
        // Both branches set an icon because a recycled row may still show the selected icon from
        // its last position. A selectedPosition outside 0..count-1, such as -1, leaves every row
        // with the plain icon.
        if (selectedPosition == position) {
            holder.iv_menu.setImageResource(R.mipmap.menu_selected);
        } else {
            holder.iv_menu.setImageResource(R.mipmap.menu);
        }
        return view;
    }

    /**
     * notifyDataSetChanged makes visible rows rebind against the new index.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class Holder {
        @Bind(R.id.tv_menu_list)
        TextView tv_menu;
        @Bind(R.id.iv_menu_list)
        ImageView iv_menu;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
