/*
 * Receives a raw byte array of device data through one method.
 */
package cn.selnorex.bluetooth.interfaces;

/**
 * 设备主动上报数据的监听
 */
public interface IListenDeviceDataCallback
{
    void getDeviceData(byte[] data);
}
