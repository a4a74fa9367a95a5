/*
 * Queries one version string from the device under key 0x03 and stores it in the deviceSettings
 * field that matches the requested type. parseResponse has only the reply bytes to go on, so it
 * routes the string by the type kept from the constructor.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询设备版本信息 (0 型号, 1 软件, 2 硬件, 3 协议, 4 功能, 5 软件扩展, 6 设备信息)
 */
public class DeviceVersionCommand extends BaseCommand {

    /**
     * Set once in the constructor, and the only input parseResponse uses to choose the target
     * field.
     */
    private int versionType;

    public DeviceVersionCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x03, (byte) 0x70);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
        versionType = paramsType;
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        // An empty reply returns 1 and leaves every field unchanged.
        if (dataLength <= 0) return 1;
        // Bytes are decoded as US-ASCII, so any byte above 0x7F becomes a replacement character.
        String version = new String(dataBytes, 0, dataLength, java.nio.charset.StandardCharsets.US_ASCII);
        switch (versionType) {
            case 0:
                deviceSettings.deviceType = version;
                break;
            case 1:
            // Types 1 and 5 both write softVersion, so a later reply overwrites an earlier one.
            // Unknown types go to otherVersion.
            case 5:
                deviceSettings.softVersion = version;
                break;
            case 2:
                deviceSettings.hardwareVersion = version;
                break;
            case 3:
                deviceSettings.commProtocol = version;
                break;
            case 4:
                deviceSettings.functionVersion = version;
                break;
            case 6:
                deviceSettings.deviceInfo = version;
                break;
            default:
                deviceSettings.otherVersion = version;
                break;
        }
        Logger.log(TAG, "version : " + version);
        return 0;
    }
}
