package com.xm.sdk.interfaces.av;

import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;

/**
 * Receives statistics: each connect attempt and each answered request with its timings.
 */
public interface AVDataFilter {
    void p2pConnectInfo(ConnectInfo connectInfo);

    void p2pRequestData(ResponseInfo responseInfo);
}
