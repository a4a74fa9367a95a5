/*
 * Builds the 0x75/0x71 alarm-setting command: the alarm number leads a dataLen-byte payload, the
 * caller's alarm bytes follow it, and the two-byte encoded length is stored with the payload.
 */
package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：设置闹钟
 */
public class AlarmSettingCommand extends BaseCommand {

    /**
     * 设置闹钟
     *
     * @param callback
     * @param dataLen  数据长度
     * @param alarmNo  闹钟序号，编码方式：0~4，关闭所有闹钟
     * @param array    闹钟数据
     */
    public AlarmSettingCommand(IBluetoothResultCallback callback, int dataLen, byte alarmNo, byte[] array) {
        super(callback, (byte) 0x75, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = alarmNo;
        // The alarm bytes start at index 1, so dataLen must be at least array.length + 1 or
        // arraycopy throws; with dataLen 8 and 5 alarm bytes, the last two bytes stay zero.
        System.arraycopy(array, 0, data, 1, array.length);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
