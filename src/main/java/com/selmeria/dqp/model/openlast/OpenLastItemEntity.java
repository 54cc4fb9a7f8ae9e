/*
 * Holds a single open_time value as text. The underscore name is matched as-is when Gson fills the
 * object.
 */
package com.selmeria.dqp.model.openlast;

import java.io.Serializable;

public class OpenLastItemEntity implements Serializable {

    private static final long serialVersionUID = 4273228193749914175L;

    private String open_time;

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

}
