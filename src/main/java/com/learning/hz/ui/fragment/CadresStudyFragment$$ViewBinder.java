/*
 * Links CadresStudyFragment's three view fields to the views with matching ids in the inflated
 * layout, and nulls them on unbind. findRequiredView fails with a message naming the field if an
 * id is missing. The fragment's listView == null checks depend on these fields being nulled.
 */
package com.learning.hz.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.learning.hz.R;

public class CadresStudyFragment$$ViewBinder<T extends CadresStudyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.listView = null;
    }
}
