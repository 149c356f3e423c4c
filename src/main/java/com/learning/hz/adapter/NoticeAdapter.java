/*
 * Shows a list of Notices as rows with a one-line title, a creation time and a dot for unread
 * items, alternating the row background by position. setNotices swaps the list and redraws.
 * getView reads each entry on demand and reuses row views through a ViewHolder tag.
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
import com.learning.hz.bean.Notices;
import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument; getCount calls size on whatever list
     * is held, so that list must not be null.
     */
    private List<Notices> notices = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public NoticeAdapter(Context context, List<Notices> notices) {
        this.context = context;
        this.notices = notices;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_notice, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get gray and odd ones white, so rows 0 and 2 are gray and row 1 is white.
        // The colour is set on every call because a recycled view keeps the colour of its previous
        // position.
        view.setBackgroundResource(position % 2 == 0 ? R.color.gray : R.color.white);
        Notices notice = notices.get(position);
        // Carriage returns and line feeds are removed before trimming, so content "Exam\r\nnotice
        // " shows as "Examnotice" on a single line.
        holder.tvNotificationName.setText(notice.getContent().replaceAll("\r", "").replaceAll("\n","").trim());
        holder.tvNotificationTime.setText(notice.getCreate_time());
        // Logs the read state stored in CourseDatabase for this notice id; the dot below depends
        // only on the notice's own is_read value.
        Logger.logDebug(CourseDatabase.getInstance(context).getNoticeReadState(notice.getId()) + "*/*/");
        // An is_read of 0 shows the dot; any other value makes it INVISIBLE, which keeps its space
        // so the text does not shift.
        if (notice.getIs_read()==0) {
            holder.ivNotificationDot.setVisibility(View.VISIBLE);
        } else {
            holder.ivNotificationDot.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Keeps a reference to the given list rather than copying it, then redraws.
     */
    public void setNotices(List<Notices> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.iv_notificationDot)
        ImageView ivNotificationDot;
        @Bind(R.id.tv_notificationName)
        TextView tvNotificationName;
        @Bind(R.id.tv_notificationTime)
        TextView tvNotificationTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
