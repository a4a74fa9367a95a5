/*
 * Builds command 0xB2 carrying a device name as a fixed 52-byte payload, and checks the reply with
 * parseCommon against 0xB2.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设备名称设置
 */

public class DeviceNameSetting extends BaseCommand {
    public DeviceNameSetting(IBluetoothResultCallback result, String deviceName) {
        super(result, (byte) 0xB2);
        byte[] sendData = new byte[52];
        try {
            byte[] deviceNameBytes = deviceName.getBytes("utf-8");
            // Shorter names are zero-padded. A name over 52 UTF-8 bytes makes arraycopy throw
            // before it copies anything, so after the catch the payload stays all zeros.
            System.arraycopy(deviceNameBytes, 0, sendData, 0, deviceNameBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0xB2);
    }
}
