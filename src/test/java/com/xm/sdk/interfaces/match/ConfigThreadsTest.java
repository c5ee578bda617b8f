package com.xm.sdk.interfaces.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xm.sdk.interfaces.ConfigWIFIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The AP-mode configuration threads against a camera on this machine's port 22270. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigThreadsTest {
    private final List<String> wifiLists = new ArrayList<>();
    private final ConfigDeviceSSID config = new ConfigDeviceSSID();

    {
        config.listener = new ConfigWIFIListener() {
            @Override
            public void ConfigWIFIStatus(String result, int status) {
            }

            @Override
            public void onWifiListChange(String wifiList, int status) {
                wifiLists.add(wifiList);
            }
        };
    }

    @Test
    public void aHeaderWithAnotherFlagStopsNeitherReader() throws Exception {
        byte[] packet = config.getNewWriteData("home", "pw", 0);
        config.wifiBuffer.write(new byte[16], 16);
        config.wifiBuffer.write(packet, packet.length);
        config.apBuffer.write(new byte[16], 16);
        config.wifiRunning = true;
        config.isRunning = true;
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler record = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        };
        Thread wifi = new WifiReadThread(config);
        Thread ap = new ApReadThread(config);
        wifi.setUncaughtExceptionHandler(record);
        ap.setUncaughtExceptionHandler(record);

        wifi.start();
        ap.start();
        wifi.join(5000);
        config.isRunning = false;
        ap.join(5000);

        assertNull(crash[0]);
        assertFalse(config.wifiRunning);
        assertEquals(new String(packet, 16, packet.length - 16), wifiLists.get(0));
    }

    @Test
    public void aConnectionTheCameraResetsIsClosed() throws Exception {
        config.apIp = "127.0.0.1";
        config.wifiListIp = "127.0.0.1";
        config.ssid = "home";
        config.password = "pw";
        try (ServerSocket camera = new ServerSocket(22270, 50, InetAddress.getLoopbackAddress())) {
            camera.setSoTimeout(5000);
            assertFalse(leftOpen(new ApConfigThread(config), camera));
            assertFalse(leftOpen(new CatConfigThread(config), camera));
            assertFalse(leftOpen(new WifiListThread(config), camera));
        }
    }

    /** Runs thread against camera, which resets the connection; true when the thread's end is still open. */
    private static boolean leftOpen(Thread thread, ServerSocket camera) throws Exception {
        thread.setDaemon(true);
        thread.start();
        String socket;
        try (Socket app = camera.accept()) {
            socket = "socket:[" + inode(app.getPort()) + "]";
            app.setSoLinger(true, 0);
        }
        thread.join(5000);
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(socket)) {
                    return true;
                }
            } catch (IOException gone) {
            }
        }
        return false;
    }

    /** The inode of this machine's TCP socket whose local port is port and remote port 22270. */
    private static String inode(int port) throws IOException {
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            for (String line : Files.readAllLines(Paths.get(table))) {
                String[] f = line.trim().split("\\s+");
                if (f[1].endsWith(String.format(":%04X", port)) && f[2].endsWith(":56FE")) {
                    return f[9];
                }
            }
        }
        throw new AssertionError("no socket on port " + port);
    }
}
