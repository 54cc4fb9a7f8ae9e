/*
 * Serializable wrapper with a status string rs and a list of UseredBottleItemEntity rows. data
 * stays null until setData is called, and neither value is checked.
 */
package com.selmeria.dqp.model.usedbottle;

import java.io.Serializable;
import java.util.List;

public class UseredBottleEntity implements Serializable {

    private static final long serialVersionUID = -6318204861421624996L;
    private String rs;
    private List<UseredBottleItemEntity> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<UseredBottleItemEntity> getData() {
        return data;
    }

    public void setData(List<UseredBottleItemEntity> data) {
        this.data = data;
    }

}
