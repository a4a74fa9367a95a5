/*
 * Builds profile commands for personal data under profile code 0x30, with sub-codes 0x70 and 0x71.
 * Each command carries an explicit two-byte length field followed by its content.
 * parseProfileResponse decodes a five-byte reply into sex, age, height and weight on bluetoothVar.
 */
package cn.selnorex.bluetooth.profile;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class PersonalInfoCommand extends BaseCommand
{
    /**
     * Encodes value into len bytes, and sends len itself as the two-byte length field.
     */
    public PersonalInfoCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int value)
    {
        super(bluetoothResultCallback, (byte) 0x30, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contentBytes = ByteUtils.intToBytesLength(value, len);
        super.setLength(lengthBytes);
        super.setContent(contentBytes);
    }

    public PersonalInfoCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int sex, int age, int height, int weight)
    {
        super(bluetoothResultCallback, (byte) 0x30, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        // The content array has len bytes, but only the first five are filled, so len must be at
        // least 5 or the copies below throw. With len 5 the layout is sex, age, height, then
        // weight in two bytes.
        byte[] contentBytes = new byte[len];
        byte[] sexBytes = ByteUtils.intToBytesLength(sex, 1);
        byte[] ageBytes = ByteUtils.intToBytesLength(age, 1);
        byte[] heightBytes = ByteUtils.intToBytesLength(height, 1);
        byte[] weightBytes = ByteUtils.intToBytesLength(weight, 2);
        System.arraycopy(sexBytes, 0, contentBytes, 0, 1);
        System.arraycopy(ageBytes, 0, contentBytes, 1, 1);
        System.arraycopy(heightBytes, 0, contentBytes, 2, 1);
        System.arraycopy(weightBytes, 0, contentBytes, 3, 2);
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
        if (totallength == 5)
        {
            // Single bytes are masked with 0xFF so that values 128-255 stay positive.
            bluetoothVar.sex = bytes[0] & 0xFF;
            bluetoothVar.age = bytes[1] & 0xFF;
            bluetoothVar.height = bytes[2] & 0xFF;
            // Weight is read by ByteUtils.bytesToLong from byte 3 onward. Any totallength other
            // than 5 returns -1 and stores nothing.
            bluetoothVar.weight = ByteUtils.bytesToLong(bytes, 3, 4);
            retCode = 0;
        }

        return retCode;
    }
}
