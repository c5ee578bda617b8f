/*
 * Serializable holder for a lock's basic settings: seven int or String fields with getters and
 * setters, and no checks on any value. Language is the one field with a fallback: it reads as the
 * default code while unset. The class also exposes language codes and off/on int constants for
 * callers to compare against.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;

/**
 * 基础设置信息
 */
public class LockSetInfo implements Serializable {

    public static final String LANGUAGE_EN = "en";
    public static final String DEFAULT_LANGUAGE = "zh";

    /**
     * Off/on values for callers to use. No setter here checks its argument against them, so any
     * int is stored as given.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    private int amMode;
    private int safeMode;
    private int defences;
    private String language;
    private int operatingMode;
    private int volume;
    private int powerSave;

    public int getAmMode() {
        return amMode;
    }

    public void setAmMode(int amMode) {
        this.amMode = amMode;
    }

    public int getSafeMode() {
        return safeMode;
    }

    public void setSafeMode(int safeMode) {
        this.safeMode = safeMode;
    }

    public int getDefences() {
        return defences;
    }

    public void setDefences(int defences) {
        this.defences = defences;
    }

    public int getOperatingMode() {
        return operatingMode;
    }

    public void setOperatingMode(int operatingMode) {
        this.operatingMode = operatingMode;
    }

    public String getLanguage() {
        // A null language reads as "zh". toString prints the raw field, so it shows null in that
        // case.
        if (language == null) {
            return DEFAULT_LANGUAGE;
        } else {
            return language;
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getPowerSave() {
        return powerSave;
    }

    public void setPowerSave(int powerSave) {
        this.powerSave = powerSave;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "LockSetInfo{" +
                "amMode=" + amMode +
                ", safeMode=" + safeMode +
                ", defences=" + defences +
                ", language=" + language +
                ", operatingMode=" + operatingMode +
                ", volume=" + volume +
                ", powerSave=" + powerSave +
                '}';
    }
}
