/*
 * Carries a status code and four groups of study figures: obligatory and elective period and
 * credit totals, job training credits, and full-time training figures. The groups are non-static
 * inner classes, so each instance is tied to an enclosing Learn_info and cannot be created without
 * one. Every figure is held as a String, so callers must parse it before doing arithmetic. A field
 * that was never set reads as null.
 */
package com.learning.hz.bean;

public class Learn_info {
    /**
     * Status is an int here, unlike the String status in StudySyncBean, and a missing value reads
     * as 0.
     */
    private int status;

    /**
     * Null until set; the getter returns this same nested object, so changes made to it show
     * through this Learn_info.
     */
    private Obligatory obligatory;

    private Elective elective;

    private JobTraining job_training;

    private FullTimeTraining full_time_training;

    /**
     * Returns the stored code as is; this class gives no meaning to particular values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Obligatory getObligatory() {
        return obligatory;
    }

    public void setObligatory(Obligatory obligatory) {
        this.obligatory = obligatory;
    }

    public Elective getElective() {
        return elective;
    }

    public void setElective(Elective elective) {
        this.elective = elective;
    }

    public JobTraining getJob_training() {
        return job_training;
    }

    public void setJob_training(JobTraining job_training) {
        this.job_training = job_training;
    }

    public FullTimeTraining getFull_time_training() {
        return full_time_training;
    }

    public void setFull_time_training(FullTimeTraining full_time_training) {
        this.full_time_training = full_time_training;
    }

    /**
     * Holds period and credit figures for this year, the previous year, the current total and what
     * is not finished, each kept as text. It has the same eight fields as Elective.
     */
    public class Obligatory {
        private String this_year_period;

        private String this_year_credit;

        private String pre_year_period;

        private String pre_year_credit;

        /**
         * The current and not-finished figures are stored independently; nothing here derives one
         * from the other or from the yearly figures.
         */
        private String currently_period;

        private String currently_credit;

        private String not_finished_period;

        private String not_finished_credit;

        /**
         * Each getter returns the raw text, so an absent value comes back as null rather than
         * zero.
         */
        public String getThis_year_period() {
            return this_year_period;
        }

        public void setThis_year_period(String this_year_period) {
            this.this_year_period = this_year_period;
        }

        public String getThis_year_credit() {
            return this_year_credit;
        }

        public void setThis_year_credit(String this_year_credit) {
            this.this_year_credit = this_year_credit;
        }

        public String getPre_year_period() {
            return pre_year_period;
        }

        public void setPre_year_period(String pre_year_period) {
            this.pre_year_period = pre_year_period;
        }

        public String getPre_year_credit() {
            return pre_year_credit;
        }

        public void setPre_year_credit(String pre_year_credit) {
            this.pre_year_credit = pre_year_credit;
        }

        public String getCurrently_period() {
            return currently_period;
        }

        public void setCurrently_period(String currently_period) {
            this.currently_period = currently_period;
        }

        public String getCurrently_credit() {
            return currently_credit;
        }

        public void setCurrently_credit(String currently_credit) {
            this.currently_credit = currently_credit;
        }

        public String getNot_finished_period() {
            return not_finished_period;
        }

        public void setNot_finished_period(String not_finished_period) {
            this.not_finished_period = not_finished_period;
        }

        public String getNot_finished_credit() {
            return not_finished_credit;
        }

        public void setNot_finished_credit(String not_finished_credit) {
            this.not_finished_credit = not_finished_credit;
        }
    }

    /**
     * Mirrors Obligatory field for field, so code reading one can read the other through getters
     * of the same names. The two types are not related by inheritance, though, so neither can be
     * passed where the other is expected.
     */
    public class Elective {
        private String this_year_period;

        private String this_year_credit;

        private String pre_year_period;

        private String pre_year_credit;

        private String currently_period;

        private String currently_credit;

        /**
         * Like every field here, the not-finished pair is kept as text; an empty or non-numeric
         * value would make Integer.parseInt throw in any caller that converts it.
         */
        private String not_finished_period;

        private String not_finished_credit;

        public String getThis_year_period() {
            return this_year_period;
        }

        public void setThis_year_period(String this_year_period) {
            this.this_year_period = this_year_period;
        }

        public String getThis_year_credit() {
            return this_year_credit;
        }

