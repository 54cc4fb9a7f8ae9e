/*
 * Serializable description of one broadband line, held entirely as strings with plain getters and
 * setters. The detail screens receive it as the "ENTITY" intent extra. They show remark, falling
 * back to broadband_number when remark is empty, and print uprate and downrate with a KB suffix.
 */
package com.selmeria.dqp.model.broadboadlist;

import java.io.Serializable;

public class BroadListItem implements Serializable {

    private static final long serialVersionUID = -6624625754411290495L;
    private String broadband_number;
    private String remark;
    private String type;
    private String source;
    /**
     * Numeric text that is shown as-is with a KB suffix and is never parsed in this code.
     */
    private String uprate;
    private String downrate;
    /**
     * A value of "0" selects the first state label on the detail screen and takes priority over
     * reg.
     */
    private String open;
    private String opentime;
    private String opennosnum;
    /**
     * A value of "0" selects the second state label, but only when open is not "0". Any other
     * combination shows the default label.
     */
    private String reg;
    private String regtime;

    public String getBroadband_number() {
        return broadband_number;
    }

    public void setBroadband_number(String broadband_number) {
        this.broadband_number = broadband_number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUprate() {
        return uprate;
    }

    public void setUprate(String uprate) {
        this.uprate = uprate;
    }

    public String getDownrate() {
        return downrate;
    }

    public void setDownrate(String downrate) {
        this.downrate = downrate;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getOpennosnum() {
        return opennosnum;
    }

    public void setOpennosnum(String opennosnum) {
        this.opennosnum = opennosnum;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

}
