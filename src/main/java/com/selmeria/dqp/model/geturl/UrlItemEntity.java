/*
 * Serializable holder for a single sid string, stored and returned unchanged.
 */
package com.selmeria.dqp.model.geturl;

import java.io.Serializable;

public class UrlItemEntity implements Serializable {

    private static final long serialVersionUID = 1150839691789098209L;
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
