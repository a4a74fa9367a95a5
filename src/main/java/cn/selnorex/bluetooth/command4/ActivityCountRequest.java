/*
 * Asks the device for a record count with command 0x30, sending the caller's type as one byte,
 * then parses the reply into the shared callback object. A reply of content type 21 fills
 * sleepCount and returns 0, and type 18 fills sportCount and returns 6. Any other type returns -1,
 * and a missing callback returns -4.
 */
package cn.selnorex.bluetooth.command4;

import android.util.Log;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class ActivityCountRequest extends BaseCommand {
    public ActivityCountRequest(IBluetoothResultCallback result,int type) {
        super(result, (byte) 0x30);
        setData(new byte[]{(byte) type});
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        if (this.result == null) {
            return -4;
        }
        int ret = -1;
        // 18: 运动条数, 21: 睡眠条数
        if (contentType != 18 &&
            contentType != 21) {
            return -1;
        }
        // An empty reply of a valid type leaves both counts untouched and returns -1.
        if (length > 0) {
            int number = (int) ByteUtils.bytesToLong(content, 0, 3);
            switch (contentType) {
                case 21:
                    this.result.sleepCount = number;
                    ret = 0;
                    break;
                case 18:
                    this.result.sportCount = number;
                    ret = 6;
                    break;
            }
            Log.i("test28T", "条数:" + this.result.sportCount + " " + this.result.sleepCount);
        }
        return ret;
    }
}
