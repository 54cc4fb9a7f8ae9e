/*
 * Serializable wrapper that pairs a status string rs with a list of BroadListItem rows. data stays
 * null until setData is called, so callers should check it before iterating.
 */
package com.selmeria.dqp.model.broadboadlist;

import java.io.Serializable;
import java.util.List;

public class BroadboadBaseEntity implements Serializable {

    private static final long serialVersionUID = 158092847045414605L;
    private String rs;
    private List<BroadListItem> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<BroadListItem> getData() {
        return data;
    }

    public void setData(List<BroadListItem> data) {
        this.data = data;
    }

}
