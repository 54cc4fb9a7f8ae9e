/*
 * Serializable row holding three string fields with plain getters and setters. All values stay as
 * text, including the date, so any parsing or validation is left to callers.
 */
package com.selmeria.dqp.model;

import java.io.Serializable;

public class OrderBottleItem implements Serializable {

    private static final long serialVersionUID = -3828374679709590857L;
    private String open_id;
    private String open_broadband_number;
    /**
     * Kept as raw text; no date format is enforced or checked here.
     */
    private String reservation_date;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getOpen_broadband_number() {
        return open_broadband_number;
    }

    public void setOpen_broadband_number(String open_broadband_number) {
        this.open_broadband_number = open_broadband_number;
    }

    public String getReservation_date() {
        return reservation_date;
    }

    public void setReservation_date(String reservation_date) {
        this.reservation_date = reservation_date;
    }

}
