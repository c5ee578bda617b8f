/*
 * Reads datagrams from the socket shared through SearchDID while SearchDID.isSearch is true and
 * sorts each one by its first four bytes. Device-info replies are parsed and reported once per new
 * device, and result replies are fed through the SearchDID byte buffer. It also enforces the
 * deadline: once timeOut has passed it clears isSearch, closes the socket and notifies the
 * delegate, which ends both this loop and the sender.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.ByteUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.Arrays;

final class DidUdpReceiveThread extends Thread {

    private SearchDID searchDid;

    DidUdpReceiveThread(SearchDID searchDid) {
        this.searchDid = searchDid;
    }

    @Override
    public final void run() {
        // This 500-byte buffer backs udpPacket for the whole run, so a longer datagram is cut to
        // 500 bytes.
        byte[] tmpData = new byte[500];
        SearchDID.udpPacket = new DatagramPacket(tmpData, tmpData.length);
        //获取开始时间
        long beginTime = System.currentTimeMillis();
        while (SearchDID.isSearch) {
            try {//当前线程休眠200ms
                sleep(200L);
                try {//设置接收超时时间
                    SearchDID.socket.setSoTimeout(1000);
                } catch (SocketException e) {
                }
                try {//接收数据报
                    SearchDID.socket.receive(SearchDID.udpPacket);
                } catch (IOException e) {
                    // Zeroing the buffer after a timed-out or failed receive makes the type read
                    // below 0, so the device-info branch is skipped for that pass.
                    Arrays.fill(tmpData, (byte) 0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] data = new byte[SearchDID.udpPacket.getLength()];
            System.arraycopy(tmpData, 0, data, 0, data.length);

            byte[] type = new byte[4];//取第0~3个字节进行校验，是否类型相匹配
            System.arraycopy(tmpData, 0, type, 0, type.length);
            int tmpType = ByteUtil.bytesToInt(type);
            if (tmpType == 1437226410) {// 设备信息应答包
                DevSearchInfo item = SearchDID.getInfo(data);
                if (searchDid.addDevice(item)) {
                    searchDid.mDelegate.onSearchNewDevice(item);//回调搜索到的新的设备对象
                }
            } else if (tmpType == ConfigDeviceSSID.FLAG) {// 结果应答包
                // The result reply goes through apByteBuffer: a 16-byte header is read first to
                // build an APResultInfo, and the body is read only when its size is positive.
                searchDid.apByteBuffer.put(data);
                APResultInfo apResult = searchDid.getAPResultInfo(searchDid.apByteBuffer.get(16));
                if (apResult != null && apResult.getSize() > 0) {
                    searchDid.handleSearchPacket(apResult.getVersion(), searchDid.apByteBuffer.get(apResult.getSize()));
                }
            }

            long currentTime = System.currentTimeMillis();//获取系统时间
            // Checked once per pass, and each pass takes at least 200 ms; with a timeOut of 0 the
            // search ends after the first pass.
            if (currentTime - beginTime > searchDid.timeOut) {
                SearchDID.isSearch = false;//如果搜索超时退出搜索
                SearchDID.socket.close();
                searchDid.mDelegate.onSearchTimeOut();
                XMLog.log(2, "udpPacket Thread-->over");
            }
        }
    }
}
