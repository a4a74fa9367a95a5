/*
 * Owns one GATT link to a device. connect opens it. Then, on the main looper, the callback
 * discovers services, takes the write and notify characteristics of the command service and turns
 * on notifications through the CCC descriptor. When that write completes, the link is marked ready
 * and the command queue starts. Notifications are put back together into frames in onNotify and
 * offered first to the CommandQueue as replies, then to RemoteControlSend and ListenDeviceData as
 * unsolicited data. OTA-service traffic skips this path and goes out as BluetoothEvents. A
 * disconnect, local or remote, fails the queued commands and posts a disconnected event.
 */
package cn.selnorex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.implement.ListenDeviceData;
import cn.selnorex.bluetooth.implement.RemoteControlSend;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

/**
 * 一个设备的 GATT 连接: 服务发现, 打开通知, 写命令, 收帧 (应答交给命令队列, 主动上报交给监听)
 */
public class DeviceConnection
{
    private static final String TAG = "DeviceConnection";

    public final String mac;
    public final BluetoothVar bluetoothVar = new BluetoothVar();
    public final CommandQueue commandQueue = new CommandQueue(this);
    /**
     * This is the same queue object as commandQueue, under a second name.
     */
    public final CommandQueue commandManager = commandQueue;

    /**
     * GATT callbacks arrive on a binder thread; posting the work here keeps connection state on
     * the main thread, where CommandQueue also runs its handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean connected;
    private boolean autoConnect;
    /** 支持的服务: 0 命令服务, 1 OTA 服务 */
    private Boolean[] supportService = new Boolean[]{false, false};
    /**
     * Holds a partial 6F frame between notifications and is reset on disconnect.
     */
    private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();

    public DeviceConnection(String mac)
    {
        this.mac = mac;
    }

    public Boolean[] getSupportService()
    {
        return supportService;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public BluetoothGatt getGatt()
    {
        return gatt;
    }

    public boolean isAutoConnect()
    {
        return autoConnect;
    }

    void connect(Context context, BluetoothDevice device, boolean autoConnect)
    {
        this.autoConnect = autoConnect;
        // Closing first releases the old client, so a repeated connect never leaves two GATT
        // clients for one device.
        if (gatt != null)
        {
            gatt.close();
        }
        // With autoConnect true, the system connects again by itself once the device is back in
        // range.
        gatt = device.connectGatt(context, autoConnect, gattCallback);
    }

    void disconnect()
    {
        autoConnect = false;
        if (gatt != null)
        {
            gatt.disconnect();
            // Once the client is closed its disconnect callback may never arrive, so cleanup runs
            // directly below.
            gatt.close();
        }
        onDisconnected();
    }

    boolean write(byte[] leaf)
    {
        // Before discovery finishes, or after a disconnect, writeCharacteristic is null and the
        // write returns false.
        if (gatt == null || writeCharacteristic == null)
        {
            return false;
        }
        writeCharacteristic.setValue(leaf);
        // true means the stack accepted the write, not that the device received it.
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    private void onDisconnected()
    {
        // The event fires only on a change from connected to disconnected, so a failed connect or
        // a second call posts nothing, while failAll still runs every time.
        boolean wasConnected = connected;
        connected = false;
        writeCharacteristic = null;
        frameBuffer.reset();
        commandQueue.failAll();
        if (wasConnected)
        {
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GATT_DISCONNECTED, mac, null));
        }
    }

