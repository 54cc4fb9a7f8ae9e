/*
 * Holds a quantity and an rs result as text. A top-level rs key is what CommonInPacket.parseData
 * compares with "0" to set its success state.
 */
package com.selmeria.dqp.model.getnum;

import java.io.Serializable;

public class NumItemEntity implements Serializable {

    private static final long serialVersionUID = 4145052409312698126L;
    private String quantity;
    private String rs;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

}
