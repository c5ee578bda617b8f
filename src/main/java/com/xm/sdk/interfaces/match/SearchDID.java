/*
 * Runs a UDP device search and keeps the distinct devices found, reporting each new one to a
 * SearchDIDListener. Each startSearch variant replaces the found list, stores its parameters (sn,
 * code, ipAddr, timeOut) and calls startThreads. startThreads opens a new DatagramSocket in a
 * static field and starts a DidSearchSendThread and a DidUdpReceiveThread bound to this object.
 * Replies come back through handleSearchPacket, which decodes a serial number and lets addDevice
 * drop repeats. stopSearch only clears the static isSearch flag.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.util.ByteUtil;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.interfaces.SearchDIDListener;
import com.xm.sdk.log.XMLog;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * sn search
 */
public class SearchDID {

    int code;
    com.xm.sdk.bean.DataBuffer apByteBuffer = new com.xm.sdk.bean.DataBuffer();
    SearchDIDListener mDelegate;
    private DidSearchSendThread sendThread;
    private DidUdpReceiveThread packetThread;
    String sn = "";

    long timeOut;
    String ipAddr;

    /**
     * Static, so all SearchDID instances share this socket, inPacket and the isSearch flag, and
     * each new search replaces the socket.
     */
    static DatagramSocket socket;
    private static byte[] inBuff = new byte[500];
    /**
     * inPacket wraps the static 500-byte inBuff, so every receive into it overwrites the same
     * array.
     */
    static DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);
    /**
     * Raw list of DevSearchInfo, replaced with an empty list by every startSearch variant.
     */
    private ArrayList list = new ArrayList();
    public static boolean isSearch;
    static DatagramPacket udpPacket = null;

    public SearchDID(SearchDIDListener delegate) {
        mDelegate = delegate;
    }

    /**
     * Reads a 16-byte header as four 4-byte ints: flag, version, payload size and reserved. It
     * returns null when the flag differs from ConfigDeviceSSID.FLAG and does not keep the reserved
     * word. An array under 16 bytes makes arraycopy throw IndexOutOfBoundsException.
     */
    final APResultInfo getAPResultInfo(byte[] by) {
        APResultInfo apResultInfo = new APResultInfo();
        int k = 0;

        byte[] flagB = new byte[4];
        System.arraycopy(by, k, flagB, 0, flagB.length);
        int flag = ByteUtil.bytesToInt(flagB);
        if (flag != ConfigDeviceSSID.FLAG)
            return null;
        k += flagB.length;

        byte[] versionB = new byte[4];
        System.arraycopy(by, k, versionB, 0, versionB.length);
        int version = ByteUtil.bytesToInt(versionB);
        apResultInfo.setVersion(version);
        k += versionB.length;

        byte[] sizeB = new byte[4];
        System.arraycopy(by, k, sizeB, 0, sizeB.length);
        int size = ByteUtil.bytesToInt(sizeB);
        apResultInfo.setSize(size);
        k += sizeB.length;

        byte[] reservedB = new byte[4];
        System.arraycopy(by, k, reservedB, 0, reservedB.length);
        k += reservedB.length;
        return apResultInfo;
    }

    /**
     * Decodes the first 32 bytes as UTF-8 and trims them, which also strips NUL bytes at either
     * end, and uses the result as both sn and did. A packet under 32 bytes throws from arraycopy.
     * Returns true whenever it completes, even after an encoding failure.
     */
    final boolean handleSearchPacket(int cmdType, byte[] bytes) {
        byte[] snBs = new byte[32];
        System.arraycopy(bytes, 0, snBs, 0, snBs.length);
        XMLog.log("cmd type --->" + cmdType);
        try {
            String sn = new String(snBs, "utf-8").trim();
            XMLog.log(2, "get SN-->" + sn);
            DevSearchInfo devSearchInfo = new DevSearchInfo();
            devSearchInfo.sn = sn;
            devSearchInfo.did = sn;
            // The 4-byte type at offset 32 is read only for command 513, and that read needs at
            // least 36 bytes.
            if (bytes.length > 32 && cmdType == 513) {
                byte[] newType = new byte[4];
                System.arraycopy(bytes, 32, newType, 0, newType.length);
                int type = ByteUtil.bytesToInt(newType);
                XMLog.log("类型----》" + type);
                devSearchInfo.setType(type);
            }

            // Only a DID not seen since the last startSearch reaches the listener.
            if (addDevice(devSearchInfo)) {
                mDelegate.onSearchNewDevice(devSearchInfo);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Scans the list comparing getDID() values. It returns false for null or a repeat, so each
     * device is reported at most once per search.
     */
    final boolean addDevice(DevSearchInfo devSearchInfo) {
        if (devSearchInfo == null) return false;
        for (int i = 0; i < this.list.size(); i++) {
            DevSearchInfo savedInfo = (DevSearchInfo) this.list.get(i);
            if (savedInfo.getDID().equals(devSearchInfo.getDID())) {
                XMLog.log(2, "exist id-->" + devSearchInfo.getDID());
                return false;
            }
        }
        this.list.add(devSearchInfo);
        return true;
    }

    /**
     * Masking with 0xFF keeps a negative byte to two digits, and single digits get a leading zero.
     * For example {0x0A, (byte)0xFF} gives "0AFF" rather than a sign-extended "ffffffff". Null
     * throws and an empty array gives "".
     */
    public static final String byte2hex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        String hs = "";
        for (int n = 0; n < b.length; n++) {
            String str = Integer.toHexString(b[n] & 0xFF);
            hs = hs + (str.length() == 1 ? "0" + str : str);
        }
        return hs.toUpperCase();
    }

    /**
     * The socket is assigned before either thread starts. If it cannot be created, no thread
     * starts and isSearch goes back to false.
     */
    private void startThreads() {
        try {
            socket = new DatagramSocket();
            sendThread = new DidSearchSendThread(this);
            sendThread.start();
            packetThread = new DidUdpReceiveThread(this);
            packetThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
            XMLog.log(5, "Search online device-->error:" + e.getMessage());
            isSearch = false;
        }
    }

    /**
     * Decodes a search reply, returning null when it is under 92 bytes, when the first int is not
     * the expected flag, or when the 2-byte size is zero or less. The layout is flag 4, size 2,
     * major and minor version 1 each, DID 32, optional SN 32, then ip, type and version 16 each,
     * and an online int 4. The two version bytes are skipped.
     */
    public static DevSearchInfo getInfo(byte[] b) {
        DevSearchInfo bean = new DevSearchInfo();
        byte[] head = new byte[4];
        int k = 0;
        if (b == null || b.length < 92) {
            XMLog.log(5, "get info error-->data too short");
            return null;
        }
        System.arraycopy(b, 0, head, 0, head.length);
        int flag = ByteUtil.bytesToInt(head);
        if (flag != 1437226410) {
            XMLog.log(5, "get info error-->Parsing error," + byte2hex(b));
            return null;
        }
        k += head.length;
        byte[] content = new byte[2];
        System.arraycopy(b, k, content, 0, content.length);
        short contentSize = ByteUtil.bytesToShort(content);
        if (contentSize <= 0) {
            XMLog.log(5, "get info size--> <=0");
            return null;
        } else {
            k += content.length;

            byte[] majorVersion = new byte[1];
            System.arraycopy(b, k, majorVersion, 0, majorVersion.length);
            k += majorVersion.length;

            byte[] minorVersion = new byte[1];
            System.arraycopy(b, k, minorVersion, 0, minorVersion.length);
            k += minorVersion.length;

            //DID;
            byte[] did = new byte[32];
            System.arraycopy(b, k, did, 0, did.length);
            try {
                bean.did = (new String(did, "utf-8").trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                XMLog.log(e);
            }
            k += did.length;

            byte[] sn = new byte[32];
            // The SN is taken as present only above 110 bytes. A 92-byte reply has none: the DID
            // ends at offset 40 and the online int ends at 92. A 124-byte reply has the SN at
            // 40–71 and its online int ends at 124.
            if (b.length > 110) {
                XMLog.log("data.length ---->" + b.length);
                System.arraycopy(b, k, sn, 0, sn.length);
                try {
                    bean.sn = (new String(sn, "utf-8").trim());
                    XMLog.log("bean.sn ---->" + bean.sn);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    XMLog.log(e);
                }
                k += sn.length;
            }


            // 52 covers the ip, type, version and online fields. With an SN, a reply of 111 to 123
            // bytes fails here.
            if (b.length < k + 52) {
                XMLog.log(5, "get info error-->data too short");
                return null;
            }

            //ip
            byte[] ip = new byte[16];
            System.arraycopy(b, k, ip, 0, ip.length);
            // These three fields use the platform default charset, unlike the UTF-8 DID and SN.
            bean.ip = new String(ip).trim();
            k += ip.length;

            //device type
            byte[] type = new byte[16];
            System.arraycopy(b, k, type, 0, type.length);
            bean.devType = new String(type).trim();
            k += type.length;

            //device version
            byte[] version = new byte[16];
            System.arraycopy(b, k, version, 0, version.length);
            bean.devVersion = new String(version).trim();
            k += version.length;

            //is oline or not
            byte[] oline = new byte[4];
            System.arraycopy(b, k, oline, 0, oline.length);
            bean.oline = ByteUtil.bytesToInt(oline);
        }
        return bean;
    }

    public void startSearch() {
        timeOut = 6000;
        isSearch = true;
        list = new ArrayList();
        apByteBuffer.reset();
        startThreads();
    }

    /**
     * Unlike the other variants, this one keeps apByteBuffer, sn, code and ipAddr from the
     * previous search.
     */
    public void startSearch(long timeout) {
        timeOut = timeout;
        isSearch = true;
        list = new ArrayList();
        startThreads();
    }

    public void startSearch(String sn) {
        timeOut = 6000;
        isSearch = true;
        list = new ArrayList();
        this.sn = sn;
        apByteBuffer.reset();
        startThreads();
    }

    /**
     * Clears ipAddr, so a previous search's address does not carry over.
     */
    public void startSearch(String sn, int code) {
        timeOut = 6000;
        isSearch = true;
        list = new ArrayList();
        this.sn = sn;
        apByteBuffer.reset();
        this.code = code;
        ipAddr = null;
        startThreads();
    }

    public void startSearch(String sn, int onlineStatus, String ipAddr) {
        timeOut = 6000;
        isSearch = true;
        list = new ArrayList();
        this.sn = sn;
        apByteBuffer.reset();
        // The online status is stored in the same code field that the two-argument variant sets.
        this.code = onlineStatus;
        this.ipAddr = ipAddr;
        startThreads();
    }

    /**
     * Only clears the shared static flag; this method does not touch the socket or the threads.
     */
    public void stopSearch() {
        isSearch = false;
    }
}
