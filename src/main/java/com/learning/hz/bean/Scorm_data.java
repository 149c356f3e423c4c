/*
 * Carries one SCO's study record by sco_id, with its last learn time, learn count, session time
 * and lesson location. All five fields are Strings, unlike the int counters in Scorm, so turning
 * them into numbers is left to the caller. Any field that was not set reads as null.
 */
package com.learning.hz.bean;

public class Scorm_data {
    private String sco_id;

    private String last_learn_time;

    private String learn_times;

    private String session_time;

    private String lesson_location;

    public String getSco_id() {
        return sco_id;
    }

    public void setSco_id(String sco_id) {
        this.sco_id = sco_id;
    }

    public String getLast_learn_time() {
        return last_learn_time;
    }

    public void setLast_learn_time(String last_learn_time) {
        this.last_learn_time = last_learn_time;
    }

    public String getLearn_times() {
        return learn_times;
    }

    public void setLearn_times(String learn_times) {
        this.learn_times = learn_times;
    }

    public String getSession_time() {
        return session_time;
    }

    public void setSession_time(String session_time) {
        this.session_time = session_time;
    }

    public String getLesson_location() {
        return lesson_location;
    }

    public void setLesson_location(String lesson_location) {
        this.lesson_location = lesson_location;
    }
}
