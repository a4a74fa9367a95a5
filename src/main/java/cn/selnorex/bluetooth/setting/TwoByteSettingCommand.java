/*
 * Builds the 0x72/0x71 command that sends an hour byte and a minute byte as the first two payload
 * bytes.
 */
package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：2字节设置
 */
public class TwoByteSettingCommand extends BaseCommand {

    /**
     * 设置久坐提醒时间
     *
     * @param callback
     * @param dataLen      : 数据长度
     * @param hour         1byte小时
     * @param min          1byte分钟
     */
    public TwoByteSettingCommand(IBluetoothResultCallback callback, int dataLen, byte hour, byte min) {
        super(callback, (byte) 0x72, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // dataLen must be at least 2 or writing min throws; any bytes past index 1 stay zero, so
        // dataLen 4 with 9 and 30 sends 9, 30, 0, 0.
        byte[] data = new byte[dataLen];
        data[0] = hour;
        data[1] = min;
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
