/*
 * Requests the personal profile with command 0x14 and payload byte 1, then decodes a content type
 * 11 reply into sex, age, height and weight. Other types return 2, and an empty reply returns -1.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Calendar;

public class PersonalInfoRequest extends BaseCommand {
    public PersonalInfoRequest(IBluetoothResultCallback result) {
        super(result, (byte) 0x14);
        setData(new byte[]{1});
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        if (this.result == null) {
            return -4;
        }
        int ret = -1;
        if (contentType != 11) {
            return 2;
        }
        if (length > 0) {
            this.result.sex = content[0];
            // Bytes 1 and 2 hold a birth year, which is turned back into an age. Bytes 3 and 4 are
            // skipped, matching the fixed bytes UserProfileSetting writes.
            this.result.age = Calendar.getInstance().get(Calendar.YEAR) - ((int) ByteUtils.bytesToLong(content, 1, 2));
            this.result.height = content[5] & 255;
            // Weight is in hundredths, so 6550 becomes 65.5.
            this.result.weight = ((float) ByteUtils.bytesToLong(content, 6, 7)) / 100.0f;
            ret = 0;
        }
        return ret;
    }
}
