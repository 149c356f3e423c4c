/*
 * Binds the five views of one test list row into a TestAdapter.ViewHolder and clears them again,
 * through ButterKnife's binder interface. bind must run before the holder's fields are read, and
 * unbind drops the same five references.
 */
package com.learning.hz.adapter;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class TestAdapter$ViewHolder$$ViewBinder<T extends TestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field is looked up by its id in source. The view is then cast to the field's type. If
     * the id is absent, the lookup fails and reports the quoted field description.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name,
                "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        holder.tvTestTime = finder.castView(finder.findRequiredView(source, R.id.tv_test_time,
                "field 'tvTestTime'"), R.id.tv_test_time, "field 'tvTestTime'");
        holder.tvEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_end_time,
                "field 'tvEndTime'"), R.id.tv_end_time, "field 'tvEndTime'");
        holder.tvCredits = finder.castView(finder.findRequiredView(source, R.id.tv_credits,
                "field 'tvCredits'"), R.id.tv_credits, "field 'tvCredits'");
        holder.ivExam = finder.castView(finder.findRequiredView(source, R.id.iv_exam,
                "field 'ivExam'"), R.id.iv_exam, "field 'ivExam'");
    }

    /**
     * Nulls every field set in bind so the holder stops referencing the row's views.
     */
    @Override
    public void unbind(T holder) {
        holder.tvName = null;
        holder.tvTestTime = null;
        holder.tvEndTime = null;
        holder.tvCredits = null;
        holder.ivExam = null;
    }
}
