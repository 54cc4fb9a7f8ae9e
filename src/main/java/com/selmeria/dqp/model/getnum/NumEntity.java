/*
 * Serializable wrapper holding a status string rs and a list of NumItemEntity rows, with plain
 * getters and setters and no checks on either value.
 */
package com.selmeria.dqp.model.getnum;

import java.io.Serializable;
import java.util.List;

public class NumEntity implements Serializable {

    private static final long serialVersionUID = 5481407794407684823L;
    private String rs;
    private List<NumItemEntity> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<NumItemEntity> getData() {
        return data;
    }

    public void setData(List<NumItemEntity> data) {
        this.data = data;
    }

}
