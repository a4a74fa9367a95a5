/*
 * Queries one device-information field, chosen by a type byte, under command code 0x03.
 * parseResponse then decodes the reply into bluetoothVar according to the command type it is
 * given. Type 0x02 becomes a hex string, 0x04 and 0x08 become US-ASCII text, and 0x09 becomes a
 * dotted version string.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Arrays;

public class DeviceVersionCommand extends BaseCommand
{
    /**
     * 查询设备版本信息
     *
     * @param iBluetoothResultCallback 回调
     * @param type                     类型 0x02:设备类型,0x04:手表ID,0x08:硬件版本,0x09:软件版本
     */
    public DeviceVersionCommand(IBluetoothResultCallback iBluetoothResultCallback, byte type)
    {
        super(iBluetoothResultCallback, (byte) 0x03);
        byte[] data = new byte[1];
        data[0] = type;

        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {

        Logger.log("DeviceVersion", "parse6EBytesArray:" + ByteUtils.bytesToHexString(bytes));

        // Return codes: -4 without bluetoothVar, 1 for an empty payload, 0 after decoding, and -1
        // only when decoding throws.
        int retCode = -1;
        if (bluetoothVar == null)
        {
            return -4;
        }

        if (length > 0)
        {
            try
            {
                // A command type not listed here falls through the switch and still returns 0
                // without touching any state.
                switch (commandType)
                {
                    case 0x02:    //  设备类型
                        String deviceType = ByteUtils.bytesToHexString(bytes);
                        bluetoothVar.deviceType = deviceType;
                        break;

                    case 0x04:
                        // Only the first length bytes are decoded. The String constructor that
                        // takes a charset name can throw, and the catch below turns that into -1.
                        String watchId = new String(Arrays.copyOfRange(bytes, 0, length), "US-ASCII");
                        bluetoothVar.watchID = watchId;
                        break;

                    case 0x08:
                        String hardwareVersion = new String(Arrays.copyOfRange(bytes, 0, length), "US-ASCII");
                        bluetoothVar.hardwareVersion = hardwareVersion;
                        break;

                    case 0x09:
                        String version = "";
                        // Every byte of the array, not just the first length bytes, becomes a
                        // signed decimal part followed by a dot. For example, {1, 2, 10} builds
                        // "1.2.10." and the substring below removes the trailing dot.
                        for (byte b : bytes)
                        {
                            version = version + (int) b + ".";
                        }
                        bluetoothVar.softVersion = version.substring(0, version.length() - 1);
                        Logger.log("DeviceVersion", "blutoothVar.softVersion:" + bluetoothVar.softVersion);
                        break;
                }
                retCode = 0;
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            retCode = 1;
        }
        return retCode;
    }
}
