/*
 * Robolectric tests of MOta's over-the-air transfer to a WatchStandIn. Each test first connects
 * through BluetoothConnectionManager directly, without BluetoothSDK, and stops early if no
 * connection results; the connection service is ended afterwards. The progress callback records
 * the maximum, each progress step and the final result as strings, in order. The segments the
 * watch received are then compared byte for byte with what was sent.
 */
package cn.selnorex.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetooth.BluetoothConnectionManager;
import cn.selnorex.ota.implement.MOta;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaUpdateTest {
    private static final String MAC = "11:22:33:44:55:77";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WatchStandIn watch;
    private final List<String> events = new ArrayList<>();
    private final IUpdateProgressCallBack cb = new IUpdateProgressCallBack() {
        @Override
        public void curUpdateProgress(int progress) {
            events.add("p" + progress);
        }

        @Override
        public void curUpdateMax(int max) {
            events.add("max" + max);
        }

        @Override
        public void updateResult(boolean isSuccess) {
            events.add(isSuccess ? "ok" : "fail");
        }
    };

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the connect permission is granted, because no scan is needed: the manager connects
        // straight to the MAC.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAppContext.INSTANCE.init(app, false);
        watch = new WatchStandIn(MAC);
        BluetoothConnectionManager.INSTANCE.connect(MAC, false, false);
        idle();
        assertTrue(BluetoothConnectionManager.INSTANCE.isConnect(MAC));
    }

    @After
    public void close() {
        BluetoothConnectionManager.INSTANCE.endService();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper, without moving the clock on; these
        // tests expect a whole transfer to finish that way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        // Seeded, so every run sends the same bytes and a failure can be repeated.
        new Random(seed).nextBytes(b);
        return b;
    }

    private String file(String name, byte[] data) throws IOException {
        File f = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void firmwareAndTwoPicturesReachTheWatch() throws IOException {
        byte[] firmware = bytes(1100, 1);
        byte[] picture1 = bytes(600, 2);
        byte[] picture2 = bytes(45, 3);
        String[] pictures = {file("picture1.bin", picture1), file("picture2.bin", picture2)};
        MOta.INSTANCE.updateApollo(MAC, null, null, pictures, null, file("apollo.bin", firmware), cb);
        idle();
        // 520-byte units: 2 + 1 for the pictures, 3 for the firmware
        assertEquals("[max6, p1, p2, p3, p4, p5, p6, ok]", events.toString());
        assertEquals(3, watch.otaSegments().size());
        assertArrayEquals(picture1, watch.otaSegments().get(0));
        assertArrayEquals(picture2, watch.otaSegments().get(1));
        // The pictures arrive in array order and the firmware comes last.
        assertArrayEquals(firmware, watch.otaSegments().get(2));
    }

    @Test
    public void refusedPacketEndsInFailure() {
        watch.refuseOtaPacket(3);
        MOta.INSTANCE.updateImage(MAC, bytes(100, 4), bytes(30, 5), null, cb);
        idle();
        // The 100-byte and 30-byte arrays take one unit each, so the maximum is 2; the refusal
        // ends the transfer after one step, and the watch keeps no segment.
        assertEquals("[max2, p1, fail]", events.toString());
        assertEquals(0, watch.otaSegments().size());
    }
}
