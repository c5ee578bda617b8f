// Stand-in for the session info struct of the CS2 PPCS P2P transport (com.p2p.pppp_api); PPCS_Check fills it.
package com.p2p.pppp_api;

public class st_PPCS_Session {
    int skt;
    String remoteIP = "";
    int remotePort;
    String myLocalIP = "";
    int myLocalPort;
    String myWanIP = "";
    int myWanPort;
    int connectTime;
    String did = "";
    int mode;

    public int getSkt() {
        return skt;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getMyLocalIP() {
        return myLocalIP;
    }

    public int getMyLocalPort() {
        return myLocalPort;
    }

    public String getMyWanIP() {
        return myWanIP;
    }

    public int getMyWanPort() {
        return myWanPort;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public String getDID() {
        return did;
    }

    /** 0 = P2P, 1 = relay */
    public int getMode() {
        return mode;
    }
}
