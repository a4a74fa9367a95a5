/*
 * Queries one goal, chosen by a type byte, under command code 0xA2, followed by four zero bytes.
 * The type is kept in goalType so that parseResponse knows which bluetoothVar goal field receives
 * the four-byte value from the reply, converted according to the goal kind.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class GoalsCommand extends BaseCommand
{
    /**
     * The requested goal kind; parseResponse switches on this, not on anything in the reply.
     */
    private byte goalType;
    public GoalsCommand(IBluetoothResultCallback iBluetoothResultCallback, byte type)
    {
        super(iBluetoothResultCallback, (byte) 0xA2);

        byte[] data = new byte[5];
        data[0] = type;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 0x00;
        super.setContent(data);

        goalType = type;
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        int retCode = 1;

        // The whole array must be exactly 5 bytes, a type byte plus a 4-byte value; the length
        // argument is not consulted.
        if (bytes.length == 5)
        {
            byte[] values = new byte[4];
            System.arraycopy(bytes, 1, values, 0, 4);

            int target = ByteUtils.bytesToInt(values, 0);

            // All four goal fields are zeroed first, so only the requested one holds a value
            // afterwards. An unlisted goalType leaves them all at zero but still returns 0.
            bluetoothVar.sleepGoalsValue = bluetoothVar.calorieGoalsValue = bluetoothVar.distanceGoalsValue = bluetoothVar.stepGoalsValue = 0;
            switch (goalType)
            {
                case (byte) 0x81:
                    bluetoothVar.calorieGoalsValue = target;
                    break;

                case (byte) 0x82:

                    // With unit 0 the value is divided by 1000 and rounded; otherwise it is
                    // divided by 1609.344. For example, 5000 gives 5 with unit 0 and 3 otherwise.
                    if (bluetoothVar.unit == 0)
                    {
                        bluetoothVar.distanceGoalsValue = Math.round(target / 1000f);
                    }
                    else
                    {
                        bluetoothVar.distanceGoalsValue = (int) Math.round(target / 1609.344d);
                    }
                    break;

                case (byte) 0x86:
                    // Integer division truncates; for example, 450 becomes 7.
                    bluetoothVar.sleepGoalsValue = target / 60;
                    break;

                case (byte) 0x85:
                    bluetoothVar.stepGoalsValue = target;
                    break;
            }
            retCode = 0;
        }
        else
        {
            retCode = 1;
        }

        return retCode;
    }
}
