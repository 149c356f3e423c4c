/*
 * Holds a feedback-list reply: a status and a list of suggestions, each with title, content and
 * answer. No setters exist, so getSuggestion may return null until the fields are filled from
 * outside.
 */
package com.learning.hz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈列表.
 */
public class SuggestionBean {
    private int status;
    private List<Suggestion> suggestion;

    public int getStatus() {
        return status;
    }

    public List<Suggestion> getSuggestion() {
        return suggestion;
    }

    /**
     * One suggestion with its answer. Serializable, as it is passed in an Intent.
     */
    public static class Suggestion implements Serializable {
        /**
         * Fixed, so adding or removing a field does not by itself make an already serialized
         * Suggestion unreadable.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String answer;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
