/*
 * Holds one lookup result as text fields. Every value is kept as a String: the error code,
 * addresses and port, yes/no style flags such as isShUser and isAuthSuc, and the speed limits.
 * Callers must compare or parse these values themselves, because no accessor converts, validates
 * or defaults anything. A key absent from the source leaves its field null. When Gson fills the
 * object, each camelCase field name must match its key exactly.
 */
package com.selmeria.dqp.model.autogetwifi;

import java.io.Serializable;

public class AutoGetWifiEntity implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks deserialization of instances stored under the old
     * value.
     */
    private static final long serialVersionUID = 8100425738934571412L;

    /**
     * This errorCode belongs to the entity and is separate from InPacket's mErrorCode. Nothing in
     * this class copies one into the other.
     */
    private String errorCode;

    private String userIp;

    private String userIpv6;

    private String userPort;

    private String isShUser;

    private String isAuthSuc;

    private String govCompUserFlag;

    /**
     * Held as a single string, not a collection, so any splitting into individual addresses is
     * left to the reader.
     */
    private String dataProbeIpList;

    /**
     * Speed values are text. Arithmetic on them needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String radius97SpeedUp;

    private String radius97SpeedDn;

    private String radiusSpeedUp;

    private String uptoSpeedUp;

    private String uptoSpeedDn;

    private String userId;

    private String userAccount;

    private String regionCode;

    private String subRegionCode;

    /**
     * success is a String rather than a boolean, so callers must compare its text. A plain truth
     * test is not possible, and a missing key leaves it null.
     */
    private String success;

    /**
     * Accessors only read and write fields and keep no other state. Their order differs from the
     * field order, which has no effect on behaviour.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getUserIpv6() {
        return userIpv6;
    }

    public void setUserIpv6(String userIpv6) {
        this.userIpv6 = userIpv6;
    }

    public String getUserPort() {
        return userPort;
    }

    public void setUserPort(String userPort) {
        this.userPort = userPort;
    }

    public String getIsShUser() {
        return isShUser;
    }

    public void setIsShUser(String isShUser) {
        this.isShUser = isShUser;
    }

    public String getIsAuthSuc() {
        return isAuthSuc;
    }

    public void setIsAuthSuc(String isAuthSuc) {
        this.isAuthSuc = isAuthSuc;
    }

    public String getGovCompUserFlag() {
        return govCompUserFlag;
    }

    public void setGovCompUserFlag(String govCompUserFlag) {
        this.govCompUserFlag = govCompUserFlag;
    }

    public String getDataProbeIpList() {
        return dataProbeIpList;
    }

    public void setDataProbeIpList(String dataProbeIpList) {
        this.dataProbeIpList = dataProbeIpList;
    }

    public String getRadius97SpeedUp() {
        return radius97SpeedUp;
    }

    public void setRadius97SpeedUp(String radius97SpeedUp) {
        this.radius97SpeedUp = radius97SpeedUp;
    }

    public String getRadius97SpeedDn() {
        return radius97SpeedDn;
    }

    public void setRadius97SpeedDn(String radius97SpeedDn) {
        this.radius97SpeedDn = radius97SpeedDn;
    }

    public String getRadiusSpeedUp() {
        return radiusSpeedUp;
    }

    public void setRadiusSpeedUp(String radiusSpeedUp) {
        this.radiusSpeedUp = radiusSpeedUp;
    }

    public String getUptoSpeedUp() {
        return uptoSpeedUp;
    }

    public void setUptoSpeedUp(String uptoSpeedUp) {
        this.uptoSpeedUp = uptoSpeedUp;
    }

    public String getUptoSpeedDn() {
        return uptoSpeedDn;
    }

    public void setUptoSpeedDn(String uptoSpeedDn) {
        this.uptoSpeedDn = uptoSpeedDn;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getSubRegionCode() {
        return subRegionCode;
    }

    public void setSubRegionCode(String subRegionCode) {
        this.subRegionCode = subRegionCode;
    }
}
