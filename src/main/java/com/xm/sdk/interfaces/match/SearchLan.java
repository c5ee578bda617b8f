/*
 * Runs a UDP search on the local network for one device and passes its serial number to a
 * SearchLanListener. startSearch stores the target ip and sn, then Search opens a new static
 * DatagramSocket and starts a LanSearchSendThread and a LanUdpReceiveThread bound to this object.
 * A reply of command type 279 reaches getSN, which reports the decoded text and stops the search.
 * getInfo and getAPResultInfo decode the same byte layouts as in SearchDID.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.util.ByteUtil;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.interfaces.SearchLanListener;
import com.xm.sdk.log.XMLog;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * sn search
 */
public class SearchLan {

    /**
     * Length of the static receive array inBuff, and so the most one inPacket receive can hold.
     */
    private static final int DATA_LEN = 500;
    public static final int DEST_PORT = 5001;
    String url;
    Socket socket1 = null;
    com.xm.sdk.bean.DataBuffer apByteBuffer = new com.xm.sdk.bean.DataBuffer();
    SearchLanListener mDelegate;

    LanSearchSendThread m_SendThread;
    LanUdpReceiveThread m_PacketThread;
    String sn = "";

    long timeOut;
    String token = "";
    String ipAddr;

    /**
     * Static, so every SearchLan instance shares this socket, inPacket and isSearch, and each
     * Search call replaces the socket.
     */
    static DatagramSocket socket;

    static byte[] inBuff = new byte[DATA_LEN];
    static DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);
    static DatagramSocket udpSocket = null;
    ArrayList list = new ArrayList();
    public static boolean isSearch;
    static DatagramPacket udpPacket = null;

    int code;

    public SearchLan(SearchLanListener delegate) {
        mDelegate = delegate;
    }

    /**
     * The socket is set before the threads start. On SocketException no thread starts and isSearch
     * is reset to false.
     */
    private void Search() {
        try {
            socket = new DatagramSocket();
            m_SendThread = new LanSearchSendThread(this);
            m_SendThread.start();
            m_PacketThread = new LanUdpReceiveThread(this);
            m_PacketThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
            XMLog.log(5, "Search online device-->error:" + e.getMessage());
            isSearch = false;
        }
    }

    /**
     * Two uppercase hex digits per byte, with the sign masked off; for example {0x05, (byte)0xA0}
     * gives "05A0". Null throws IllegalArgumentException.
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
     * Reads flag, version, size and reserved as four 4-byte ints from a 16-byte header, returning
     * null if the flag is not ConfigDeviceSSID.FLAG.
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
     * Returns null for a reply under 92 bytes, a wrong leading flag, or a size field of zero or
     * less. Otherwise it fills did, the optional sn, ip, devType, devVersion and oline from fixed
     * offsets.
     */
    public static DevSearchInfo getInfo(byte b[]) {
        DevSearchInfo bean = new DevSearchInfo();
        byte[] head = new byte[4];
        int k = 0;
        if (b == null || b.length < 92) {
            XMLog.log(5,"get info error-->data too short");
            return null;
        }
        System.arraycopy(b, k, head, 0, head.length);
        int flag = ByteUtil.bytesToInt(head);
        if (flag != 1437226410) {
            XMLog.log(5,"get info error-->Parsing error,"+byte2hex(b));
            return null;
        }
        k+=head.length;
        byte[] content = new byte[2];
        System.arraycopy(b, k, content, 0, content.length);
        short contentSize = ByteUtil.bytesToShort(content);
        if (contentSize <= 0) {
            XMLog.log(5,"get info size--> <=0");
            return null;
        }else{
            k+=content.length;

            byte[] majorVersion = new byte[1];
            System.arraycopy(b, k, majorVersion, 0, majorVersion.length);
            k+=majorVersion.length;

            byte[] minorVersion = new byte[1];
            System.arraycopy(b, k, minorVersion, 0, minorVersion.length);
            k+=minorVersion.length;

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
            // The SN is read only above 110 bytes, which moves the later fields 32 bytes further
            // on.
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


            // For example, a 100-byte reply has no SN, so k is 40 and it needs 92 bytes; it
            // passes, and the last 8 bytes are ignored.
            if (b.length < k + 52) {
                XMLog.log(5,"get info error-->data too short");
                return null;
            }

            //ip
            byte[] ip = new byte[16];
            System.arraycopy(b, k, ip, 0, ip.length);
            bean.ip = new String(ip).trim();
            k+=ip.length;

            //device type
            byte []type = new byte[16];
            System.arraycopy(b, k, type, 0, type.length);
            bean.devType = new String(type).trim();
            k+=type.length;

            //device version
            byte []version = new byte[16];
            System.arraycopy(b, k, version, 0, version.length);
            bean.devVersion = new String(version).trim();
            k+=version.length;

            //is oline or not
            byte []oline = new byte[4];
            System.arraycopy(b, k, oline, 0, oline.length);
            bean.oline = ByteUtil.bytesToInt(oline);
        }
        return bean;
    }

    /**
     * Acts only on command 279: the whole data array is decoded as UTF-8, trimmed, given to the
     * listener, and the search is stopped. Other types are ignored. Returns true whenever it
     * completes.
     */
    final boolean getSN(int cmdType, byte[] data) {
        if (cmdType == 279) {
            try {
                String sn = new String(data, "utf-8").trim();
                mDelegate.onSearchLan(sn);
                stopSearch();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Keeps the found list, sn and ipAddr from any previous search.
     */
    public void startSearch() {
        timeOut = 6000;
        isSearch = true;
        apByteBuffer.reset();
        Search();
    }

    public void startSearch(String ip, String sn) {
        timeOut = 6000;
        isSearch = true;
        list = new ArrayList();
        this.ipAddr = ip;
        this.sn = sn;
        apByteBuffer.reset();
        Search();
    }

    /**
     * Only clears the shared static flag.
     */
    public void stopSearch() {
        isSearch = false;
    }
}
