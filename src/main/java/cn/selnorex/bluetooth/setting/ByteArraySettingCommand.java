package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：设置单位系统和效果
 */
public class ByteArraySettingCommand extends BaseCommand {

    /**
     * 设置单位系统和效果
     *
     * @param callback
     * @param dataLen  : 数据长度
     * @param key      type:1 byte, 编号 0 : Time  1 : Distance 2 : Temperature 1个字节 数据长度

     * @param value    type:1 byte 取值为0或1  1bit, 12Hour/24Hour
     */
    public ByteArraySettingCommand(IBluetoothResultCallback callback, int dataLen, byte key, byte[] value) {
        super(callback, (byte) 0x74, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // Layout is key at offset 0 followed by value; dataLen must be at least value.length + 1.
        byte[] data = new byte[dataLen];

        data[0] = key;

        System.arraycopy(value, 0, data, 1, value.length);

        super.setContentLen(tempLen);
        super.setContent(data);
    }


}
