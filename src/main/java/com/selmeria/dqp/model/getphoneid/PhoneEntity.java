/*
 * Serializable wrapper holding a status string rs and a list of PhoneItemEntity rows, with plain
 * getters and setters and no checks on either value.
 */
package com.selmeria.dqp.model.getphoneid;

import java.io.Serializable;
import java.util.List;

public class PhoneEntity implements Serializable {

    private static final long serialVersionUID = -460589307238722493L;
    private String rs;
    private List<PhoneItemEntity> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<PhoneItemEntity> getData() {
        return data;
    }

    public void setData(List<PhoneItemEntity> data) {
        this.data = data;
    }

}
