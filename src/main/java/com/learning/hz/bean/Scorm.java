package com.learning.hz.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "scorm")
public class Scorm implements Serializable{
	/**
	 * Fixed at 1, so serialized forms keep matching for as long as this value is not changed.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Marked autoGen, so the database assigns this value on insert; a freshly built object holds 0
     * until then.
     */
    @Column(name = "id", autoGen = true, isId = true)
	private int id;//（唯一标识）
    
    @Column(name = "course_id")
	private String course_id;//课程ID
    
    @Column(name = "sco_id")
	private String sco_id;//scoid
    
    @Column(name = "sco_name")
	private String sco_name;//名字
    
    @Column(name = "sco_url")
	private String sco_url;//地址
    
    @Column(name = "course_sco_id")
	private String course_sco_id;
    
    @Column(name = "group_id")
	private String group_id;
    
    @Column(name = "last_learn_time")
	private String last_learn_time; //最后学习时间
    
    /**
     * Counters and position are ints here, while Scorm_data carries the same names as text, so
     * moving values between the two needs parsing.
     */
    @Column(name = "learn_times")
	private int learn_times; //学习次数
    
    @Column(name = "session_time")
	private int session_time; //时间
    
    @Column(name = "lesson_location")
	private int lesson_location;
    
    @Column(name = "type")
	private int type;
    
	@Column(name = "duration")
	private int duration;
	
	private boolean flag;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getSco_id() {
		return sco_id;
	}

	public void setSco_id(String sco_id) {
		this.sco_id = sco_id;
	}

	public String getSco_name() {
		return sco_name;
	}

	public void setSco_name(String sco_name) {
		this.sco_name = sco_name;
	}

	public String getSco_url() {
		return sco_url;
	}

	public void setSco_url(String sco_url) {
		this.sco_url = sco_url;
	}

	public String getCourse_sco_id() {
		return course_sco_id;
	}

	public void setCourse_sco_id(String course_sco_id) {
		this.course_sco_id = course_sco_id;
	}

	public String getLast_learn_time() {
		return last_learn_time;
	}

	public void setLast_learn_time(String last_learn_time) {
		this.last_learn_time = last_learn_time;
	}

	public int getLearn_times() {
		return learn_times;
	}

	public void setLearn_times(int learn_times) {
		this.learn_times = learn_times;
	}

	public int getSession_time() {
		return session_time;
	}

	public void setSession_time(int session_time) {
		this.session_time = session_time;
	}

	public int getLesson_location() {
		return lesson_location;
	}

	public void setLesson_location(int lesson_location) {
		this.lesson_location = lesson_location;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
