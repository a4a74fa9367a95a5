/*
 * Sends one command to several devices by adding the same BaseCommand object to the queue of each
 * known MAC.
 */
package cn.selnorex.bluetooth;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 把命令放入各设备的命令队列
 */
public class CommandSender
{
    /**
     * @param command 命令
     * @param timeOut 应答超时 (秒, 1-60; 其它值用默认 3 秒)
     * @param macs    设备地址; 未连接的设备直接 onFail
     */
    public static void send(BaseCommand command, int timeOut, String... macs)
    {
        // A null command or a null MAC array returns without any callback.
        if (command == null || macs == null)
        {
            return;
        }
        for (String mac : macs)
        {
            // A null or unknown MAC gets onFail with that MAC. A known but disconnected device is
            // queued and waits for onReady.
            DeviceConnection connection = mac == null ? null : BluetoothLeService.deviceConnections.get(mac);
            if (connection == null)
            {
                IBluetoothResultCallback callback = command.getCallback();
                if (callback != null)
                {
                    callback.onFail(mac);
                }
                continue;
            }
            // The same instance goes into every queue, so its one callback hears from each device,
            // told apart by the mac argument.
            connection.commandQueue.add(command, timeOut);
        }
    }
}
