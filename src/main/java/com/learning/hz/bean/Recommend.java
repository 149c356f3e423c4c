/*
 * Holds a recommendation reply: a status, banner entries and groups of courses. Its nested types
 * have getters only.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * 推荐: banner entries and course groups. Course here is Recommend.Course, not the course table bean.
 */
public class Recommend {
    private int status;
    /**
     * Either list is null when the reply omits it.
     */
    private List<RecommendBig> recommend_big;
    private List<RecommendSmall> recommend_small;

    public int getStatus() {
        return status;
    }

    public List<RecommendBig> getRecommend_big() {
        return recommend_big;
    }

    public List<RecommendSmall> getRecommend_small() {
        return recommend_small;
    }

    /**
     * A banner entry; type 1 course, 2 subject, 3 url.
     */
    public static class RecommendBig {
        private String logo2_phone;
        /**
         * type is an int and defaults to 0 when absent, which matches none of the listed values.
         */
        private int type;
        private String param;
        private String url;

        public String getLogo2_phone() {
            return logo2_phone;
        }

        public int getType() {
            return type;
        }

        public String getParam() {
            return param;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A group of recommended courses.
     */
    public static class RecommendSmall {
        private String category_name;
        /**
         * Course here resolves to the nested Recommend.Course, because a member class shadows the
         * class of the same name in the package.
         */
        private List<Course> course;

        public String getCategory_name() {
            return category_name;
        }

        public List<Course> getCourse() {
            return course;
        }
    }

    /**
     * A recommended course.
     */
    public static class Course {
        /**
         * course_id holds the course's id, and this class has no id field.
         */
        private String course_id;
        private String course_name;
        private String lecturer;
        private String logo2;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getLecturer() {
            return lecturer;
        }

        public String getLogo2() {
            return logo2;
        }
    }
}
