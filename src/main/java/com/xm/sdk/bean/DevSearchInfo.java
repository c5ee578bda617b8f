/*
 * Record of one discovered device: identifier, type, version, address, serial, an int oline and an
 * int type, with each string and oline reachable both as a public field and through two parallel
 * getter sets.
 */
package com.xm.sdk.bean;

public class DevSearchInfo {
    /**
     * Public and also wrapped by getDID and getmDID, which return the same value, so a write
     * through the field or through setmDID is seen by both getters.
     */
    public String did;
    public String devType;
    public String devVersion;
    public int oline;
    public String ip;
    public String sn;
    /**
     * The only private field, reachable solely through getType and setType; toString leaves it
     * out, as it does sn.
     */
    private int type;

    public String getDID() {
        return this.did;
    }

    public String getDevType() {
        return this.devType;
    }

    public String getDevVersion() {
        return this.devVersion;
    }

    public String getIP() {
        return this.ip;
    }

    public int getOline() {
        return this.oline;
    }

    public String getSn() {
        return this.sn;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The m-prefixed getters mirror the plain ones field for field; apart from setSn and setType,
     * setters exist only in the m-prefixed form.
     */
    public String getmDID() {
        return this.did;
    }

    public String getmDevType() {
        return this.devType;
    }

    public String getmIP() {
        return this.ip;
    }

    public int getmOLine() {
        return this.oline;
    }

    public String getmVersion() {
        return this.devVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDID(String did) {
        this.did = did;
    }

    public void setmDevType(String devType) {
        this.devType = devType;
    }

    public void setmIP(String ip) {
        this.ip = ip;
    }

    public void setmOLine(int oline) {
        this.oline = oline;
    }

    public void setmVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    /**
     * Labels differ from field names: did prints as uuid, devType as devmod, devVersion as sofrver
     * and oline as doornum, so search logs by these labels.
     */
    public String toString() {
        return "[ uuid=" + this.did + ",ip=" + this.ip + ",devmod=" + this.devType + ",sofrver=" + this.devVersion + ",doornum=" + this.oline + " ]";
    }
}
