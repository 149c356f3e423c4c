/*
 * Holds a status and a list of categories, each an id and name pair.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Course categories.
 */
public class CategoryBean {
    private int status;
    private List<Category> category;

    public int getStatus() {
        return status;
    }

    public List<Category> getCategory() {
        return category;
    }

    /**
     * A category.
     */
    public static class Category {
        /**
         * The id is a string, so compare it with equals, not ==.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
