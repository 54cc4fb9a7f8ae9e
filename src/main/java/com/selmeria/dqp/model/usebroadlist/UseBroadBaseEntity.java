/*
 * Serializable wrapper with a status string rs and a list of UseBroadItem rows. data stays null
 * until setData is called.
 */
package com.selmeria.dqp.model.usebroadlist;

import java.io.Serializable;
import java.util.List;

public class UseBroadBaseEntity implements Serializable {

    private static final long serialVersionUID = -7546942363919820996L;
    private String rs;
    private List<UseBroadItem> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<UseBroadItem> getData() {
        return data;
    }

    public void setData(List<UseBroadItem> data) {
        this.data = data;
    }

}
