/*
 * Serializable request result: rs holds a status string and resultMsg an optional message.
 * BroadboadDetialActivity treats rs "0" as success and shows resultMsg otherwise.
 */
package com.selmeria.dqp.model.addbroadinfo;

import java.io.Serializable;

public class AddBroadEntity implements Serializable {

    private static final long serialVersionUID = -7553507098585928485L;
    private String rs;
    private String resultMsg;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

}
