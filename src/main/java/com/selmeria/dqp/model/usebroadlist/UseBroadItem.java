/*
 * Serializable holder for one purchased commodity record. Every field, including price, counts and
 * dates, is kept as a String with plain getters and setters, so the class does no parsing,
 * validation or defaulting, and an unset field reads back as null.
 */
package com.selmeria.dqp.model.usebroadlist;

import java.io.Serializable;

public class UseBroadItem implements Serializable{
    
    /**
     * 已使用
     * [{"commodity_id":"140","commodity_name":"流量套餐65","commodity_price":"2000.0","commodity_number":"1","expire_date":"2015-10-19","duration":"0天","expire_date_format":"10月19日","commodity_image":"图片地址待定"}]
     */
    private static final long serialVersionUID = 2372772329147607503L;
    private String commodity_id;// ID
    private String commodity_name;// 名称
    /**
     * Stored as text, so any arithmetic on the price needs parsing by the caller, and a malformed
     * value fails there rather than here.
     */
    private String commodity_price;// 剩余
    private String expire_date;// 有效期提供
    private String duration;// 使用期限
    /**
     * Set independently of expire_date; nothing in this class keeps the two date fields consistent
     * with each other.
     */
    private String expire_date_format;
    private String commodity_image;// 图片
    /**
     * Count kept as a String like every other field; a caller comparing quantities must convert it
     * first.
     */
    private String commodity_number;//购买此商品得数量
    private String available_quantity;//可使用得次数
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
    public String getCommodity_price() {
        return commodity_price;
    }
    public void setCommodity_price(String commodity_price) {
        this.commodity_price = commodity_price;
    }
    public String getExpire_date() {
        return expire_date;
    }
    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getExpire_date_format() {
        return expire_date_format;
    }
    public void setExpire_date_format(String expire_date_format) {
        this.expire_date_format = expire_date_format;
    }
    public String getCommodity_image() {
        return commodity_image;
    }
    public void setCommodity_image(String commodity_image) {
        this.commodity_image = commodity_image;
    }
    /**
     * Returns null until setAvailable_quantity is called, because no constructor or initializer
     * fills it.
     */
    public String getAvailable_quantity() {
        return available_quantity;
    }
    public void setAvailable_quantity(String available_quantity) {
        this.available_quantity = available_quantity;
    }
    public String getCommodity_number() {
        return commodity_number;
    }
    public void setCommodity_number(String commodity_number) {
        this.commodity_number = commodity_number;
    }
    
}
