package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：主题色,修改心率告警
 */
public class ByteSettingVariantCommand extends BaseCommand {

    /**
     * 修改心率告警
     *
     * @param callback
     * @param dataLen      数据长度
     * @param settingId    主题配值： 0 – Red（默认）， 1 – Orange， 2 – Blue
     * @param array        String类型的 汉字替换掉 这里传byte数组
     */
    public ByteSettingVariantCommand(IBluetoothResultCallback callback, int dataLen, byte settingId, byte[] array) {
        super(callback, (byte) 0x71, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = settingId;
        // settingId goes at offset 0 and array from offset 1; dataLen must cover array.length + 1
        // bytes.
        System.arraycopy(array, 0, data, 1, array.length);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
