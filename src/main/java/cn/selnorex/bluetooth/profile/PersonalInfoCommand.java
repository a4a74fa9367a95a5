package cn.selnorex.bluetooth.profile;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class PersonalInfoCommand extends BaseCommand
{
    public PersonalInfoCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int value)
    {
        super(bluetoothResultCallback, (byte) 0x30, (byte) 0x70);

        byte[] b1 = ByteUtils.intToBytesLength(len, 2);
        byte[] b2 = ByteUtils.intToBytesLength(value, len);
        super.setLength(b1);
        super.setContent(b2);
    }

    /**
     * Content layout: sex, age and height take one byte each at offsets 0 to 2, and weight takes
     * two bytes at offsets 3 and 4. len must be at least 5 or the copies throw. Any bytes past
     * offset 4 stay zero.
     */
    public PersonalInfoCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int sex, int age, int height, int weight)
    {
        super(bluetoothResultCallback, (byte) 0x30, (byte) 0x71);

        byte[] b1 = ByteUtils.intToBytesLength(len, 2);
        byte[] b2 = new byte[len];
        byte[] temp1 = ByteUtils.intToBytesLength(sex, 1);
        byte[] temp2 = ByteUtils.intToBytesLength(age, 1);
        byte[] temp3 = ByteUtils.intToBytesLength(height, 1);
        byte[] temp4 = ByteUtils.intToBytesLength(weight, 2);
        System.arraycopy(temp1, 0, b2, 0, 1);
        System.arraycopy(temp2, 0, b2, 1, 1);
        System.arraycopy(temp3, 0, b2, 2, 1);
        System.arraycopy(temp4, 0, b2, 3, 2);
        super.setLength(b1);
        super.setContent(b2);
    }

    @Override
    public int parseProfileResponse(int totallength, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }

        int retCode = -1;
        // Only a five-byte reply is parsed. Any other length returns -1 and leaves the stored
        // profile unchanged.
        if (totallength == 5)
        {
            // The one-byte fields are read unsigned, so a height byte of 0xB4 becomes 180.
            bluetoothVar.sex = bytes[0] & 0xFF;
            bluetoothVar.age = bytes[1] & 0xFF;
            bluetoothVar.height = bytes[2] & 0xFF;
            // Weight is decoded from offset 3 onward, where the set form writes it.
            bluetoothVar.weight = ByteUtils.bytesToLong(bytes, 3, 4);
            retCode = 0;
        }

        return retCode;
    }
}
