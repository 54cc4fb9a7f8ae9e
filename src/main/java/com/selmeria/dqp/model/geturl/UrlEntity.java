/*
 * Serializable wrapper holding a status string rs and a list of UrlItemEntity rows, with plain
 * getters and setters and no checks on either value.
 */
package com.selmeria.dqp.model.geturl;

import java.io.Serializable;
import java.util.List;

public class UrlEntity implements Serializable {

    private static final long serialVersionUID = 5550002303837182850L;
    private String rs;
    private List<UrlItemEntity> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<UrlItemEntity> getData() {
        return data;
    }

    public void setData(List<UrlItemEntity> data) {
        this.data = data;
    }

}
