/*
 * Holds one record as plain text fields, with getters and setters that neither convert nor check
 * values. When Gson fills an object from JSON, as CommonInPacket.parseData does for the class it
 * is given, each field is matched to the key with exactly the same name. The uppercase names such
 * as NAME and COMMODITY_ID must therefore stay spelled as they are, or those keys stop being read.
 */
package com.selmeria.dqp.model;

import java.io.Serializable;

/**
 * 立即购买查询Vo
 */
public class NewVo implements Serializable {

    /**
     * Fixed serialization id. Changing it makes instances serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -585772093432315534L;

    /**
     * nosnum is the only lowercase field, so under Gson's default naming its key is matched in
     * lowercase.
     */
    private String nosnum;

    private String NAME;

    private String NUM;

    private String COMMODITY_ID;

    private String IMAGE_URL;

    private String IS_USE;

    private String SE_DATE;

    private String YY_TIME;

    private String YY_KD;

    private String USE_DATE;

    private String TIME;

    private String OPEN_ID;

    public String getNosnum() {
        return nosnum;
    }

    public void setNosnum(String nosnum) {
        this.nosnum = nosnum;
    }

    /**
     * Static accessor for the serialization id, not tied to any instance and not part of the
     * record's data.
     */
    public static long getSerialVersionUID() {

        return serialVersionUID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        this.NAME = nAME;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String nUM) {
        this.NUM = nUM;
    }

    public String getCOMMODITY_ID() {
        return COMMODITY_ID;
    }

    public void setCOMMODITY_ID(String cOMMODITY_ID) {
        this.COMMODITY_ID = cOMMODITY_ID;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String iMAGE_URL) {
        this.IMAGE_URL = iMAGE_URL;
    }

    public String getIS_USE() {
        return IS_USE;
    }

    public void setIS_USE(String iS_USE) {
        this.IS_USE = iS_USE;
    }

    public String getSE_DATE() {
        return SE_DATE;
    }

    public void setSE_DATE(String sE_DATE) {
        this.SE_DATE = sE_DATE;
    }

    public String getYY_TIME() {
        return YY_TIME;
    }

    public void setYY_TIME(String yY_TIME) {
        this.YY_TIME = yY_TIME;
    }

    public String getYY_KD() {
        return YY_KD;
    }

    public void setYY_KD(String yY_KD) {
        this.YY_KD = yY_KD;
    }

    public String getUSE_DATE() {
        return USE_DATE;
    }

    public void setUSE_DATE(String uSE_DATE) {
        this.USE_DATE = uSE_DATE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String tIME) {
        this.TIME = tIME;
    }

    public String getOPEN_ID() {
        return OPEN_ID;
    }

    public void setOPEN_ID(String oPEN_ID) {
        this.OPEN_ID = oPEN_ID;
    }
}
