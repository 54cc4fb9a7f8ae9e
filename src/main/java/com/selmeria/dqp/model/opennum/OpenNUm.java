/*
 * Pairs a text rs result with data, which here is a single string rather than a list. Callers must
 * parse any count it holds.
 */
package com.selmeria.dqp.model.opennum;

import java.io.Serializable;

/**
 * 
 * 已开通上网数
 */
public class OpenNUm implements Serializable {

    private static final long serialVersionUID = -5487926984541288309L;

    private String data;

    private String rs;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }
}
