/*
 * Front end to the shared connection table in BluetoothLeService. connect checks the MAC, finds an
 * adapter, and creates or reuses one DeviceConnection per MAC before starting its GATT link.
 * disConnect removes the entry and tears the link down. The running flag is only a boolean kept
 * here, and endService disconnects every known MAC before clearing it. Each lower-camel twin
 * (start, stop, reconnect, disconnect, isConnected, hasBeenConnected, isRunning) simply forwards
 * to its counterpart.
 */
package cn.selnorex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.bluetooth.convert.Logger;

/**
 * 连接管理: 服务启停, 按 MAC 连接/重连/断开, 连接状态
 */
public enum BluetoothConnectionManager
{
    INSTANCE;

    private static final String TAG = "BluetoothConnectionManager";

    public void startService()
    {
        BluetoothLeService.running = true;
    }

    public void start()
    {
        startService();
    }

    public void endService()
    {
        // disConnect removes entries while this loop walks the key set; the ConcurrentHashMap
        // key-set iterator allows that without throwing.
        for (String mac : BluetoothLeService.deviceConnections.keySet())
        {
            disConnect(mac);
        }
        BluetoothLeService.running = false;
    }

    public void stop()
    {
        endService();
    }

    public boolean isServiceRunning()
    {
        return BluetoothLeService.running;
    }

    public boolean isRunning()
    {
        return isServiceRunning();
    }

    /**
     * @param autoConnect 断开后由系统自动重连
     * @param rescan      未使用: 连接按 MAC 直接进行
     */
    public void connect(String mac, boolean autoConnect, boolean rescan)
    {
        Context context = BluetoothAppContext.INSTANCE.getContext();
        // An empty or invalid MAC, or a context never set through BluetoothAppContext.init,
        // returns silently with no callback and no event.
        if (TextUtils.isEmpty(mac) || context == null || !BluetoothAdapter.checkBluetoothAddress(mac))
        {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the system service cannot be obtained.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
        {
            return;
        }
        if (!BluetoothLeService.running)
        {
            // Connecting marks the service running as a side effect, so endService is what clears
            // it again.
            startService();
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // Reusing an existing entry keeps its command queue, so commands added while the device
        // was disconnected are sent once it becomes ready.
        DeviceConnection connection = BluetoothLeService.deviceConnections.get(mac);
        if (connection == null)
        {
            connection = new DeviceConnection(mac);
            BluetoothLeService.deviceConnections.put(mac, connection);
        }
        Logger.log(TAG, "connect " + mac);
        connection.connect(context, device, autoConnect);
    }

    public boolean reConnect(String mac)
    {
        // Returns false only for an unknown MAC. A connected device returns true without doing
        // anything, and a disconnected one reconnects with its earlier autoConnect setting.
        DeviceConnection connection = TextUtils.isEmpty(mac) ? null : BluetoothLeService.deviceConnections.get(mac);
        if (connection == null)
        {
            return false;
        }
        if (!connection.isConnected())
        {
            connect(mac, connection.isAutoConnect(), false);
        }
        return true;
    }

    public boolean reconnect(String mac)
    {
        return reConnect(mac);
    }

    public void disConnect(String mac)
    {
        // The entry is removed before the link is closed, so CommandSender fails later sends to
        // this MAC at once instead of queueing them.
        DeviceConnection connection = TextUtils.isEmpty(mac) ? null : BluetoothLeService.deviceConnections.remove(mac);
        if (connection != null)
        {
            connection.disconnect();
        }
    }

    public void disconnect(String mac)
    {
        disConnect(mac);
    }

    public boolean isConnect(String mac)
    {
        DeviceConnection connection = TextUtils.isEmpty(mac) ? null : BluetoothLeService.deviceConnections.get(mac);
        return connection != null && connection.isConnected();
    }

    public boolean isConnected(String mac)
    {
        return isConnect(mac);
    }

    public boolean isHasBeenConnected(String mac)
    {
        // The set is filled in DeviceConnection.onReady and is not emptied on disconnect, so this
        // stays true afterwards.
        return !TextUtils.isEmpty(mac) && BluetoothLeService.hasBeenConnected.contains(mac);
    }

    public boolean hasBeenConnected(String mac)
    {
        return isHasBeenConnected(mac);
    }
}
