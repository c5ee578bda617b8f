/*
 * Sends the packet that PacketBuilder.signedPacket builds from the SearchLan serial to the single
 * address in ipAddr, through the static socket and packet on SearchLan. Sending repeats until the
 * count runs out or SearchLan.isSearch turns false.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.struct.PacketBuilder;

import java.net.InetAddress;

/**
 * 局域网搜索发送线程
 */
final class LanSearchSendThread extends Thread {

    private SearchLan searchLan;

    LanSearchSendThread(SearchLan searchLan) {
        this.searchLan = searchLan;
    }

    @Override
    public final void run() {
        try {
            byte[] builder = PacketBuilder.signedPacket(searchLan.sn);

            SearchLan.inPacket.setData(builder);
            SearchLan.inPacket.setLength(builder.length);
            SearchLan.inPacket.setPort(SearchLan.DEST_PORT);

            SearchLan.inPacket.setAddress(InetAddress
                    .getByName(searchLan.ipAddr));
            // One send per 500 ms of timeOut, so 3000 ms gives 6 sends; under 500 ms it falls back
            // to 20 sends, about 10 s.
            int time = (int) (searchLan.timeOut / 500);
            if (time <= 0) {
                time = 20;
            }
            do {
                if (SearchLan.isSearch) {
                    SearchLan.socket.send(SearchLan.inPacket);
                    sleep(500);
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
