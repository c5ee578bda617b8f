// Stand-in for the cameras on the local network that answer the camera SDK's LAN search
// (com.xm.sdk.interfaces.match.SearchDID, a broadcast probe, and SearchLan, a probe to one address,
// both to UDP port 5001). It listens on that port on every address of this machine (the tests
// point SearchDID's broadcast at 127.0.0.1 with doorlock.lansearch.host), prints each probe and
// answers it from its list of cameras, system property "lan.cameras": cameras separated by ';',
// each "DID,SN,IP,type,version" (default one camera, CAM-0001,SN0001,127.0.0.1,cateye,1.0.0).
// Replies go to the probe's sender.
//
// Integers are little-endian. A probe is a 16-byte header (int 0x11AA22BB, int command, int body
// length, int 0) and its body:
// - command 512 (SearchDID): the SN in bytes 16 to 31, zero-padded; an empty SN asks for every
//   camera. Each camera asked for answers with its record as SearchDID.getInfo reads it: int
//   0x55AA55AA, short size of what follows (118), major and minor version bytes (1, 0), then DID
//   (32 bytes), SN (32), IP (16), type (16), version (16), each zero-padded, and int online (1).
// - command 278 (SearchLan): the body is {"sign": MD5 of the SN and the salt that the SDK's
//   PacketBuilder.signedPacket adds}. The camera whose SN gives that sign answers with a result
//   packet as SearchLan's reader takes it: the same header with command 279 and the SN as body.
package cateye;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanSearchListener {
    private static final int PROBE_SIGN = 0x11AA22BB;
    private static final int RECORD_SIGN = 0x55AA55AA;
    private static final int SEARCH_DID = 512;
    private static final int SEARCH_LAN = 278;
    private static final int SEARCH_LAN_REPLY = 279;
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static final String DEFAULT_CAMERAS = "CAM-0001,SN0001,127.0.0.1,cateye,1.0.0";

    private final DatagramSocket socket;

    private LanSearchListener(int port) throws SocketException {
        socket = new DatagramSocket(port);
        Thread answer = new Thread(this::answerLoop, "lan-search-listener");
        answer.setDaemon(true);
        answer.start();
    }

    /** Listens on UDP port (0 = a free port) of every address of this machine. */
    public static LanSearchListener start(int port) throws SocketException {
        return new LanSearchListener(port);
    }

    public void stop() {
        socket.close();
    }

    private void answerLoop() {
        byte[] buf = new byte[500];
        while (!socket.isClosed()) {
            DatagramPacket probe = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(probe);
            } catch (IOException e) {
                return;
            }
            List<byte[]> replies = answers(Arrays.copyOf(buf, probe.getLength()));
            System.out.println("LAN search probe from " + probe.getSocketAddress() + ": " + replies.size() + " camera(s) answer");
            for (byte[] reply : replies) {
                try {
                    socket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static List<byte[]> answers(byte[] probe) {
        List<byte[]> replies = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(probe).order(ByteOrder.LITTLE_ENDIAN);
        if (probe.length < 16 || in.getInt(0) != PROBE_SIGN) {
            return replies;
        }
        int command = in.getInt(4);
        String sn = new String(probe, 16, Math.min(probe.length, 32) - 16, StandardCharsets.UTF_8).trim();
        String body = new String(probe, 16, probe.length - 16, StandardCharsets.UTF_8);
        for (String entry : System.getProperty("lan.cameras", DEFAULT_CAMERAS).split(";")) {
            String[] camera = entry.trim().split(",");
            if (command == SEARCH_DID && (sn.isEmpty() || sn.equals(camera[1]))) {
                replies.add(record(camera));
            } else if (command == SEARCH_LAN && md5(camera[1] + SIGN_SALT).equals(JSON.parseObject(body).getString("sign"))) {
                byte[] own = camera[1].getBytes(StandardCharsets.UTF_8);
                replies.add(ByteBuffer.allocate(16 + own.length).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(PROBE_SIGN).putInt(SEARCH_LAN_REPLY).putInt(own.length).putInt(0).put(own).array());
            }
        }
        return replies;
    }

    /** DID, SN, IP, type, version in the device record layout that SearchDID.getInfo reads. */
    private static byte[] record(String[] camera) {
        ByteBuffer out = ByteBuffer.allocate(124).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(RECORD_SIGN).putShort((short) 118).put((byte) 1).put((byte) 0);
        int[] sizes = {32, 32, 16, 16, 16};
        for (int i = 0; i < sizes.length; i++) {
            out.put(Arrays.copyOf(camera[i].getBytes(StandardCharsets.UTF_8), sizes[i]));
        }
        return out.putInt(1).array();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5001;
        start(port);
        System.out.println("Camera LAN search listener on UDP port " + port + ", cameras "
                + System.getProperty("lan.cameras", DEFAULT_CAMERAS));
        Thread.currentThread().join();
    }
}
