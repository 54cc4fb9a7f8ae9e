/*
 * Serializable response holder: rs carries a status string and data a list of OrderBottleItem
 * rows. Both are plain fields with getters and setters.
 */
package com.selmeria.dqp.model;

import java.io.Serializable;
import java.util.List;

public class OrderBaseEntity implements Serializable {

    private static final long serialVersionUID = -2765670983550582840L;
    private String rs;
    private List<OrderBottleItem> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<OrderBottleItem> getData() {
        return data;
    }

    public void setData(List<OrderBottleItem> data) {
        this.data = data;
    }

}
