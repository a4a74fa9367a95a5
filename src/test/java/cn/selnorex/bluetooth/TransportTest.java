package cn.selnorex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.selnorex.bluetooth.command.command4.ReminderCommand;
import cn.selnorex.bluetooth.command2.VolumeCommand;
import cn.selnorex.bluetooth.command3.GoalCommand;
import cn.selnorex.bluetooth.command3.SportDataCommand;
import cn.selnorex.bluetooth.implement.RemoteControlSend;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;
import cn.selnorex.bluetooth.mode.ReminderBT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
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
    private final IBluetoothResultCallback cb = new IBluetoothResultCallback() {
        @Override
        public void onSuccess(String mac) {
            results.add("ok");
        }

        @Override
        public void onFail(String mac) {
            results.add("fail");
        }
    };

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothVar var() {
        return BluetoothLeService.deviceConnections.get(MAC).bluetoothVar;
    }

    @Test
    public void goalSetIsReadBack() {
        CommandSender.send(new GoalCommand(cb, 4, (byte) 0, 95, (byte) 1), 3, MAC);
        CommandSender.send(new GoalCommand(cb, 1, 0x00), 3, MAC);
        idle();
        assertEquals("[ok, ok]", results.toString());
        assertEquals(9500, var().stepGoalsValue);
    }

    @Test
    public void sportRecordsComeInSeveralPackets() {
        watch.addSportRecord(1700000000L, 1200, 40, 900, 15);
        watch.addSportRecord(1700003600L, 3000, 110, 2100, 30);
        watch.addSportRecord(1700007200L, 500, 20, 350, 6);
        CommandSender.send(new SportDataCommand(cb, 2, 0, 3), 3, MAC);
        idle();
        assertEquals("[ok]", results.toString());
        assertEquals(3, var().sportBTDataList.size());
        assertEquals(3000, var().sportBTDataList.get(1).step);
        assertEquals(1700007200L, var().sportBTDataList.get(2).timeStamp);
    }

    @Test
    public void reminderAddedIsOnTheWatch() {
        ReminderBT reminder = new ReminderBT(4, 2, 0, 0, 0, 7, 30, 0, 0x1F, true, "");
        CommandSender.send(new ReminderCommand(cb, 6, (byte) 0, new ReminderBT(), null, reminder), 3, MAC);
        CommandSender.send(new ReminderCommand(cb, 1, 0x00, 4), 3, MAC);
        idle();
        assertEquals("[ok, ok]", results.toString());
        ReminderBT read = var().reminderBTDataList.get(0);
        assertEquals(7, read.hour);
        assertEquals(30, read.min);
        assertEquals(0x1F, read.cycle);
    }

    @Test
    public void musicKeyFromTheWatchReachesRemoteControl() {
        final List<String> calls = new ArrayList<>();
        RemoteControlSend.INSTANCE.registerRemoteControl((IRemoteControlCommand) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IRemoteControlCommand.class},
                (proxy, method, args) -> calls.add(method.getName())));
        watch.sendByItself(0x81, 0x01);
        watch.sendByItself(0x81, 0x07);
        idle();
        assertEquals("[setPhoneNextSong, startFindPhone]", calls.toString());
    }

    @Test
    public void unansweredWriteFailsAfterItsRetries() {
        watch.setSilent(true);
        VolumeCommand query = new VolumeCommand(cb, 1, 0);
        CommandSender.send(query, 1, MAC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[fail]", results.toString());
        assertEquals(query.getMaxSendCount(), watch.writeCount());
    }
}
