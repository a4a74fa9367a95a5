/*
 * Robolectric tests that drive the SDK's public calls against a WatchStandIn answering at one MAC
 * address, then check what the callback reports and which bytes the watch keeps. Before each test,
 * Bluetooth permissions are granted, the SDK is initialised and a fresh watch is made; after each
 * test, the connection service is ended. The shared callback turns every answer into an "ok type"
 * or "fail type" string, in order, and keeps success payloads separately. Nothing reaches those
 * lists until the main looper is advanced, so each test calls the SDK, idles, then asserts,
 * usually after connect().
 */
package cn.selnorex.bluetoothsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cn.selnorex.bluetooth.BluetoothConnectionManager;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.codec.BitmapUtils;
import cn.selnorex.bluetoothsdk.codec.BleDataUtils;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;
import cn.selnorex.bluetoothsdk.command.WatchCommands;
import cn.selnorex.bluetoothsdk.command.WatchSender;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.SleepData;
import cn.selnorex.bluetoothsdk.model.SportData;
import cn.selnorex.bluetoothsdk.model.WeatherData;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothSDKTest {
    private static final String MAC = "11:22:33:44:55:66";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WatchStandIn watch;
    /**
     * Callback outcomes in arrival order; assertions compare its toString, so both the order and
     * the count matter.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Holds the payloads of successes only, so data.get(i) belongs to the i-th success, not to the
     * i-th entry of results.
     */
    private final List<Object[]> data = new ArrayList<>();
    private final ResultCallBack cb = new ResultCallBack() {
        @Override
        public void onSuccess(int type, Object[] objects) {
            results.add("ok " + type);
            data.add(objects);
        }

        @Override
        public void onFail(int type) {
            results.add("fail " + type);
        }
    };

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before initSDK so that the SDK's Bluetooth calls are not refused for missing
        // runtime permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothSDK.initSDK(app);
        watch = new WatchStandIn(MAC);
    }

    @After
    public void close() {
        // Without this, a connection could carry into the next test, and connectByMacConnects,
        // which first asserts there is no connection, would depend on test order.
        BluetoothConnectionManager.INSTANCE.endService();
    }

    /**
     * Connects, lets two seconds of looper time pass so the connection completes, then clears both
     * lists so a test sees only the answers to its own calls.
     */
    private void connect() {
        BluetoothSDK.connectByMAC(cb, MAC);
        idle(2);
        results.clear();
        data.clear();
    }

    private static void idle(int seconds) {
        // Moves Robolectric's clock on by the given time and runs every main-looper task that
        // falls due, delayed ones included; SDK answers posted there arrive only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** An image file of this size, all of one colour, under this name. */
    private String image(String name, int width, int height) throws IOException {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is always PNG-encoded whatever its extension, so photo.bmp in the photo
            // test holds PNG bytes; PNG ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void connectByMacConnects() {
        assertFalse(BluetoothSDK.isConnected());
        BluetoothSDK.connectByMAC(cb, MAC);
        idle(2);
        // One connect is expected to give exactly one success of type 0 and no other answer.
        assertEquals("[ok 0]", results.toString());
        assertTrue(BluetoothSDK.isConnected());
    }

    @Test
    public void scanFindsTheWatch() {
        final List<String> found = new ArrayList<>();
        // The shadow adapter is switched on first because the scan is only expected to find
        // devices while it is enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                found.add(device.getName() + " " + device.getAddress());
            }

            @Override
            public void onStopScan(boolean stopped) {
                found.add("stopped " + stopped);
            }
        }, "technos");
        // The watch advertises an upper-case name while the scan was started with lower-case text;
        // the test expects the device to be reported all the same.
        watch.advertise("TECHNOS DUO #12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        BluetoothSDK.stopScan();
        // stopScan is expected to call onStopScan with false, after the device was reported once.
        assertEquals("[TECHNOS DUO #12345 " + MAC + ", stopped false]", found.toString());
    }

    @Test
    public void connectingAgainToTheConnectedWatchAnswers() {
        connect();
        BluetoothSDK.connectByMAC(cb, MAC);
        idle(2);
        // connect() cleared its own answer, so this is the only answer to the repeated call: a
        // second success, not a failure or silence.
        assertEquals("[ok 0]", results.toString());
    }

    @Test
    public void aScanStoppedWhileBluetoothIsOffStartsAgain() {
        final List<String> found = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothScanCallBack listener = new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                found.add(device.getName());
            }

            @Override
            public void onStopScan(boolean stopped) {
            }
        };
        BluetoothSDK.startScan(listener, "technos");
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // Mimics Bluetooth going off mid-scan: the platform scans end outside the SDK, then the
        // SDK is told to stop while the adapter is still off.
        shadowOf(adapter).setEnabled(false);
        for (ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
            scanner.stopScan(scan); // Bluetooth off ends the scans running
        }
        BluetoothSDK.stopScan();
        shadowOf(adapter).setEnabled(true);
        BluetoothSDK.startScan(listener, "technos");
        watch.advertise("TECHNOS DUO #12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        BluetoothSDK.stopScan();
        assertEquals("[TECHNOS DUO #12345]", found.toString());
    }

    @Test
    public void timeSurfaceSettersChangeTheirOwnSlot() {
        // Slot 0x05 is seeded before connecting, so each setter below must change only its own
        // byte and leave the others as seeded.
        watch.keep(0x05, new byte[]{1, 0, 1, 0, 0, 0, 0, 0});
        connect();
        WatchCommands.INSTANCE.setDateFormat(cb, 2);
        idle(1);
        assertEquals("[2, 0, 1, 0, 0, 0, 0, 0]", Arrays.toString(watch.kept(0x05)));
        WatchCommands.INSTANCE.setBatteryShow(cb, 0);
        idle(1);
        // setBatteryShow(0) clears the third byte, which the seed set to 1; the date format value
        // 2 stays in the first byte.
        assertEquals("[2, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(watch.kept(0x05)));
        BluetoothSDK.setTimeFormat(cb, true);
        idle(1);
        // setTimeFormat(true) writes 1 into the second byte; the answer types then come one per
        // setter, in call order.
        assertEquals("[2, 1, 0, 0, 0, 0, 0, 0]", Arrays.toString(watch.kept(0x05)));
        assertEquals("[ok 108, ok 111, ok 109]", results.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsSentInChunksAndABadFileFails() throws IOException {
        connect();
        WatchSender.INSTANCE.sendPhoto(cb, image("photo.bmp", 300, 300));
        idle(5);
        // A 300 by 300 picture is expected to give 480 answers, and the single ok 657 must be the
        // last of them.
        assertEquals(480, results.size());
        assertEquals("ok 657", results.get(479));
        assertEquals(1, results.stream().filter("ok 657"::equals).count());
        results.clear();
        File bad = folder.newFile("bad.bmp");
        Files.write(bad.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // A file with an image suffix but text inside must give one fail 658 and nothing else.
        WatchSender.INSTANCE.sendPhoto(cb, bad.getPath());
        idle(1);
        assertEquals("[fail 658]", results.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesBecomeWatchBytes() throws IOException {
        // 3 wide, 2 high: screen bytes go column by column, high byte first, blue in the high bits
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 1, Color.BLUE);
        byte[] screen = BitmapUtils.toRgb565ScreenBytes(bitmap);
        assertEquals(12, screen.length);
        // Pixel (2, 1) in a 2-high image is column-major index 2 × 2 + 1 = 5, so its high byte
        // sits at 5 × 2 = 10 of the 6 × 2 = 12 bytes.
        assertEquals((byte) 0xF8, screen[(2 * 2 + 1) * 2]);
        // a green pixel, red-blue-green: green keeps the low five bits
        bitmap.setPixel(0, 0, Color.GREEN);
        assertEquals("[31, 0]", Arrays.toString(BitmapUtils.toRgb565Bytes(bitmap, 1, 1, false, 1)));
        // a face's two sections from a larger image: 240 x 240 and 140 x 140
        byte[] face = BitmapUtils.buildOtaImage(image("face.png", 600, 600), 240, 140);
        // 240 × 240 × 2 + 140 × 140 × 2 = 115200 + 39200 = 154400 bytes; a null result is counted
        // as 0, so the assertion fails instead of throwing.
        assertEquals(240 * 240 * 2 + 140 * 140 * 2, face == null ? 0 : face.length);
    }

    @Test
    public void timestampsKeepTheirZoneAndSleepSortsByTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Recife"));
        try {
            // 1700000000 s is 2023-11-14 22:13:20 UTC, and eight hours later is 06:13:20 the next
            // day; with the default zone set to Recife, the +0800 result shows the formatting does
            // not follow the default zone.
            assertEquals("2023-11-15T06:13:20+0800", BleDataUtils.formatTimestamp(1700000000L, true));
        } finally {
            // Restored in finally so that the changed default zone cannot leak into other tests in
            // the same JVM.
            TimeZone.setDefault(zone);
        }
        // The month value needs long arithmetic, because 30 × 24 × 3600 × 1000 = 2592000000 is
        // above Integer.MAX_VALUE.
        long night = 1700020000000L, month = 30L * 24 * 3600 * 1000;
        List<SleepBT> records = new ArrayList<>(Arrays.asList(new SleepBT(1, 16, night + month), new SleepBT(2, 16, night)));
        ModelConverter.buildSleepSegments(records);
        // The later record was listed first; buildSleepSegments is expected to reorder the
        // caller's list in place so that the earliest record comes first.
        assertEquals(night, records.get(0).timeStamp);
    }

    @Test
    public void sportAndSleepComeConverted() {
        watch.addSportRecord(1700000000L, 1200, 40, 900, 15);
        watch.addSportRecord(1700003600L, 3000, 110, 2100, 30);
        long night = 1700020000L;
        watch.addSleepRecord(night, 16);
        watch.addSleepRecord(night, 1);
        watch.addSleepRecord(night + 30 * 60, 0);
        // The test expects these records to form one night: the 30 minutes from the second record
        // to the third count as light, and the 60 minutes from the third to the fourth count as
        // deep, 90 in all.
        watch.addSleepRecord(night + 90 * 60, 17);
        connect();
        BluetoothSDK.getSportData(cb);
        BluetoothSDK.getSleepData(cb);
        idle(1);
        // Both requests are queued before a single idle and are answered in call order.
        assertEquals("[ok 309, ok 311]", results.toString());
        List<SportData> sport = (List<SportData>) data.get(0)[0];
        assertEquals(2, sport.size());
        assertEquals(3000, sport.get(1).step);
        // The seconds value 1700000000 comes back as the same 06:13:20 wall time as in the
        // timestamp test, with no zone suffix.
        assertEquals("2023-11-15T06:13:20", sport.get(0).time);
        List<SleepData> sleep = (List<SleepData>) data.get(1)[0];
        assertEquals(1, sleep.size());
        assertEquals(60, sleep.get(0).deep);
        assertEquals(30, sleep.get(0).light);
        assertEquals(90, sleep.get(0).total);
    }

    @Test
    public void weatherListIsSent() {
        connect();
        List<WeatherData> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Day i has 18 + i as its third value, so the last day carries 22.
            days.add(new WeatherData(0, 25, 18 + i, 30, 16));
        }
        BluetoothSDK.sendWeather(cb, days, "Recife");
        idle(1);
        assertEquals("[ok 133]", results.toString());
        byte[] kept = watch.kept(0x77);
        // Five bytes per day for five days, followed by the six UTF-8 bytes of the city name.
        assertEquals(5 * 5 + 6, kept.length);
        // Day 4 starts at byte 4 × 5 = 20, and its third value, 22, sits at offset 2 within it.
        assertEquals(22, kept[4 * 5 + 2]);
        assertEquals("Recife", new String(Arrays.copyOfRange(kept, 25, 31), StandardCharsets.UTF_8));
    }

    @Test
    public void messagePushIsSent() {
        connect();
        BluetoothSDK.sendMessagePushEx(cb, "Maria", "Chegando", new Date(), 5, 1);
        idle(1);
        assertEquals("[ok 409]", results.toString());
        byte[] kept = watch.kept(0x76);
        // The first kept byte is the 5 passed as the fifth argument.
        assertEquals(5, kept[0]);
        // From byte 4 on, the 5 bytes of the title and the 8 bytes of the text follow each other
        // with no separator, 13 bytes in all.
        assertEquals("MariaChegando", new String(Arrays.copyOfRange(kept, 4, 17), StandardCharsets.UTF_8));
    }

    @Test
    public void callOnADisconnectedWatchFailsWithItsCode() {
        connect();
        BluetoothSDK.disConnect(cb);
        BluetoothSDK.getSportData(cb);
        idle(1);
        assertFalse(BluetoothSDK.isConnected());
        // disConnect answers with type 1, and the later sport request fails with 309, the same
        // type that reports its success.
        assertEquals("[ok 1, fail 309]", results.toString());
    }
}
