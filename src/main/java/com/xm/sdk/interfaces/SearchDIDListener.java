package com.xm.sdk.interfaces;

import com.xm.sdk.bean.DevSearchInfo;

/**
 * Devices found by a broadcast search, each reported once, then the end of the search.
 */
public interface SearchDIDListener {
    void onSearchNewDevice(DevSearchInfo devSearchInfo);

    void onSearchTimeOut();
}
