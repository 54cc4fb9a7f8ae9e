/*
 * Serializable result with a status string rs and a message resultMsg, the same two fields as
 * AddBroadEntity, each with a plain getter and setter.
 */
package com.selmeria.dqp.model.openother;

import java.io.Serializable;

public class Other implements Serializable {

    private static final long serialVersionUID = 7459671235719589202L;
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
