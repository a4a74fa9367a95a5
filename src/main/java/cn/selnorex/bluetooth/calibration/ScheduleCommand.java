package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：设置表盘时间
 */
public class ScheduleCommand extends BaseCommand {

    /**
     * 设置表盘时间
     *
     * @param callback
     * @param dataLen    : 数据长度
     * @param operate    : 1 : 确定时间(16-bit)
     * @param modeSelect : 表盘 : 1 byte, F0h : Schedule
     * @param timeData   : 时间 : 2bytes
     * @param isNewVersion true：ID1为0xB6，false：ID1为0xD6
     */
    public ScheduleCommand(IBluetoothResultCallback callback, int dataLen, int operate, int modeSelect, int timeData, boolean isNewVersion) {
        // isNewVersion picks the first opcode byte: 0xB6 when true, 0xD6 when false.
        super(callback, isNewVersion ? (byte) 0xB6 : (byte) 0xD6, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = (byte) operate;
        data[1] = (byte) modeSelect;
        // The time is packed into 2 bytes at offset 2, after operate and modeSelect, so dataLen
        // must be at least 4.
        byte[] timeValue = ByteUtils.intToBytesLength(timeData, 2);
        System.arraycopy(timeValue, 0, data, 2, timeValue.length);
        super.setContentLen(tempLen);
        super.setContent(data);
    }


}
