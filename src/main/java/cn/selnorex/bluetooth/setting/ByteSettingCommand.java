/*
 * Builds the 0x70/0x71 setting command, whose payload is one settingType byte followed by the
 * value bytes, sized by the caller's dataLen.
 */
package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class ByteSettingCommand extends BaseCommand {

    /**
     * 指定用户信息/锻炼目标/四色灯渐变/手机按键播放
     *
     * @param callback
     * @param dataLen   数据长度
     * @param settingType 配置类型
     * @param byteArray 配置值
     */
    public ByteSettingCommand(IBluetoothResultCallback callback, int dataLen, byte settingType, byte[] byteArray) {
        super(callback, (byte) 0x70, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // dataLen fixes the payload size: with dataLen 5 and a 2-byte value, bytes 3 and 4 stay
        // zero, while a dataLen under byteArray.length + 1 throws.
        byte[] data = new byte[dataLen];
        data[0] = settingType;
        System.arraycopy(byteArray, 0, data, 1, byteArray.length);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
