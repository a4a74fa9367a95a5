package cn.selnorex.bluetoothsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.selnorex.bluetooth.BluetoothConnectionManager;
import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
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
    private WatchStandIn watch;
    private final List<String> results = new ArrayList<>();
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
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothSDK.initSDK(app);
        watch = new WatchStandIn(MAC);
    }

    @After
    public void close() {
        BluetoothConnectionManager.INSTANCE.endService();
    }

    private void connect() {
        BluetoothSDK.connectByMAC(cb, MAC);
        idle(2);
        results.clear();
        data.clear();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void connectByMacConnects() {
        assertFalse(BluetoothSDK.isConnected());
        BluetoothSDK.connectByMAC(cb, MAC);
        idle(2);
        assertEquals("[ok 0]", results.toString());
        assertTrue(BluetoothSDK.isConnected());
    }

    @Test
    public void scanFindsTheWatch() {
        final List<String> found = new ArrayList<>();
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
        watch.advertise("TECHNOS DUO #12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        BluetoothSDK.stopScan();
        assertEquals("[TECHNOS DUO #12345 " + MAC + ", stopped false]", found.toString());
    }

    @Test
    public void sportAndSleepComeConverted() {
        watch.addSportRecord(1700000000L, 1200, 40, 900, 15);
        watch.addSportRecord(1700003600L, 3000, 110, 2100, 30);
        long night = 1700020000L;
        watch.addSleepRecord(night, 16);
        watch.addSleepRecord(night, 1);
        watch.addSleepRecord(night + 30 * 60, 0);
        watch.addSleepRecord(night + 90 * 60, 17);
        connect();
        BluetoothSDK.getSportData(cb);
        BluetoothSDK.getSleepData(cb);
        idle(1);
        assertEquals("[ok 309, ok 311]", results.toString());
        List<SportData> sport = (List<SportData>) data.get(0)[0];
        assertEquals(2, sport.size());
        assertEquals(3000, sport.get(1).step);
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
            days.add(new WeatherData(0, 25, 18 + i, 30, 16));
        }
        BluetoothSDK.sendWeather(cb, days, "Recife");
        idle(1);
        assertEquals("[ok 133]", results.toString());
        byte[] kept = watch.kept(0x77);
        assertEquals(5 * 5 + 6, kept.length);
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
        assertEquals(5, kept[0]);
        assertEquals("MariaChegando", new String(Arrays.copyOfRange(kept, 4, 17), StandardCharsets.UTF_8));
    }

    @Test
    public void callOnADisconnectedWatchFailsWithItsCode() {
        connect();
        BluetoothSDK.disConnect(cb);
        BluetoothSDK.getSportData(cb);
        idle(1);
        assertFalse(BluetoothSDK.isConnected());
        assertEquals("[ok 1, fail 309]", results.toString());
    }
}
