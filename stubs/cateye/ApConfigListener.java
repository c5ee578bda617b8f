// Stand-in for the cat eye (peephole camera) in AP mode: the TCP listener on the camera's own
// hotspot (192.168.4.1:8266 on the device) that takes the home Wi-Fi and user id the app sends.
// Here it listens on 127.0.0.1, prints each message it gets and keeps it for a test to read.
// The app sends one JSON text with no newline and then closes the socket; a message ends when
// the sender pauses or closes. A test can wait for that close.
package cateye;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ApConfigListener {
    private final ServerSocket server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> closed = new LinkedBlockingQueue<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private ApConfigListener(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "ap-config-listener");
        accept.setDaemon(true);
        accept.start();
    }

    /** Listens on 127.0.0.1:port (0 = a free port). */
    public static ApConfigListener start(int port) throws IOException {
        return new ApConfigListener(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The next message received, or null when none came within timeoutMs. */
    public String nextMessage(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** The address of the next sender that closed its connection, or null when none did within timeoutMs. */
    public String nextClose(long timeoutMs) throws InterruptedException {
        return closed.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> read(client), "ap-config-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket client) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            client.setSoTimeout(200);
            InputStream in = client.getInputStream();
            while (true) {
                int n;
                try {
                    n = in.read(chunk);
                } catch (SocketTimeoutException pause) {
                    deliver(client, pending);
                    continue;
                }
                if (n < 0) {
                    closed.add(String.valueOf(client.getRemoteSocketAddress()));
                    break;
                }
                pending.write(chunk, 0, n);
            }
        } catch (IOException ignored) {
        }
        deliver(client, pending);
    }

    private void deliver(Socket client, ByteArrayOutputStream pending) {
        if (pending.size() == 0) {
            return;
        }
        String message = new String(pending.toByteArray(), StandardCharsets.UTF_8);
        pending.reset();
        System.out.println("AP config from " + client.getRemoteSocketAddress() + ": " + message);
        received.add(message);
    }

    public static void main(String[] args) throws Exception {
        ApConfigListener listener = start(args.length > 0 ? Integer.parseInt(args[0]) : 8266);
        System.out.println("Cat eye AP config listener on 127.0.0.1:" + listener.getPort());
        Thread.currentThread().join();
    }
}
