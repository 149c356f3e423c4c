/*
 * Shows a list of exams, one row per ExamBean.Exam, with title, start and end time, credits and a
 * status button. The list is shared by reference with the caller, who supplies it at construction.
 * Rows are recycled through a ViewHolder whose views ButterKnife binds. The button's flag decides
 * whether tapping opens the exam URL in WebViewActivity, which it only does while the network is
 * connected.
 */
package com.learning.hz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.ExamBean;
import com.learning.hz.ui.WebViewActivity;
import com.learning.courseware.util.MessageUtils;
import com.learning.courseware.util.SyncManager;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The constructor overwrites this empty list with the caller's list, so the adapter reflects
     * later changes to that list once notified.
     */
    private List<ExamBean.Exam> exams = new ArrayList<ExamBean.Exam>();

    public TestAdapter(Activity activity, List<ExamBean.Exam> exams) {
        this.activity = activity;
        this.exams = exams;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // as the view's tag is reused, so every field below must be reset for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_test, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Alternate row backgrounds
        convertView.setBackgroundResource((position & 1) == 0 ? R.color.gray1
                : R.color.white);

        // Declared final so the click listener can capture this exam rather than whatever the row
        // shows later.
        final ExamBean.Exam exam = exams.get(position);
        holder.tvName.setText(exam.getTitle());
        holder.tvTestTime.setText(exam.getStart_time());
        holder.tvEndTime.setText(exam.getEnd_time());
        holder.tvCredits.setText(exam.getCredit());
        // "1" means the exam is open and clickable, "2" shows the passed image, and any other
        // value shows the off image; only "1" installs a listener.
        String flag = exam.getFlag();
        if (flag.equals("1")) {
            holder.ivExam.setClickable(true);
            holder.ivExam.setImageResource(R.mipmap.btn_exam_in);
            // A fresh listener is set on each bind because a recycled row may previously have held
            // a different exam.
            holder.ivExam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time, not at bind time, so the state is
                    // current when the user acts.
                    if (SyncManager.getInstance(activity).isNetworkConnected()) {
                        Intent intent = new Intent(activity,
                                WebViewActivity.class);
                        // The exam URL and a fixed title are passed as "url" and "title" extras.
                        intent.putExtra("url", exam.getUrl());
                        intent.putExtra("title", "考试");
                        activity.startActivity(intent);
                    } else {
                        MessageUtils.showToast(activity,
                                R.string.network_not_available,
                                Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (flag.equals("2")) {
            holder.ivExam.setClickable(false);
            holder.ivExam.setImageResource(R.mipmap.btn_exam_pass);
        } else {
            holder.ivExam.setClickable(false);
            holder.ivExam.setImageResource(R.mipmap.btn_exam_off);
        }
        return convertView;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, keyed by the same
     * ids the binder uses.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_test_time)
        TextView tvTestTime;
        @Bind(R.id.tv_end_time)
        TextView tvEndTime;
        @Bind(R.id.tv_credits)
        TextView tvCredits;
        @Bind(R.id.iv_exam)
        ImageView ivExam;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
