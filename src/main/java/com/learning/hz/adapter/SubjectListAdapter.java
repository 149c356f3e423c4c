/*
 * Lists SubjectBean.Subject entries as rows showing the subject name and a course-count label,
 * with alternating backgrounds. setSubjects swaps in a new list and redraws. getView reads from
 * whichever list is current and recycles rows through a ViewHolder held in the view's tag.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.hz.R;
import com.learning.hz.bean.SubjectBean;

import java.util.List;

public class SubjectListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SubjectBean.Subject> subjects;

    public SubjectListAdapter(Context context, List<SubjectBean.Subject> subjects) {
        this.context = context;
        this.subjects = subjects;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
            view = inflater.inflate(R.layout.item_subject, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get gray1 and odd ones white. The colour is set on every bind because a
        // recycled row keeps the colour from its last position.
        view.setBackgroundResource(position % 2 == 0 ? R.color.gray1 : R.color.white);
        holder.tvSubjectName.setText(subjects.get(position).getName());
        // A count of 12 shows "课程数量:共12门课程"; unlike the grid label, there is no space after the
        // colon.
        holder.tvSubject.setText("课程数量:共" + subjects.get(position).getCourse_count() + "门课程");
        return view;
    }

    /**
     * Stores a reference to the given list rather than a copy, so later changes to it appear after
     * the next notifyDataSetChanged.
     */
    public void setSubjects(List<SubjectBean.Subject> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.tv_subject_name)
        TextView tvSubjectName;
        @Bind(R.id.tv_subject)
        TextView tvSubject;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
