/*
 * Builds profile commands for the user name under profile code 0x32, with sub-codes 0x70 and 0x71.
 * The name form always sends a 16-byte field. parseProfileResponse decodes a 16-byte reply as
 * US-ASCII into bluetoothVar.userName.
 */
package cn.selnorex.bluetooth.profile;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Arrays;

public class UserNameCommand extends BaseCommand
{
    public UserNameCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int value)
    {
        super(bluetoothResultCallback, (byte) 0x32, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contentBytes = ByteUtils.intToBytesLength(value, len);
        super.setLength(lengthBytes);
        super.setContent(contentBytes);
    }

    public UserNameCommand(IBluetoothResultCallback bluetoothResultCallback, int len, String name)
    {
        super(bluetoothResultCallback, (byte) 0x32, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        // Shorter names are padded with zero bytes, and longer ones are cut to their first 16
        // bytes. getBytes uses the platform default charset, so a non-ASCII name can take more
        // bytes than it has characters.
        byte[] contentBytes = new byte[16];
        byte[] bName = name.getBytes();
        System.arraycopy(bName, 0, contentBytes, 0, bName.length > 16 ? 16 : bName.length);
        super.setLength(lengthBytes);
        super.setContent(contentBytes);
    }

    @Override
    public int parseProfileResponse(int totallength, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }

        int retCode = -1;
        // (byte) 0x10 is 16, and any other length returns 1. The decoded name keeps any zero
        // padding as NUL characters, and a decoding exception leaves -1.
        if (totallength == (byte) 0x10)
        {
            try
            {
                String name = new String(Arrays.copyOfRange(bytes, 0, totallength), "US-ASCII");
                bluetoothVar.userName = name;
                Logger.log(TAG, "userName : " + name);
                retCode = 0;
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            retCode = 1;
        }

        return retCode;
    }
}