    private void onReady()
    {
        connected = true;
        // Recorded only after notifications are set up, not on the raw GATT connect.
        BluetoothLeService.hasBeenConnected.add(mac);
        Logger.log(TAG, mac + " ready");
        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GATT_CONNECTED, mac, null));
        // Sends any command queued while the link was down.
        commandQueue.next();
    }

    /** 通知数据可能分成多个包: 6F 帧按长度字段拼接, 6E 帧一个通知一帧 */
    void onNotify(byte[] value)
    {
        if (value == null || value.length == 0)
        {
            return;
        }
        // A first packet that does not start with 6F, such as a 6E frame, is passed on whole.
        // Anything starting with a 6F head is buffered until it is complete.
        if (frameBuffer.size() == 0 && value[0] != BaseCommand.FRAME_HEAD)
        {
            onFrame(value);
            return;
        }
        frameBuffer.write(value, 0, value.length);
        byte[] buffered = frameBuffer.toByteArray();
        // At least 5 bytes are needed to read the length field; fewer wait for the next
        // notification.
        while (buffered.length >= 5)
        {
            // The length field is little-endian in bytes 3-4, and adding 6 covers the head, key,
            // tag, both length bytes and the end byte. For example, 02 00 gives an 8-byte frame,
            // so a 20-byte notification holding it leaves 12 bytes for the next pass.
            int total = ((buffered[3] & 0xFF) | ((buffered[4] & 0xFF) << 8)) + 6;
            if (buffered.length < total)
            {
                break;
            }
            byte[] frame = new byte[total];
            System.arraycopy(buffered, 0, frame, 0, total);
            byte[] rest = new byte[buffered.length - total];
            System.arraycopy(buffered, total, rest, 0, rest.length);
            frameBuffer.reset();
            frameBuffer.write(rest, 0, rest.length);
            // One notification may hold several frames; they are split off in turn, and whatever
            // is left stays buffered.
            onFrame(frame);
            buffered = rest;
        }
    }

    private void onFrame(byte[] frame)
    {
        Logger.log(TAG, mac + " receive : " + ByteUtils.bytesToHexString(frame));
        // A reply to the command in flight is consumed here.
        if (commandQueue.onFrame(frame))
        {
            return;
        }
        // 设备主动发来的帧
        if (!RemoteControlSend.INSTANCE.dispatch(this, frame))
        {
            // Reached only when RemoteControlSend.dispatch returns false.
            ListenDeviceData.INSTANCE.dispatch(this, frame);
        }
    }

    /** OTA 服务的特征: 它的写回调与通知交给 OtaUpgrader */
    private static boolean isOta(BluetoothGattCharacteristic characteristic)
    {
        // A characteristic counts as OTA when its parent service has the OTA service UUID.
        return characteristic != null && characteristic.getService() != null
                && BluetoothLeService.OTA_SERVICE_UUID.equals(characteristic.getService().getUuid());
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState)
        {
            // States other than connected and disconnected, such as connecting, are ignored.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (newState == BluetoothProfile.STATE_CONNECTED)
                    {
                        // Readiness waits for discovery; the link is not marked connected yet.
                        g.discoverServices();
                    }
                    else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                    {
                        onDisconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    BluetoothGattService service = g.getService(BluetoothLeService.SERVICE_UUID);
                    // Recorded even when the command service is missing, so getSupportService can
                    // report a device that offers only OTA.
                    supportService = new Boolean[]{service != null, g.getService(BluetoothLeService.OTA_SERVICE_UUID) != null};
                    if (service == null)
                    {
                        Logger.log(TAG, mac + " no command service");
                        // Without the command service the link never becomes ready: connected
                        // stays false and queued commands keep waiting.
                        return;
                    }
                    writeCharacteristic = service.getCharacteristic(BluetoothLeService.WRITE_UUID);
                    BluetoothGattCharacteristic notify = service.getCharacteristic(BluetoothLeService.NOTIFY_UUID);
                    if (writeCharacteristic == null || notify == null)
                    {
                        // A missing characteristic also leaves the link not ready.
                        return;
                    }
                    // This turns on local delivery only; the device itself is told through the CCC
                    // descriptor write below.
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(BluetoothLeService.CCC_UUID);
                    if (descriptor != null)
                    {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // If the descriptor write starts, readiness waits for onDescriptorWrite.
                        // If the descriptor is missing or the write is refused, the link is marked
                        // ready at once.
                        if (g.writeDescriptor(descriptor))
                        {
                            return;
                        }
                    }
                    onReady();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status)
        {
            // OTA descriptor writes are reported straight from the callback thread. Any other
            // descriptor write marks the link ready once, whatever its status.
            if (isOta(descriptor.getCharacteristic()))
            {
                EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1532_SEND_CALLBACK, mac, null));
                return;
            }
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!connected)
                    {
                        onReady();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic)
        {
            // The value is copied before posting because the characteristic object can be
            // overwritten by the next notification.
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            final boolean ota = isOta(characteristic);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (ota)
                    {
                        // OTA notifications go out as they are, without frame reassembly or
                        // command matching.
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1531_AVAILABLE, mac, value));
                        return;
                    }
                    onNotify(value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status)
        {
            if (isOta(characteristic))
            {
                // Posted from the callback thread, not through the handler.
                EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DATA_1532_SEND_CALLBACK, mac, characteristic.getValue()));
            }
        }
    };
}
