/*
 * Connects the view fields of NewLearningSituationActivity to the inflated layout, and releases
 * them again. bind finds each view by its resource id in source through the Finder, casts it to
 * the field's declared type and assigns it. It also gives the back button a debounced listener
 * that calls target.onClick. unbind later nulls the same fields. Every id looked up here must
 * exist in the layout, because each lookup is a required one, and the activity needs bind to
 * finish before it touches any field.
 */
package com.learning.hz.ui.newui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.learning.hz.R;

public class NewLearningSituationActivity$$ViewBinder<T extends com.learning.hz.ui.newui.NewLearningSituationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at bind time, with its description string in the message,
   * when the id is missing. This stops a null field from surfacing later as a crash far from its
   * cause.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field for error messages. castView infers the target type
    // from the field it is assigned to, so a TextView field gets a TextView cast.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The back arrow is looked up only to attach a listener, not to fill a field. That is why it
    // has no matching line in unbind.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one. A fast double tap on the back arrow therefore calls onClick, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    // ll_gwy_item and llCadres are the two section containers the activity switches between. Most
    // other fields are the text views it fills from the loaded record.
    view = finder.findRequiredView(source, R.id.ll_gwy_item, "field 'll_gwy_item'");
    target.ll_gwy_item = finder.castView(view, R.id.ll_gwy_item, "field 'll_gwy_item'");
    view = finder.findRequiredView(source, R.id.tv_obligatory_pre_year_credit, "field 'tvObligatoryPreYearCredit'");
    target.tvObligatoryPreYearCredit = finder.castView(view, R.id.tv_obligatory_pre_year_credit, "field 'tvObligatoryPreYearCredit'");
    view = finder.findRequiredView(source, R.id.tv_obligatory_currently_credit, "field 'tvObligatoryCurrentlyCredit'");
    target.tvObligatoryCurrentlyCredit = finder.castView(view, R.id.tv_obligatory_currently_credit, "field 'tvObligatoryCurrentlyCredit'");
    view = finder.findRequiredView(source, R.id.tv_obligatory_not_finished_credit, "field 'tvObligatoryNotFinishedCredit'");
    target.tvObligatoryNotFinishedCredit = finder.castView(view, R.id.tv_obligatory_not_finished_credit, "field 'tvObligatoryNotFinishedCredit'");
    view = finder.findRequiredView(source, R.id.tv_elective_pre_year_credit, "field 'tvElectivePreYearCredit'");
    target.tvElectivePreYearCredit = finder.castView(view, R.id.tv_elective_pre_year_credit, "field 'tvElectivePreYearCredit'");
    view = finder.findRequiredView(source, R.id.tv_elective_currently_credit, "field 'tvElectiveCurrentlyCredit'");
    target.tvElectiveCurrentlyCredit = finder.castView(view, R.id.tv_elective_currently_credit, "field 'tvElectiveCurrentlyCredit'");
    view = finder.findRequiredView(source, R.id.tv_elective_not_finished_credit, "field 'tvElectiveNotFinishedCredit'");
    target.tvElectiveNotFinishedCredit = finder.castView(view, R.id.tv_elective_not_finished_credit, "field 'tvElectiveNotFinishedCredit'");
    // ivIscomplete is the only ImageView among the bound fields. The activity sets its background
    // to show a pass or fail mark.
    view = finder.findRequiredView(source, R.id.iv_is_complete, "field 'ivIscomplete'");
    target.ivIscomplete = finder.castView(view, R.id.iv_is_complete, "field 'ivIscomplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.job_training_time, "field 'jobTrainingTime'");
    target.jobTrainingTime = finder.castView(view, R.id.job_training_time, "field 'jobTrainingTime'");
    view = finder.findRequiredView(source, R.id.online_credit, "field 'onlineCredit'");
    target.onlineCredit = finder.castView(view, R.id.online_credit, "field 'onlineCredit'");
    view = finder.findRequiredView(source, R.id.zzxx_credit, "field 'zzxxCredit'");
    target.zzxxCredit = finder.castView(view, R.id.zzxx_credit, "field 'zzxxCredit'");
    view = finder.findRequiredView(source, R.id.ztjz_credit, "field 'ztjzCredit'");
    target.ztjzCredit = finder.castView(view, R.id.ztjz_credit, "field 'ztjzCredit'");
    view = finder.findRequiredView(source, R.id.dxsk_credit, "field 'dxskCredit'");
    target.dxskCredit = finder.castView(view, R.id.dxsk_credit, "field 'dxskCredit'");
    view = finder.findRequiredView(source, R.id.hstj_credit, "field 'hstjCredit'");
    target.hstjCredit = finder.castView(view, R.id.hstj_credit, "field 'hstjCredit'");
    view = finder.findRequiredView(source, R.id.zzyx_credit, "field 'zzyxCredit'");
    target.zzyxCredit = finder.castView(view, R.id.zzyx_credit, "field 'zzyxCredit'");
    view = finder.findRequiredView(source, R.id.zzzf_credit, "field 'zzzfCredit'");
    target.zzzfCredit = finder.castView(view, R.id.zzzf_credit, "field 'zzzfCredit'");
    view = finder.findRequiredView(source, R.id.yq_credit, "field 'yqCredit'");
    target.yqCredit = finder.castView(view, R.id.yq_credit, "field 'yqCredit'");
    view = finder.findRequiredView(source, R.id.ww_credit, "field 'wwCredit'");
    target.wwCredit = finder.castView(view, R.id.ww_credit, "field 'wwCredit'");
    view = finder.findRequiredView(source, R.id.khpd, "field 'khpd'");
    target.khpd = finder.castView(view, R.id.khpd, "field 'khpd'");
    view = finder.findRequiredView(source, R.id.full_time_training, "field 'fullTimeTraining'");
    target.fullTimeTraining = finder.castView(view, R.id.full_time_training, "field 'fullTimeTraining'");
    view = finder.findRequiredView(source, R.id.pxcs, "field 'pxcs'");
    target.pxcs = finder.castView(view, R.id.pxcs, "field 'pxcs'");
    view = finder.findRequiredView(source, R.id.pxts, "field 'pxts'");
    target.pxts = finder.castView(view, R.id.pxts, "field 'pxts'");
    view = finder.findRequiredView(source, R.id.pxxs, "field 'pxxs'");
    target.pxxs = finder.castView(view, R.id.pxxs, "field 'pxxs'");
    view = finder.findRequiredView(source, R.id.zhxf, "field 'zhxf'");
    target.zhxf = finder.castView(view, R.id.zhxf, "field 'zhxf'");
    // llCadres must be assigned by the time bind returns, because onCreate calls setVisibility on
    // it immediately afterwards.
    view = finder.findRequiredView(source, R.id.ll_cadres, "field 'llCadres'");
    target.llCadres = finder.castView(view, R.id.ll_cadres, "field 'llCadres'");
  }

  /**
   * Nulls all 27 bound fields so the target stops referring to the layout's views. The listener
   * set on the back arrow in bind stays on that view.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ll_gwy_item = null;
    target.tvObligatoryPreYearCredit = null;
    target.tvObligatoryCurrentlyCredit = null;
    target.tvObligatoryNotFinishedCredit = null;
    target.tvElectivePreYearCredit = null;
    target.tvElectiveCurrentlyCredit = null;
    target.tvElectiveNotFinishedCredit = null;
    target.ivIscomplete = null;
    target.tvComplete = null;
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
