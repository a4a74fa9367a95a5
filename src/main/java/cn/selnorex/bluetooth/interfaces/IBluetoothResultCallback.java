/*
 * Reports whether a command succeeded or failed, passing the device's mac string either way.
 */
package cn.selnorex.bluetooth.interfaces;

/**
 * 命令结果回调
 */
public interface IBluetoothResultCallback
{
    void onSuccess(String mac);

    void onFail(String mac);
}
