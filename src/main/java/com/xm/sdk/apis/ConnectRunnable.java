package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.log.XMLog;

/**
 * Watches a connect through the server: if it still blocks when the connect timeout is up, the
 * connect is broken off, so PPCS_ConnectByServer returns with an error and the caller reports it.
 */
final class ConnectRunnable implements Runnable {
    private final P2PDevice device;
    private final ParamConnectP2P connectP2P;
    private final ParamConnectDev connectDev;

    ConnectRunnable(P2PDevice device, ParamConnectP2P connectP2P, ParamConnectDev connectDev) {
        this.device = device;
        this.connectP2P = connectP2P;
        this.connectDev = connectDev;
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + device.connectSettings.getTimeout();
        try {
            // sessionHandle stays -1 until the connect returns
            while (device.sessionHandle == -1 && System.currentTimeMillis() < deadline) {
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (device.sessionHandle == -1) {
            XMLog.log("connect " + connectDev.getDid() + " mode=" + connectP2P.getConnectMode() + " timed out --> break");
            PPCS_APIs.PPCS_Connect_Break();
        }
    }
}
