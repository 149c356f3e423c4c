/*
 * Lists CourseNavchild entries as rows with a title and a fixed icon. The title is highlighted on
 * the row whose index equals the activity's selectedOtherIndex. Because getView reads that
 * activity field on every bind, a change to it shows once the list redraws, for example through
 * setSelectedPosition's notifyDataSetChanged. Rows are recycled through a MessageHolder kept in
 * the view's tag.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.CourseNavchild;
import com.learning.hz.ui.StudyCourseActivity;

import java.util.List;

public class OtherPdfAdapter extends BaseAdapter {
    private List<CourseNavchild> childNavs;
    private int selectedPosition;
    /**
     * Typed as StudyCourseActivity rather than a plain Context because getView reads its
     * selectedOtherIndex and its resources.
     */
    private StudyCourseActivity activity;
    private LayoutInflater inflater;

    public OtherPdfAdapter(StudyCourseActivity activity, List<CourseNavchild> childNavs) {
        this.activity = activity;
        this.childNavs = childNavs;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return childNavs.size();
    }

    @Override
    public Object getItem(int position) {
        return childNavs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageHolder messageHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_elv_child, null);
            messageHolder = new MessageHolder(view);
            view.setTag(messageHolder);
        } else {
            messageHolder = (MessageHolder) view.getTag();
        }
        CourseNavchild navchild = childNavs.get(position);
        messageHolder.tv_name.setText(navchild.getTitle());
        // Every row gets the same cell icon; only the text colour varies.
        messageHolder.iv_child.setImageResource(R.mipmap.cell);
        // The matching row gets RGB(81,115,164) text and the rest get white. Both branches set a
        // colour because a recycled row may still carry the highlight from another position.
        if (activity.selectedOtherIndex == position) {
            messageHolder.tv_name.setTextColor(Color.rgb(81, 115, 164));
        } else {
            messageHolder.tv_name.setTextColor(activity.getResources().getColor(R.color.white));
        }

        return view;
    }

    /**
     * Redraws all visible rows, which re-reads the activity's selectedOtherIndex.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class MessageHolder {
        @Bind(R.id.tv_child)
        TextView tv_name;
        @Bind(R.id.iv_child)
        ImageView iv_child;

        MessageHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
