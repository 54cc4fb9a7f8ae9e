/*
 * Wraps a text rs result and a data list of MessageItemEntity. Gson builds the list elements from
 * the declared generic type and leaves data null when the key is absent.
 */
package com.selmeria.dqp.model.message;

import java.io.Serializable;
import java.util.List;

public class MessageEntity implements Serializable {

    private static final long serialVersionUID = 8382229798425937371L;
    private String rs;
    private List<MessageItemEntity> data;

    public List<MessageItemEntity> getData() {
        return data;
    }

    public void setData(List<MessageItemEntity> data) {
        this.data = data;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

}
