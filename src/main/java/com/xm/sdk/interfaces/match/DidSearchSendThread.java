/*
 * Builds one search probe from the SearchDID it is given and sends it over and over through the
 * socket and packet kept as statics on SearchDID, which DidUdpReceiveThread also uses. The probe
 * takes one of three layouts, chosen by whether an IP string and a positive code are set, and each
 * starts with the same 16-byte header. Sending repeats every 200 ms until a count derived from
 * timeOut runs out or SearchDID.isSearch turns false. Any exception ends the thread after its
 * stack trace is printed.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.util.ByteUtil;

import java.net.InetAddress;

/**
 * DID 搜索广播发送线程
 */
final class DidSearchSendThread extends Thread {

    private SearchDID searchDid;

    DidSearchSendThread(SearchDID searchDid) {
        this.searchDid = searchDid;
    }

    @Override
    public final void run() {
        try {
            byte[] builder = null;
            // 包头：标志、命令、包体长度、保留，各4字节
            if (searchDid.code > 0 || searchDid.ipAddr != null) {
                // This branch is taken whenever ipAddr is set, even with a code of 0 or less, and
                // the code is still written. The packet is a fixed 100 bytes: header at 0, serial
                // at 16, code at 32 and IP text from 36, so the body length is 84 (100 − 16). The
                // serial must fit in 16 bytes, because the code written at 32 overwrites anything
                // longer. The IP text has 64 bytes, and unused bytes stay zero.
                if (searchDid.ipAddr != null) {
                    String sn = searchDid.sn;
                    int code = searchDid.code;
                    String ipAddr = searchDid.ipAddr;
                    // getBytes uses the platform default charset, and a null serial becomes an
                    // empty string, so nothing is copied into the serial field.
                    byte[] snBytes = (sn == null ? "" : sn).getBytes();
                    byte[] codeBytes = ByteUtil.intToBytes(code);
                    byte[] ipBytes = ipAddr.getBytes();
                    builder = new byte[100];
                    byte[] flag = ByteUtil.intToBytes(ConfigDeviceSSID.FLAG);
                    byte[] cmd = ByteUtil.intToBytes(512);
                    byte[] bodyLength = ByteUtil.intToBytes(84);
                    byte[] reserved = ByteUtil.intToBytes(0);
                    System.arraycopy(flag, 0, builder, 0, flag.length);
                    System.arraycopy(cmd, 0, builder, 4, cmd.length);
                    System.arraycopy(bodyLength, 0, builder, 8, bodyLength.length);
                    System.arraycopy(reserved, 0, builder, 12, reserved.length);
                    System.arraycopy(snBytes, 0, builder, 16, snBytes.length);
                    System.arraycopy(codeBytes, 0, builder, 32, codeBytes.length);
                    System.arraycopy(ipBytes, 0, builder, 36, ipBytes.length);
                } else {
                    // Reached only when code is positive and ipAddr is null: 36 bytes with the
                    // serial at 16 and the code at 32, giving a body length of 20 (36 − 16).
                    String sn = searchDid.sn;
                    int code = searchDid.code;
                    byte[] snBytes = (sn == null ? "" : sn).getBytes();
                    byte[] codeBytes = ByteUtil.intToBytes(code);
                    builder = new byte[36];
                    byte[] flag = ByteUtil.intToBytes(ConfigDeviceSSID.FLAG);
                    byte[] cmd = ByteUtil.intToBytes(512);
                    byte[] bodyLength = ByteUtil.intToBytes(20);
                    byte[] reserved = ByteUtil.intToBytes(0);
                    System.arraycopy(flag, 0, builder, 0, flag.length);
                    System.arraycopy(cmd, 0, builder, 4, cmd.length);
                    System.arraycopy(bodyLength, 0, builder, 8, bodyLength.length);
                    System.arraycopy(reserved, 0, builder, 12, reserved.length);
                    System.arraycopy(snBytes, 0, builder, 16, snBytes.length);
                    System.arraycopy(codeBytes, 0, builder, 32, codeBytes.length);
                }
            } else {
                // With no positive code and no IP, the packet is the header followed directly by
                // the serial bytes, so a 10-byte serial gives 26 bytes.
                String sn = searchDid.sn;
                byte[] snBytes = (sn == null ? "" : sn).getBytes();
                builder = new byte[snBytes.length + 16];
                byte[] flag = ByteUtil.intToBytes(ConfigDeviceSSID.FLAG);
                byte[] cmd = ByteUtil.intToBytes(512);
                byte[] bodyLength = ByteUtil.intToBytes(16);
                byte[] reserved = ByteUtil.intToBytes(0);
                System.arraycopy(flag, 0, builder, 0, flag.length);
                System.arraycopy(cmd, 0, builder, 4, cmd.length);
                System.arraycopy(bodyLength, 0, builder, 8, bodyLength.length);
                System.arraycopy(reserved, 0, builder, 12, reserved.length);
                System.arraycopy(snBytes, 0, builder, 16, snBytes.length);
            }

            SearchDID.inPacket.setData(builder);
            SearchDID.inPacket.setLength(builder.length);
            SearchDID.inPacket.setPort(SearchLan.DEST_PORT);

            // The limited broadcast address reaches every host on the local segment at port 5001;
            // the setting doorlock.lansearch.host points the probe at another address.
            SearchDID.inPacket.setAddress(InetAddress
                    .getByName(System.getProperty("doorlock.lansearch.host", "255.255.255.255")));
            // One send per 200 ms of timeOut, so 5000 ms gives 25 sends; anything under 200 ms
            // rounds to 0 and falls back to 20 sends, about 4 s.
            int time = (int) (searchDid.timeOut / 200);
            if (time <= 0) {
                time = 20;
            }
            do {
                // isSearch is checked before every send, so clearing it, as the receive thread
                // does on timeout, stops the probes within one 200 ms sleep.
                if (SearchDID.isSearch) {
                    SearchDID.socket.send(SearchDID.inPacket);
                    sleep(200L);
                    time--;
                } else {
                    break;
                }
            } while (time > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
