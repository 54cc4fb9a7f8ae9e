/*
 * Describes one list entry as plain text fields: ids and account, dates and times, state and
 * message, reservation and duration values, and commodity details. Every value, including
 * quantities and times, is a String with no parsing, so formats are whatever the source supplies
 * and comparisons are left to callers. The snake_case names must match the JSON keys exactly when
 * Gson fills the object, for example as an element of OutTimeBottle's data list.
 */
package com.selmeria.dqp.model.outtimebottle;

import java.io.Serializable;

/**
 * 未使用预约时长
 */
public class OutTimeBottemItem implements Serializable {

    /**
     * Fixed serialization id. Altering it makes previously serialized entries unreadable.
     */
    private static final long serialVersionUID = -4150508302217100956L;

    /*
     * 开通id
     */
    private String open_id;

    /*
     * 开通上网账号
     */
    private String open_broadband_number;

    /*
     * 失效时间
     */
    private String expire_date_format;

    /*
     * 开通时间
     */
    private String opening_time;

    /*
     * 开通状态
     */
    private String open_state;

    /*
     * 回显消息
     */
    private String open_msg;

    /*
     * 预约时长
     */
    private String reservation_time;

    /*
     * 商品id
     */
    private String commodity_id;

    /*
     * 商品名称
     */
    private String commodity_name;

    /*
     * 时长
     */
    private String duration;

    /*
     * 商品图片地址
     */
    private String commodity_image;

    /*
     * 可预约时间
     */
    private String available_quantity;

    /**
     * end_time is stored separately from expire_date_format. Neither value is derived from the
     * other anywhere in this class.
     */
    private String end_time;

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

    /**
     * Returns the stored text unchanged. Despite the name, no formatting happens here.
     */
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

    /**
     * Returns the raw text. Any arithmetic with duration or quantity values needs parsing by the
     * caller.
     */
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

    /**
     * Text, not a number. Integer.parseInt on it throws NumberFormatException when the value is
     * null or non-numeric.
     */
    public String getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(String available_quantity) {
        this.available_quantity = available_quantity;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
