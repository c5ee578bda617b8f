// Stand-in for a camera on the far end of a PPCS session: it answers, in-process, the commands the
// camera SDK sends.
//
// Which DIDs are online: system property "ppcs.devices", a comma-separated list of DIDs, or "*"
// (the default) for any DID. A DID not in the list does not connect (-6, device not online).
//
// Commands arrive on channel 0: for DIDs starting with ZTZF, DDMPP or DMS in the new framing (16-byte
// header: int sign 0x55AA55AA, short command at 4, int body length at 12), else in the old one
// (24-byte header: short body length at 12, short command at 14). Integers are little-endian.
// Each command is answered on channel 0, in the same framing, with the fields of its JSON body plus
// "result":"ok"; device information (10 new, 100 old) adds "did", "sn" (the login's user name) and
// "version". Video start (2) then sends a few blank frames on channel 1, playback (200) sends them
// followed by the end-of-file frame (frame type 4), audio start (4 new, 8 old) a few silent frames on
// channel 2. A record thumbnail request (118) is answered on channel 1 with one photo packet (frame
// model 7): its 40-byte photo header (sign, seq = thumbnails sent so far, JPEG length, index 0,
// checksum 1 = the picture is whole, the two name fields left empty) and a small JPEG whose colour is
// made from the requested "object". Stream headers on channel 1 use the new 24-byte layout for DDMPP
// DIDs, the ones the SDK's PacketBuilder reads that way, and the old layout otherwise. Data the app
// sends on other channels (voice) is taken and dropped.
package com.p2p.pppp_api;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;

final class LocalDevice {
    private static final int SIGN = 0x55AA55AA;
    private static final int BLANK_FRAMES = 3;
    private static final int FRAME_TYPE_VIDEO = 1;
    private static final int FRAME_TYPE_END = 4;
    private static final int FRAME_MODEL_VIDEO = 1;
    private static final int FRAME_MODEL_PHOTO = 7;
    private static final int PHOTO_HEADER_SIZE = 40;
    private static final int VIDEO_FRAME_SIZE = 32;
    private static final int AUDIO_FRAME_SIZE = 320;
    private static final String VERSION = "1.0.0";

    final String did;
    final long connectedAt = System.currentTimeMillis();
    private final boolean newProtocol;
    private final boolean newStreamHeader;
    private final ByteArrayOutputStream commandIn = new ByteArrayOutputStream();
    private final Channel[] channels = new Channel[8];
    private String sn = "";
    private int frameNum;
    private int thumbnails;

    static boolean isServed(String did) {
        String served = System.getProperty("ppcs.devices", "*").trim();
        if (served.equals("*")) {
            return did != null;
        }
        for (String one : served.split(",")) {
            if (one.trim().equals(did)) {
                return true;
            }
        }
        return false;
    }

