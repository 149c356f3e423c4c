/*
 * Connects the learning-summary screen's views to the activity's fields and sends back-icon clicks
 * to the activity's no-argument onClick. unbind clears every field again. Apart from the back icon
 * and title, the fields form two groups, each of sixteen text views plus a container. One group
 * holds obligatory and elective figures; the other holds job-training and full-time-training
 * figures. The activity fills and shows only one group, so both must still exist in the layout for
 * bind to succeed.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class LearningSituationActivity$$ViewBinder<T extends LearningSituationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks any of these ids, ButterKnife throws with the
   * given description naming the field, so an id renamed in the layout without a matching change
   * here fails as soon as the screen binds.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_back is the only view here with a click listener. Its lookup is kept in the local view so
    // the listener can be attached after the cast.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Unlike the feedback screen, the target's onClick takes no View, since only one view is
        // wired to it.
        target.onClick();
      }
    });
    // tvTitle gets no listener, so lookup and cast happen in one expression, as for all the views
    // below.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    // Obligatory figures come in credit and period pairs for four columns: previous year, this
    // year, currently, and not finished. The elective block below repeats the same eight ids with
    // the elective prefix, in the same order.
    target.obligatoryPreYearCredit = finder.castView(finder.findRequiredView(source, R.id.obligatory_pre_year_credit, "field 'obligatoryPreYearCredit'"), R.id.obligatory_pre_year_credit, "field 'obligatoryPreYearCredit'");
    target.obligatoryPreYearPeriod = finder.castView(finder.findRequiredView(source, R.id.obligatory_pre_year_period, "field 'obligatoryPreYearPeriod'"), R.id.obligatory_pre_year_period, "field 'obligatoryPreYearPeriod'");
    target.obligatoryThisYearCredit = finder.castView(finder.findRequiredView(source, R.id.obligatory_this_year_credit, "field 'obligatoryThisYearCredit'"), R.id.obligatory_this_year_credit, "field 'obligatoryThisYearCredit'");
    target.obligatoryThisYearPeriod = finder.castView(finder.findRequiredView(source, R.id.obligatory_this_year_period, "field 'obligatoryThisYearPeriod'"), R.id.obligatory_this_year_period, "field 'obligatoryThisYearPeriod'");
    target.obligatoryCurrentlyCredit = finder.castView(finder.findRequiredView(source, R.id.obligatory_currently_credit, "field 'obligatoryCurrentlyCredit'"), R.id.obligatory_currently_credit, "field 'obligatoryCurrentlyCredit'");
    target.obligatoryCurrentlyPeriod = finder.castView(finder.findRequiredView(source, R.id.obligatory_currently_period, "field 'obligatoryCurrentlyPeriod'"), R.id.obligatory_currently_period, "field 'obligatoryCurrentlyPeriod'");
    target.obligatoryNotFinishedCredit = finder.castView(finder.findRequiredView(source, R.id.obligatory_not_finished_credit, "field 'obligatoryNotFinishedCredit'"), R.id.obligatory_not_finished_credit, "field 'obligatoryNotFinishedCredit'");
    target.obligatoryNotFinishedPeriod = finder.castView(finder.findRequiredView(source, R.id.obligatory_not_finished_period, "field 'obligatoryNotFinishedPeriod'"), R.id.obligatory_not_finished_period, "field 'obligatoryNotFinishedPeriod'");
    // The elective block mirrors the eight obligatory lookups above one for one; the activity
    // fills both blocks in the same pass.
    target.electivePreYearCredit = finder.castView(finder.findRequiredView(source, R.id.elective_pre_year_credit, "field 'electivePreYearCredit'"), R.id.elective_pre_year_credit, "field 'electivePreYearCredit'");
    target.electivePreYearPeriod = finder.castView(finder.findRequiredView(source, R.id.elective_pre_year_period, "field 'electivePreYearPeriod'"), R.id.elective_pre_year_period, "field 'electivePreYearPeriod'");
    target.electiveThisYearCredit = finder.castView(finder.findRequiredView(source, R.id.elective_this_year_credit, "field 'electiveThisYearCredit'"), R.id.elective_this_year_credit, "field 'electiveThisYearCredit'");
    target.electiveThisYearPeriod = finder.castView(finder.findRequiredView(source, R.id.elective_this_year_period, "field 'electiveThisYearPeriod'"), R.id.elective_this_year_period, "field 'electiveThisYearPeriod'");
    target.electiveCurrentlyCredit = finder.castView(finder.findRequiredView(source, R.id.elective_currently_credit, "field 'electiveCurrentlyCredit'"), R.id.elective_currently_credit, "field 'electiveCurrentlyCredit'");
    target.electiveCurrentlyPeriod = finder.castView(finder.findRequiredView(source, R.id.elective_currently_period, "field 'electiveCurrentlyPeriod'"), R.id.elective_currently_period, "field 'electiveCurrentlyPeriod'");
    target.electiveNotFinishedCredit = finder.castView(finder.findRequiredView(source, R.id.elective_not_finished_credit, "field 'electiveNotFinishedCredit'"), R.id.elective_not_finished_credit, "field 'electiveNotFinishedCredit'");
    target.electiveNotFinishedPeriod = finder.castView(finder.findRequiredView(source, R.id.elective_not_finished_period, "field 'electiveNotFinishedPeriod'"), R.id.elective_not_finished_period, "field 'electiveNotFinishedPeriod'");
    // Container for the obligatory and elective views. The activity makes it visible only for one
    // user type.
    target.llCivilServants = finder.castView(finder.findRequiredView(source, R.id.ll_civil_servants, "field 'llCivilServants'"), R.id.ll_civil_servants, "field 'llCivilServants'");
    // The second group starts with a heading view, followed by views whose ids end in _credit and
    // then khpd. The activity fills all of them from one section of the reply.
    target.jobTrainingTime = finder.castView(finder.findRequiredView(source, R.id.job_training_time, "field 'jobTrainingTime'"), R.id.job_training_time, "field 'jobTrainingTime'");
    target.onlineCredit = finder.castView(finder.findRequiredView(source, R.id.online_credit, "field 'onlineCredit'"), R.id.online_credit, "field 'onlineCredit'");
    target.zzxxCredit = finder.castView(finder.findRequiredView(source, R.id.zzxx_credit, "field 'zzxxCredit'"), R.id.zzxx_credit, "field 'zzxxCredit'");
    target.ztjzCredit = finder.castView(finder.findRequiredView(source, R.id.ztjz_credit, "field 'ztjzCredit'"), R.id.ztjz_credit, "field 'ztjzCredit'");
    target.dxskCredit = finder.castView(finder.findRequiredView(source, R.id.dxsk_credit, "field 'dxskCredit'"), R.id.dxsk_credit, "field 'dxskCredit'");
    target.hstjCredit = finder.castView(finder.findRequiredView(source, R.id.hstj_credit, "field 'hstjCredit'"), R.id.hstj_credit, "field 'hstjCredit'");
    target.zzyxCredit = finder.castView(finder.findRequiredView(source, R.id.zzyx_credit, "field 'zzyxCredit'"), R.id.zzyx_credit, "field 'zzyxCredit'");
    target.zzzfCredit = finder.castView(finder.findRequiredView(source, R.id.zzzf_credit, "field 'zzzfCredit'"), R.id.zzzf_credit, "field 'zzzfCredit'");
    target.yqCredit = finder.castView(finder.findRequiredView(source, R.id.yq_credit, "field 'yqCredit'"), R.id.yq_credit, "field 'yqCredit'");
    target.wwCredit = finder.castView(finder.findRequiredView(source, R.id.ww_credit, "field 'wwCredit'"), R.id.ww_credit, "field 'wwCredit'");
    target.khpd = finder.castView(finder.findRequiredView(source, R.id.khpd, "field 'khpd'"), R.id.khpd, "field 'khpd'");
    // Full-time-training heading, followed by pxcs, pxts, pxxs and zhxf. The activity fills these
    // four from a separate section of the reply.
    target.fullTimeTraining = finder.castView(finder.findRequiredView(source, R.id.full_time_training, "field 'fullTimeTraining'"), R.id.full_time_training, "field 'fullTimeTraining'");
    target.pxcs = finder.castView(finder.findRequiredView(source, R.id.pxcs, "field 'pxcs'"), R.id.pxcs, "field 'pxcs'");
    target.pxts = finder.castView(finder.findRequiredView(source, R.id.pxts, "field 'pxts'"), R.id.pxts, "field 'pxts'");
    target.pxxs = finder.castView(finder.findRequiredView(source, R.id.pxxs, "field 'pxxs'"), R.id.pxxs, "field 'pxxs'");
    target.zhxf = finder.castView(finder.findRequiredView(source, R.id.zhxf, "field 'zhxf'"), R.id.zhxf, "field 'zhxf'");
    // Container for the second group, which the activity shows for every user type other than the
    // one that uses the first container.
    target.llCadres = finder.castView(finder.findRequiredView(source, R.id.ll_cadres, "field 'llCadres'"), R.id.ll_cadres, "field 'llCadres'");
  }

  /**
   * Nulls all 36 fields set in bind, in the same order, so the activity holds no views after
   * unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.obligatoryPreYearCredit = null;
    target.obligatoryPreYearPeriod = null;
    target.obligatoryThisYearCredit = null;
    target.obligatoryThisYearPeriod = null;
    target.obligatoryCurrentlyCredit = null;
    target.obligatoryCurrentlyPeriod = null;
    target.obligatoryNotFinishedCredit = null;
    target.obligatoryNotFinishedPeriod = null;
    target.electivePreYearCredit = null;
    target.electivePreYearPeriod = null;
    target.electiveThisYearCredit = null;
    target.electiveThisYearPeriod = null;
    target.electiveCurrentlyCredit = null;
    target.electiveCurrentlyPeriod = null;
    target.electiveNotFinishedCredit = null;
    target.electiveNotFinishedPeriod = null;
    target.llCivilServants = null;
    target.jobTrainingTime = null;
    target.onlineCredit = null;
    target.zzxxCredit = null;
    target.ztjzCredit = null;
    target.dxskCredit = null;
    target.hstjCredit = null;
    target.zzyxCredit = null;
    target.zzzfCredit = null;
    target.yqCredit = null;
    target.wwCredit = null;
    target.khpd = null;
    target.fullTimeTraining = null;
    target.pxcs = null;
    target.pxts = null;
    target.pxxs = null;
    target.zhxf = null;
    target.llCadres = null;
  }
}
