package com.xm.sdk.interfaces;

/**
 * Result of a LAN search for one device: its SN, or the search timed out.
 */
public interface SearchLanListener {
    void onSearchLan(String sn);

    void onSearchTimeOut();
}
