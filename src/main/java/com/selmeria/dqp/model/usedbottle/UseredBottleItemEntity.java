/*
 * Serializable record for one broadband opening or reservation entry. It combines the opening
 * details (number, state, message, times) with commodity details (id, name, duration, image). All
 * fields are Strings with plain accessors and no validation, so the class only carries values
 * between whatever fills it and whatever reads it.
 */
package com.selmeria.dqp.model.usedbottle;

import java.io.Serializable;

public class UseredBottleItemEntity implements Serializable {

    /**
     * 带宽参数实体类
     */

    private static final long serialVersionUID = -1663322200742057988L;
    private String open_id;// 预订ID
    private String open_broadband_number;// 带宽号码
    private String expire_date_format;// 有效期提供
    /**
     * Opening and reservation times are raw strings; this class enforces no date format, so
     * readers must not assume one.
     */
    private String opening_time;
    /**
     * State and message are independent strings; nothing here ties a particular message to a
     * particular state.
     */
    private String open_state;
    private String open_msg;
    private String reservation_time;
    private String commodity_id;// ID
    private String commodity_name;// 名称
    private String duration;// 使用期限
    private String commodity_image;// 图片
    /**
     * Holds whatever text is assigned; like the other fields it is null until its setter runs.
     */
    private String nosnum;

    public String getNosnum() {
        return nosnum;
    }

    public void setNosnum(String nosnum) {
        this.nosnum = nosnum;
    }

    /**
     * Exposes the serialization version constant. Changing that constant makes instances
     * serialized under the old value fail to deserialize with InvalidClassException.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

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

    public String getExpire_date_format() {
        return expire_date_format;
    }

    public void setExpire_date_format(String expire_date_format) {
        this.expire_date_format = expire_date_format;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }

    public String getOpen_state() {
        return open_state;
    }

    public void setOpen_state(String open_state) {
        this.open_state = open_state;
    }

    public String getOpen_msg() {
        return open_msg;
    }

    public void setOpen_msg(String open_msg) {
        this.open_msg = open_msg;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCommodity_image() {
        return commodity_image;
    }

    public void setCommodity_image(String commodity_image) {
        this.commodity_image = commodity_image;
    }

    
}
