/*
 * Describes one course in two roles at once. xUtils maps the annotated fields to columns of the
 * course table, and the same object is Serializable. Every value except coursetimes is a string,
 * including counts, scores and flags.
 */
package com.learning.hz.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 课程: a course as the server sends it (Gson, org.json) and a row of the course table.
 * No status/progress fields: those keys of user_course belong to User_Course.
 */
@Table(name = "course")
public class Course implements Serializable {
    /**
     * A fixed version id keeps serialized courses readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database does not generate this key, so id must be set before a course is saved. Two
     * courses with the same id name the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    /**
     * course_no is a column separate from the key id, and neither is derived from the other here.
     */
    @Column(name = "course_no")
    private String course_no;

    @Column(name = "course_url")
    private String course_url;

    @Column(name = "course_name")
    private String course_name;

    /**
     * category, logo1, elective_count, comment_score, comment_count, is_test, deleted and sn have
     * setters but no getters. Other classes can write them but not read them.
     */
    @Column(name = "category")
    private String category;

    @Column(name = "course_introduction")
    private String course_introduction;

    /**
     * logo1 and logo2 are separate image columns, and only logo2 has a getter.
     */
    @Column(name = "logo1")
    private String logo1;

    @Column(name = "logo2")
    private String logo2;

    @Column(name = "course_type")
    private String course_type;

    @Column(name = "courseware_type")
    private String courseware_type;

    @Column(name = "lecturer")
    private String lecturer;

    @Column(name = "lecturer_avatar")
    private String lecturer_avatar;

    @Column(name = "lecturer_introduction")
    private String lecturer_introduction;

    /**
     * Counts and scores are stored as text. Parse them before doing arithmetic, and expect null
     * when unset.
     */
    @Column(name = "elective_count")
    private String elective_count;

    @Column(name = "comment_score")
    private String comment_score;

    @Column(name = "comment_count")
    private String comment_count;

    @Column(name = "period")
    private String period;

    /**
     * credit and period are text, so a value such as 1.5 or an empty string is stored exactly as
     * given.
     */
    @Column(name = "credit")
    private String credit;

    /**
     * is_test and deleted are text flags, and nothing here checks their values.
     */
    @Column(name = "is_test")
    private String is_test;

    /**
     * create_time is stored as the text it arrived as, with no date parsing.
     */
    @Column(name = "create_time")
    private String create_time;

    @Column(name = "deleted")
    private String deleted;

    @Column(name = "sn")
    private String sn;

    /**
     * The only numeric column. It defaults to 0 when never set.
     */
    @Column(name = "coursetimes")
    private int coursetimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_no() {
        return course_no;
    }

    public void setCourse_no(String course_no) {
        this.course_no = course_no;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCourse_introduction() {
        return course_introduction;
    }

    public void setCourse_introduction(String course_introduction) {
        this.course_introduction = course_introduction;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getCourseware_type() {
        return courseware_type;
    }

    public void setCourseware_type(String courseware_type) {
        this.courseware_type = courseware_type;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getLecturer_avatar() {
        return lecturer_avatar;
    }

    public void setLecturer_avatar(String lecturer_avatar) {
        this.lecturer_avatar = lecturer_avatar;
    }

    public String getLecturer_introduction() {
        return lecturer_introduction;
    }

    public void setLecturer_introduction(String lecturer_introduction) {
        this.lecturer_introduction = lecturer_introduction;
    }

    public void setElective_count(String elective_count) {
        this.elective_count = elective_count;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCoursetimes() {
        return coursetimes;
    }

    public void setCoursetimes(int coursetimes) {
        this.coursetimes = coursetimes;
    }
}
