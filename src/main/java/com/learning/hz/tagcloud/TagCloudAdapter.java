/*
 * Supplies tag strings to an adapter view, inflating one tagview per tag, and trims the visible
 * count once the laid-out tags reach a new row for the fourth time. Each getView attaches a
 * one-shot layout listener that reads the tag's top. Every top that differs from the last one seen
 * increments layoutPassCount, and the fourth change calls setCount(position), which shrinks
 * getCount and refreshes. lastTop and layoutPassCount are shared by all views, so the row counting
 * relies on views being laid out in position order.
 */
package com.learning.hz.tagcloud;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learning.hz.R;

import java.util.List;

public class TagCloudAdapter extends BaseAdapter {

    private Context context;
    private List<String> tags;

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    /**
     * count stays 0 for a null or empty list, so getView is never asked for a tag.
     */
    public TagCloudAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
        if (this.tags != null && this.tags.size() > 0) {
            this.count = tags.size();//设置显示标签的个数
        }
    }

    int count = 0;

    @Override
    public int getCount() {
        return count;
    }

    public String getTag(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
    }

    int layoutPassCount = 0;
    int lastTop = 0;

    @Override
    public View getView(final int position, View oldView, ViewGroup parent) {
        ViewHolder holder = null;
        if (oldView == null) {

            // Inflated without a parent; the TextView with id tag_btn inside it shows the tag.
            oldView = LayoutInflater.from(context).inflate(R.layout.tagview, null);
        } else {
            holder = (ViewHolder) oldView.getTag();
        }
        final TextView tagView = oldView.findViewById(R.id.tag_btn);
        tagView.setText(getTag(position));
        tagView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean firstLayout = true;

                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            // Removed on its first call, so each getView reports the tag's
                            // position only once.
                            tagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int top = tagView.getTop();
                            Log.e("tag", "hei=" + top);
                            if (top != lastTop) {
                                lastTop = top;
                                layoutPassCount++;
                                // 限制显示几排标签
                                Log.e("tag", "topnum=" + layoutPassCount + ";positon=" + position);
                                // Suppose rows sit at tops 0, 40, 80, 120 and 160. The first row
                                // matches the initial lastTop of 0 and is not counted, so the
                                // fourth change falls on the fifth row's first tag, say position
                                // 17. setCount(17) then keeps positions 0 to 16, which is four
                                // rows.
                                if (layoutPassCount == 4) {
                                    setCount(position);
                                }
                            }
                        }

                    }
                });

        return oldView;
    }

    /**
     * notifyDataSetChanged makes the view rebuild with the reduced count.
     */
    void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }
}
