/*
 * Runs the library's public command facades over a connection to a WatchStandIn at MAC under
 * Robolectric. Each test connects in @Before, queues commands, and then runs the main looper,
 * since queued work happens only while it idles. Every result passes through the single
 * ResultCallBack cb and is logged in order as "ok type" or "fail type", and the payloads of
 * successes go into data. @After ends the service so that no connection carries over into the next
 * test.
 */
package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetoothsdk.command.BluetoothController;
import cn.selnorex.bluetoothsdk.command.DeviceSettings;
import cn.selnorex.bluetoothsdk.command.HealthDataManager;
import cn.selnorex.bluetoothsdk.command.RemoteControlRouter;
import cn.selnorex.bluetoothsdk.command.WatchCommands;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.SportData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransportTest {
    private static final String MAC = "11:22:33:44:55:66";
    private WatchStandIn watch;
    private final List<String> results = new ArrayList<>();
    private final List<Object[]> data = new ArrayList<>();
    /**
     * Successes and failures go into one list in arrival order, so the string assertions also
     * check the order; data holds only the successes.
     */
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
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted to the app before the library is initialised and connects.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAppContext.INSTANCE.init(app, false);
        watch = new WatchStandIn(MAC);
        // The connect has a null callback; idle() lets it complete, and the connection is then
        // checked through MBluetooth.
        BluetoothController.INSTANCE.connect(null, MAC);
        idle();
        assertTrue(MBluetooth.INSTANCE.isConnect(MAC));
    }

    @After
    public void close() {
        // Connections are held in static state such as BluetoothLeService.deviceConnections, so
        // each test must end the service.
        BluetoothConnectionManager.INSTANCE.endService();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothVar var() {
        // Reads the parsed state straight from this connection's BluetoothVar; it fails if MAC has
        // no connection.
        return BluetoothLeService.deviceConnections.get(MAC).bluetoothVar;
    }

    @Test
    public void goalSetIsReadBack() {
        HealthDataManager.INSTANCE.setGoals(cb, 0, 9500);
        HealthDataManager.INSTANCE.getGoals(cb);
        idle();
        // Both commands run in the order sent, so data.get(1) holds getGoals' answer, which is the
        // 9500 just set.
        assertEquals("[ok 301, ok 300]", results.toString());
        assertEquals(9500, data.get(1)[0]);
    }

    @Test
    public void sportRecordsComeInSeveralPackets() {
        watch.addSportRecord(1700000000L, 1200, 40, 900, 15);
        watch.addSportRecord(1700003600L, 3000, 110, 2100, 30);
        watch.addSportRecord(1700007200L, 500, 20, 350, 6);
        HealthDataManager.INSTANCE.getSportData(cb);
        idle();
        // Three records take several packets but give a single success holding all three, in the
        // order they were added.
        assertEquals("[ok 309]", results.toString());
        List<SportData> sport = (List<SportData>) data.get(0)[0];
        assertEquals(3, sport.size());
        assertEquals(3000, sport.get(1).step);
        assertEquals(1700007200L, sport.get(2).timestamp);
    }

    @Test
    public void reminderAddedIsOnTheWatch() {
        // as the app adds one: operation 0 (add), records with a date
        DeviceSettings.INSTANCE.setReminder(cb, 0, 1, null, new ReminderData(4, 2, 7, 30, 0x1F, true, "Agua"));
        MBluetooth.INSTANCE.getReminderExDate(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                results.add("read");
            }

            @Override
            public void onFail(String mac) {
                results.add("read failed");
            }
        }, 1, 3, MAC); // the watch numbers its reminders 1..count: the first one added is 1
        idle();
        // The reminder write succeeds before the read, and the read stores what the watch holds
        // into var().
        assertEquals("[ok 522, read]", results.toString());
        ReminderBT read = var().reminderBTDataList.get(0);
        assertEquals(7, read.hour);
        assertEquals(30, read.min);
        assertEquals(0x1F, read.cycle);
        assertEquals("Agua", read.content);
    }

    @Test
    public void bindStartSendsAccountAndUid() {
        DeviceSettings.INSTANCE.startBind(cb);
        idle();
        // The success alone is not enough, so the bytes the watch kept for 0x91 are checked too.
        assertEquals("[ok 526]", results.toString());
        // account 1, then the uid (0) in 4 bytes, as setUID sends it
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, watch.kept(0x91));
    }

    @Test
    public void musicKeyFromTheWatchReachesRemoteControl() {
        RemoteControlRouter.INSTANCE.setMusicCallback(cb);
        RemoteControlRouter.INSTANCE.setFindPhoneCallback(cb);
        RemoteControlRouter.INSTANCE.registerRemoteControl();
        // Keys the watch sends unprompted reach the music callback, each reported under its own
        // type, 601 and 607, in the order sent.
        watch.sendByItself(0x81, 0x01);
        watch.sendByItself(0x81, 0x07);
        idle();
        assertEquals("[ok 601, ok 607]", results.toString());
    }

    @Test
    public void unansweredWriteFailsAfterItsRetries() {
        // With a silent watch, ten seconds of looper time let every retry time out; the result is
        // one failure and three writes counted since the start.
        watch.setSilent(true);
        int before = watch.writeCount();
        WatchCommands.INSTANCE.getVolume(cb);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[fail 117]", results.toString());
        assertEquals(3, watch.writeCount() - before);
    }
}
