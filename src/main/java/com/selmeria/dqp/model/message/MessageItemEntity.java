/*
 * Serializable message record of eleven string fields, each with a plain getter and setter. Every
 * field is kept as raw text, including status and read and the create_time and update_time stamps.
 * Comparisons, flag checks and ordering by time therefore have to interpret the strings, since
 * nothing here checks their format.
 */
package com.selmeria.dqp.model.message;

import java.io.Serializable;

public class MessageItemEntity implements Serializable {

    private static final long serialVersionUID = 3013323058308313736L;
    private String message_id;
    private String message_title;
    private String message;
    private String message_type;
    private String sender;
    /**
     * Same field name as in BroadListItem, and likewise kept as text.
     */
    private String broadband_number;
    private String remarks;
    private String status;
    /**
     * Stored as a string rather than a boolean, so checks against it compare text.
     */
    private String read;
    /**
     * Raw text; sorting by it as a string matches time order only if every value uses the same
     * fixed-width format.
     */
    private String create_time;
    private String update_time;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getBroadband_number() {
        return broadband_number;
    }

    public void setBroadband_number(String broadband_number) {
        this.broadband_number = broadband_number;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
