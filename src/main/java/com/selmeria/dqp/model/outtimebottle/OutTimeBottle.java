/*
 * Wraps a text rs result, a data list of OutTimeBottemItem entries, and a separate nosnum string
 * that carries the same field name NewVo has.
 */
package com.selmeria.dqp.model.outtimebottle;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *未开通预约时长
 */
public class OutTimeBottle implements Serializable {

    private static final long serialVersionUID = -6156160937093031961L;

    private String rs;

    private List<OutTimeBottemItem> data;

    private String nosnum;

    public String getNosnum() {
        return nosnum;
    }

    public void setNosnum(String nosnum) {
        this.nosnum = nosnum;
    }

    /**
     * Static accessor for the fixed serialization id, independent of any instance.
     */
    public static long getSerialVersionUID() {

        return serialVersionUID;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public List<OutTimeBottemItem> getData() {
        return data;
    }

    public void setData(List<OutTimeBottemItem> data) {
        this.data = data;
    }

}