        public void setThis_year_credit(String this_year_credit) {
            this.this_year_credit = this_year_credit;
        }

        public String getPre_year_period() {
            return pre_year_period;
        }

        public void setPre_year_period(String pre_year_period) {
            this.pre_year_period = pre_year_period;
        }

        public String getPre_year_credit() {
            return pre_year_credit;
        }

        public void setPre_year_credit(String pre_year_credit) {
            this.pre_year_credit = pre_year_credit;
        }

        public String getCurrently_period() {
            return currently_period;
        }

        public void setCurrently_period(String currently_period) {
            this.currently_period = currently_period;
        }

        public String getCurrently_credit() {
            return currently_credit;
        }

        public void setCurrently_credit(String currently_credit) {
            this.currently_credit = currently_credit;
        }

        public String getNot_finished_period() {
            return not_finished_period;
        }

        public void setNot_finished_period(String not_finished_period) {
            this.not_finished_period = not_finished_period;
        }

        public String getNot_finished_credit() {
            return not_finished_credit;
        }

        public void setNot_finished_credit(String not_finished_credit) {
            this.not_finished_credit = not_finished_credit;
        }
    }

    /**
     * Holds nine credit figures under short coded names plus khpd, all as text, with no numeric
     * checks on what is stored.
     */
    public class JobTraining {
        private String online_credit;

        private String dxsk_credit;

        private String hstj_credit;

        private String zzyx_credit;

        private String zzzf_credit;

        private String yq_credit;

        private String ww_credit;

        /**
         * khpd is the one field in this group without the _credit suffix; it is stored and
         * returned in the same way as the others.
         */
        private String khpd;

        private String zzxx_credit;

        private String ztjz_credit;

        /**
         * The accessors appear in a different order from the fields, but each one reads or writes
         * only its own field.
         */
        public String getOnline_credit() {
            return online_credit;
        }

        public void setOnline_credit(String online_credit) {
            this.online_credit = online_credit;
        }

        public String getZzxx_credit() {
            return zzxx_credit;
        }

        public void setZzxx_credit(String zzxx_credit) {
            this.zzxx_credit = zzxx_credit;
        }

        public String getZtjz_credit() {
            return ztjz_credit;
        }

        public void setZtjz_credit(String ztjz_credit) {
            this.ztjz_credit = ztjz_credit;
        }

        public String getDxsk_credit() {
            return dxsk_credit;
        }

        public void setDxsk_credit(String dxsk_credit) {
            this.dxsk_credit = dxsk_credit;
        }

        public String getHstj_credit() {
            return hstj_credit;
        }

        public void setHstj_credit(String hstj_credit) {
            this.hstj_credit = hstj_credit;
        }

        public String getZzyx_credit() {
            return zzyx_credit;
        }

        public void setZzyx_credit(String zzyx_credit) {
            this.zzyx_credit = zzyx_credit;
        }

        public String getZzzf_credit() {
            return zzzf_credit;
        }

        public void setZzzf_credit(String zzzf_credit) {
            this.zzzf_credit = zzzf_credit;
        }

        public String getYq_credit() {
            return yq_credit;
        }

        public void setYq_credit(String yq_credit) {
            this.yq_credit = yq_credit;
        }

        public String getWw_credit() {
            return ww_credit;
        }

        public void setWw_credit(String ww_credit) {
            this.ww_credit = ww_credit;
        }

        public String getKhpd() {
            return khpd;
        }

        public void setKhpd(String khpd) {
            this.khpd = khpd;
        }
    }

    /**
     * Holds four text fields under short coded names; each has one getter and one setter and is
     * null until set.
     */
    public class FullTimeTraining {
        private String pxcs;

        private String pxxs;

        private String pxts;

        private String zhxf;

        public String getPxcs() {
            return pxcs;
        }

        public void setPxcs(String pxcs) {
            this.pxcs = pxcs;
        }

        public String getPxts() {
            return pxts;
        }

        public void setPxts(String pxts) {
            this.pxts = pxts;
        }

        public String getPxxs() {
            return pxxs;
        }

        public void setPxxs(String pxxs) {
            this.pxxs = pxxs;
        }

        public String getZhxf() {
            return zhxf;
        }

        public void setZhxf(String zhxf) {
            this.zhxf = zhxf;
        }
    }
}
