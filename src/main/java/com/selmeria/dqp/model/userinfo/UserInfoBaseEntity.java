/*
 * Serializable wrapper with a status string rs and a list of UserInfoItemEntity rows. data stays
 * null until setData is called.
 */
package com.selmeria.dqp.model.userinfo;

import java.io.Serializable;
import java.util.List;

public class UserInfoBaseEntity implements Serializable {

    private static final long serialVersionUID = 8628559007031691034L;
    private String rs;
    private List<UserInfoItemEntity> data;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<UserInfoItemEntity> getData() {
        return data;
    }

    public void setData(List<UserInfoItemEntity> data) {
        this.data = data;
    }

}
