/*
 * Holds the login reply: a status, a system uuid and the user record. The user is null when the
 * reply has none.
 */
package com.learning.hz.bean;

/**
 * Reply of the login request: status, system uuid and the user.
 */
public class Login {
    private int status;
    private String system_uuid;
    private User user;

    public int getStatus() {
        return status;
    }

    public String getSystem_uuid() {
        return system_uuid;
    }

    public User getUser() {
        return user;
    }

    /**
     * The logged-in user. id also names the user's local database.
     */
    public static class User {
        private String id;
        /**
         * uuid is separate from id and from the outer system_uuid.
         */
        private String uuid;
        private String realname;
        private String avatar;
        /**
         * type and status are ints that default to 0 when absent. The user's status is distinct
         * from the reply's status.
         */
        private int type;
        private int status;

        public String getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getRealname() {
            return realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
