package com.xm.sdk.struct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xm.sdk.struct.stream.AVStreamHeader;
import com.xm.sdk.util.ByteUtil;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/** Framing of command packets and stream headers, old (24-byte) and new (16-byte) layouts. */
public class PacketBuilderTest {

    @After
    public void tearDown() {
        PacketBuilder.setUseNewProtocol(null);
    }

    @Test
    public void legacyPacketHeaderReadsBackCommandAndSize() {
        PacketBuilder.setUseNewProtocol("CAM-0001");
        byte[] body = "{\"channel\":0}".getBytes();

        byte[] packet = PacketBuilder.packetShort((short) 200, body);
        AVStreamHeader header = PacketBuilder.parseHeader(Arrays.copyOf(packet, 24));

        assertEquals(24 + body.length, packet.length);
        assertEquals(0x55AA55AA, header.m_Sign);
        assertEquals(200, header.m_Cmd);
        assertEquals(body.length, header.m_PacketDataSize);
        assertEquals(1, header.m_PacketCnt);
        assertEquals(1, header.m_CurPacketNum);
        assertArrayEquals(body, Arrays.copyOfRange(packet, 24, packet.length));
    }

    @Test
    public void newProtocolPacketHasSixteenByteHeaderWithIntLength() {
        PacketBuilder.setUseNewProtocol("DDMPP-0002");
        byte[] body = new byte[300];

        byte[] packet = PacketBuilder.packetShort((short) 29, body);

        assertEquals(16 + 300, packet.length);
        assertEquals(0x55AA55AA, ByteUtil.bytesToInt(Arrays.copyOfRange(packet, 0, 4)));
        assertEquals(29, ByteUtil.bytesToShort(Arrays.copyOfRange(packet, 4, 6)));
        assertEquals(300, ByteUtil.bytesToInt(Arrays.copyOfRange(packet, 12, 16)));
        assertEquals(16, PacketBuilder.headerShort((short) 10).length);
    }

    @Test
    public void newProtocolStreamHeaderIsReadFromItsOwnOffsets() {
        PacketBuilder.setUseNewProtocol("DDMPP-0002");
        byte[] b = new byte[24];
        System.arraycopy(ByteUtil.intToBytes(0x55AA55AA), 0, b, 0, 4);
        b[5] = 1;
        b[6] = 4;
        System.arraycopy(ByteUtil.shortToBytes((short) 640), 0, b, 8, 2);
        System.arraycopy(ByteUtil.shortToBytes((short) 480), 0, b, 10, 2);
        System.arraycopy(ByteUtil.shortToBytes((short) 40000), 0, b, 20, 2);

        AVStreamHeader header = PacketBuilder.parseHeader(b);

        assertEquals(1, header.m_VideoFrameModel);
        assertEquals(4, header.m_FrameType);
        assertEquals(640, header.m_VideoResolution[0]);
        assertEquals(480, header.m_VideoResolution[1]);
        assertEquals(40000, header.m_PacketDataSize);
    }

    @Test
    public void legacyHeaderWithAnotherSignIsRejected() {
        PacketBuilder.setUseNewProtocol(null);
        byte[] b = PacketBuilder.headerShort((short) 2001);
        b[0] = 0x11;

        assertNull(PacketBuilder.parseHeader(b));
    }
}
