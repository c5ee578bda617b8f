/*
 * Receives replies on the socket shared through SearchLan until SearchLan.isSearch turns false or
 * timeOut passes. Result packets, those whose type equals ConfigDeviceSSID.FLAG, go through the
 * SearchLan byte buffer to getSN. Unlike the DID receiver, it handles no device-info replies, and
 * it closes the socket and notifies the delegate only after the loop.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.ByteUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.Arrays;

final class LanUdpReceiveThread extends Thread {
    private SearchLan searchLan;

    LanUdpReceiveThread(SearchLan searchLan) {
        this.searchLan = searchLan;
    }

    @Override
    public final void run() {
        byte[] tmpData = new byte[500];
        SearchLan.udpPacket = new DatagramPacket(tmpData, tmpData.length);
        //获取开始时间
        long beginTime = System.currentTimeMillis();
        while (SearchLan.isSearch) {
            try {//当前线程休眠200ms
                sleep(200L);
                try {//设置接收超时时间
                    SearchLan.socket.setSoTimeout(1000);
                } catch (SocketException e) {
                }
                try {//接收数据报
                    SearchLan.socket.receive(SearchLan.udpPacket);
                } catch (IOException e) {
                    // Zeroing the buffer after a timed-out receive makes the type read 0, so no
                    // result is handled on that pass.
                    Arrays.fill(tmpData, (byte) 0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] data = new byte[SearchLan.udpPacket.getLength()];
            System.arraycopy(tmpData, 0, data, 0, data.length);

            byte[] type = new byte[4];//取第0~3个字节进行校验，是否类型相匹配
            System.arraycopy(tmpData, 0, type, 0, type.length);
            int tmpType = ByteUtil.bytesToInt(type);

            if (tmpType == ConfigDeviceSSID.FLAG) {// 结果应答包
                searchLan.apByteBuffer.put(data);
                APResultInfo apResult = searchLan.getAPResultInfo(searchLan.apByteBuffer.get(16));
                if (apResult != null && apResult.getSize() > 0) {
                    searchLan.getSN(apResult.getVersion(), searchLan.apByteBuffer.get(apResult.getSize()));
                }
            }

            long currentTime = System.currentTimeMillis();//获取系统时间
            // The timeout only clears isSearch; the close and the callback wait until the loop
            // exits. A pass takes at least 200 ms, so the check can fire late by up to one pass.
            if (currentTime - beginTime > searchLan.timeOut) {
                SearchLan.isSearch = false;//如果搜索超时退出搜索
                XMLog.log(2, "udpPacket Thread-->over");
            }
        }
        // Runs however the loop ends, so if isSearch is already false on entry the socket is
        // closed and onSearchTimeOut fires at once; the null checks cover a missing socket or
        // delegate.
        if (SearchLan.socket != null) {
            SearchLan.socket.close();
        }
        if (searchLan.mDelegate != null) {
            searchLan.mDelegate.onSearchTimeOut();
        }
    }
}
