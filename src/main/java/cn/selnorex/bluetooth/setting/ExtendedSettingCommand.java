package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：扩展设置SetExtended Settings
 */
public class ExtendedSettingCommand extends BaseCommand {

    /**
     * 那些设置项在未同步前无效
     *
     * @param callback
     * @param dataLen   数据长度
     * @param bit0      bit0 ： 久坐提醒时间设置
     * @param bit1      bit1 ： 久坐提醒休息时间设置
     * @param bit2      bit2 ： 来电和短信声音控制
     * @param bit3      bit3 ： 夜间免打扰
     * @param range     range:4 bitone byte
     * @param reserve0  reserve0:=0 Byte
     * @param reserve1  reserve1:=0 Byte
     */
    public ExtendedSettingCommand(IBluetoothResultCallback callback,
                                  int dataLen,
                                  byte bit0, byte bit1, byte bit2, byte bit3,
                                  byte[] range,
                                  byte reserve0,
                                  byte reserve1
    ) {
        super(callback, (byte) 0x76, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = bit0;
        data[1] = bit1;
        data[2] = bit2;
        data[3] = bit3;
        // range starts at offset 4; dataLen must be at least range.length + 6. If it is smaller,
        // the two reserve bytes overwrite the end of range.
        System.arraycopy(range, 0, data, 4, range.length);
        // The reserve bytes are always the last two payload bytes, whatever the size of range.
        data[data.length - 2] = reserve0;
        data[data.length - 1] = reserve1;
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
