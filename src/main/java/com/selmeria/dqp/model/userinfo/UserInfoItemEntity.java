/*
 * Serializable user record holding user_id, user_name and user_picture as strings, with plain
 * getters and setters.
 */
package com.selmeria.dqp.model.userinfo;

import java.io.Serializable;

public class UserInfoItemEntity implements Serializable {

    private static final long serialVersionUID = 6556446689746009462L;
    private String user_id;
    private String user_name;
    /**
     * Stored as text only; nothing in this class loads, resolves or checks the picture value.
     */
    private String user_picture;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public void setUser_picture(String user_picture) {
        this.user_picture = user_picture;
    }

}