    LocalDevice(String did) {
        this.did = did;
        newProtocol = did.startsWith("ZTZF") || did.startsWith("DDMPP") || did.startsWith("DMS");
        newStreamHeader = did.startsWith("DDMPP");
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new Channel();
        }
    }

    Channel channel(int channel) {
        return channels[channel];
    }

    void close() {
        for (Channel channel : channels) {
            channel.close();
        }
    }

    /** Takes what the app wrote and answers each whole command in it. */
    synchronized void receive(int channel, byte[] buf, int len) {
        if (channel != 0) {
            return;
        }
        commandIn.write(buf, 0, len);
        byte[] pending = commandIn.toByteArray();
        int headerSize = newProtocol ? 16 : 24;
        int pos = 0;
        while (pending.length - pos >= headerSize) {
            int cmd = newProtocol ? readShort(pending, pos + 4) : readShort(pending, pos + 14);
            int bodyLength = newProtocol ? readInt(pending, pos + 12) : readShort(pending, pos + 12);
            if (pending.length - pos - headerSize < bodyLength) {
                break;
            }
            answer(cmd, Arrays.copyOfRange(pending, pos + headerSize, pos + headerSize + bodyLength));
            pos += headerSize + bodyLength;
        }
        commandIn.reset();
        commandIn.write(pending, pos, pending.length - pos);
    }

    private void answer(int cmd, byte[] body) {
        JSONObject request;
        try {
            request = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, "utf-8"));
        } catch (Exception e) {
            request = new JSONObject();
        }
        JSONObject reply = new JSONObject();
        try {
            for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reply.put(key, request.get(key));
            }
            reply.put("result", "ok");
            if (cmd == 1) {
                sn = request.optString("username", sn);
            }
            if (cmd == (newProtocol ? 10 : 100)) {
                reply.put("did", did);
                reply.put("sn", sn);
                reply.put("version", VERSION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        channels[0].write(commandPacket(cmd, reply.toString().getBytes()));
        if (cmd == 2) {
            sendVideoFrames(false);
        } else if (cmd == 200) {
            sendVideoFrames(true);
        } else if (cmd == (newProtocol ? 4 : 8)) {
            sendAudioFrames();
        } else if (cmd == 118) {
            sendThumbnail(request.optString("object"));
        }
    }

    private byte[] commandPacket(int cmd, byte[] body) {
        byte[] packet = new byte[(newProtocol ? 16 : 24) + body.length];
        writeInt(packet, 0, SIGN);
        if (newProtocol) {
            writeShort(packet, 4, cmd);
            writeInt(packet, 12, body.length);
        } else {
            packet[4] = 0x10;
            packet[5] = (byte) 0xE0;
            writeShort(packet, 8, 1);
            writeShort(packet, 10, 1);
            writeShort(packet, 12, body.length);
            writeShort(packet, 14, cmd);
        }
        System.arraycopy(body, 0, packet, packet.length - body.length, body.length);
        return packet;
    }

    private void sendVideoFrames(boolean endOfFile) {
        for (int i = 0; i < BLANK_FRAMES; i++) {
            channels[1].write(videoPacket(FRAME_MODEL_VIDEO, FRAME_TYPE_VIDEO, new byte[VIDEO_FRAME_SIZE]));
        }
        if (endOfFile) {
            channels[1].write(videoPacket(FRAME_MODEL_VIDEO, FRAME_TYPE_END, new byte[0]));
        }
    }

    private void sendThumbnail(String object) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, object.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        byte[] photo = new byte[PHOTO_HEADER_SIZE + jpeg.size()];
        writeInt(photo, 0, SIGN);
        writeInt(photo, 4, ++thumbnails);
        writeInt(photo, 8, jpeg.size());
        writeInt(photo, 16, 1);
        System.arraycopy(jpeg.toByteArray(), 0, photo, PHOTO_HEADER_SIZE, jpeg.size());
        channels[1].write(videoPacket(FRAME_MODEL_PHOTO, 0, photo));
    }

    private byte[] videoPacket(int frameModel, int frameType, byte[] data) {
        long timeStamp = System.currentTimeMillis() - connectedAt;
        byte[] packet = new byte[24 + data.length];
        writeInt(packet, 0, SIGN);
        packet[5] = (byte) frameModel;
        if (newStreamHeader) {
            packet[6] = (byte) frameType;
            packet[7] = 15;
            writeShort(packet, 8, 640);
            writeShort(packet, 10, 480);
            writeShort(packet, 12, 1);
            writeShort(packet, 14, 1);
            writeInt(packet, 16, (int) timeStamp);
            writeShort(packet, 20, data.length);
        } else {
            writeShort(packet, 6, frameNum++);
            writeShort(packet, 8, 1);
            writeShort(packet, 10, 1);
            writeShort(packet, 12, data.length);
            packet[14] = (byte) frameType;
            packet[15] = 15;
            writeInt(packet, 16, (int) timeStamp);
        }
        System.arraycopy(data, 0, packet, 24, data.length);
        return packet;
    }

    private void sendAudioFrames() {
        for (int i = 0; i < BLANK_FRAMES; i++) {
            int timeStamp = (int) (System.currentTimeMillis() - connectedAt);
            byte[] packet;
            if (newProtocol) {
                packet = new byte[12 + AUDIO_FRAME_SIZE];
                writeShort(packet, 0, 0x5AA5);
                writeShort(packet, 2, AUDIO_FRAME_SIZE);
                writeInt(packet, 4, timeStamp);
                packet[8] = 1;
            } else {
                packet = new byte[24 + AUDIO_FRAME_SIZE];
                writeInt(packet, 0, SIGN);
                packet[5] = 0x10;
                writeShort(packet, 6, frameNum++);
                writeShort(packet, 8, 1);
                writeShort(packet, 10, 1);
                writeShort(packet, 12, AUDIO_FRAME_SIZE);
                writeInt(packet, 16, timeStamp);
            }
            channels[2].write(packet);
        }
    }

    private static int readShort(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    private static int readInt(byte[] b, int off) {
        return readShort(b, off) | readShort(b, off + 2) << 16;
    }

    private static void writeShort(byte[] b, int off, int value) {
        b[off] = (byte) value;
        b[off + 1] = (byte) (value >> 8);
    }

    private static void writeInt(byte[] b, int off, int value) {
        writeShort(b, off, value);
        writeShort(b, off + 2, value >> 16);
    }

    /** Bytes the device sent on one channel, waiting for the app to read them. */
    static final class Channel {
        private byte[] data = new byte[0];
        private boolean closed;

        synchronized void write(byte[] bytes) {
            byte[] joined = Arrays.copyOf(data, data.length + bytes.length);
            System.arraycopy(bytes, 0, joined, data.length, bytes.length);
            data = joined;
            notifyAll();
        }

        synchronized int available() {
            return data.length;
        }

        /** Waits for size[0] bytes: 0 when all came, -3 (time out) with what came, -11 once closed. */
        synchronized int read(byte[] buf, int[] size, int timeoutMs) {
            int wanted = Math.min(size[0], buf.length);
            long deadline = timeoutMs < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
            while (!closed && data.length < wanted) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    wait(Math.min(left, 1000L));
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (closed) {
                size[0] = 0;
                return -11;
            }
            int count = Math.min(wanted, data.length);
            System.arraycopy(data, 0, buf, 0, count);
            data = Arrays.copyOfRange(data, count, data.length);
            size[0] = count;
            return count < wanted ? -3 : 0;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}
