// Stand-in for the CS2 PPCS native P2P transport (com.p2p.pppp_api): a session reaches an in-process
// device stand-in (LocalDevice, which says which DIDs are online and how a device answers).
// Handles count up from 0 and are not reused; connects return at once, so there is nothing to break.
// Return codes are the transport's: 0 ok, -1 not initialized, -2 already initialized, -3 time out,
// -6 device not online, -11 invalid session handle.
package com.p2p.pppp_api;

import java.util.HashMap;
import java.util.Map;

public class PPCS_APIs {
    private static boolean initialized;
    private static int nextHandle;
    private static final Map<Integer, LocalDevice> SESSIONS = new HashMap<Integer, LocalDevice>();

    public static synchronized int PPCS_Initialize(byte[] initString) {
        if (initialized) {
            return -2;
        }
        initialized = true;
        return 0;
    }

    public static int PPCS_Connect(String did, byte bEnableLanSearch, int udpPort) {
        return connect(did);
    }

    public static int PPCS_ConnectByServer(String did, byte bEnableLanSearch, int udpPort, String serverString) {
        return connect(did);
    }

    public static int PPCS_Connect_Break() {
        return 0;
    }

    public static int PPCS_Check(int handle, st_PPCS_Session session) {
        LocalDevice device = session(handle);
        if (device == null) {
            return -11;
        }
        session.skt = handle;
        session.did = device.did;
        session.mode = 0;
        session.remoteIP = "127.0.0.1";
        session.myLocalIP = "127.0.0.1";
        session.myWanIP = "127.0.0.1";
        session.connectTime = (int) ((System.currentTimeMillis() - device.connectedAt) / 1000L);
        return 0;
    }

    public static int PPCS_ForceClose(int handle) {
        LocalDevice device;
        synchronized (PPCS_APIs.class) {
            device = SESSIONS.remove(handle);
        }
        if (device == null) {
            return -11;
        }
        device.close();
        return 0;
    }

    public static int PPCS_Write(int handle, byte channel, byte[] buf, int len) {
        LocalDevice device = session(handle);
        if (device == null) {
            return -11;
        }
        device.receive(channel, buf, len);
        return len;
    }

    /** size[0]: in, the bytes wanted; out, the bytes read. A negative timeout waits for ever. */
    public static int PPCS_Read(int handle, byte channel, byte[] buf, int[] size, int timeoutMs) {
        LocalDevice device = session(handle);
        if (device == null) {
            return -11;
        }
        return device.channel(channel).read(buf, size, timeoutMs);
    }

    /** writeSize[0]: bytes not yet sent (the device takes them at once); readSize[0]: bytes waiting. */
    public static int PPCS_Check_Buffer(int handle, byte channel, int[] writeSize, int[] readSize) {
        LocalDevice device = session(handle);
        if (device == null) {
            return -11;
        }
        writeSize[0] = 0;
        readSize[0] = device.channel(channel).available();
        return 0;
    }

    private static synchronized int connect(String did) {
        if (!initialized) {
            return -1;
        }
        if (!LocalDevice.isServed(did)) {
            return -6;
        }
        int handle = nextHandle++;
        SESSIONS.put(handle, new LocalDevice(did));
        return handle;
    }

    private static synchronized LocalDevice session(int handle) {
        return SESSIONS.get(handle);
    }
}
