package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：指针相关
 */
public class HandPositionCommand extends BaseCommand {

    /**
     * 以CAL_OPER类型进入指针校正模式
     *
     * @param callback
     * @param dataLen       数据长度
     * @param calibrationId 取值：0 : 开始校正1 : 停止校正2 : 小时（分）针向前走1步（1/120圈）3 : 小时（分）针向后走1步（1/120圈）4 : 进入睡眠状态
     */
    public HandPositionCommand(IBluetoothResultCallback callback, int dataLen, int calibrationId) {
        super(callback, (byte) 0xEF, (byte) 0x70);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // The whole payload is calibrationId spread over dataLen bytes, so dataLen also sets the
        // width of the id field.
        byte[] data = ByteUtils.intToBytesLength(calibrationId, dataLen);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

    /**
     * 读取当前校正位置，该命令只有在处于校正模式下才能使用
     *
     * @param callback     请求事件
     * @param dataLen      数据长度
     * @param privateId    2 bytes，写在偏移0
     * @param offsetAngle  ： Offset位置（相对于12点的位置） 2 bytes, 单位0.1度, 0 ~360度，误差范围 ±0.05度
     * @param currentAngle 取值0x00: 根据offset设置值2bytes, 单位0.1度, 取值范围同上述 Offset位置.
     * @param offsetUnit   微调单位位置，建议0.5度。 2 bytes, 单位0.1度, 0 ~360度，误差范围 ±0.05度；
     */
    public HandPositionCommand(IBluetoothResultCallback callback, int dataLen, byte[] privateId, byte[] offsetAngle, byte[] currentAngle, byte[] offsetUnit) {
        super(callback, (byte) 0xEF, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // Four 2-byte fields at offsets 0, 2, 4 and 6; dataLen must be at least 8 and each array
        // must hold at least 2 bytes.
        byte[] data = new byte[dataLen];
        System.arraycopy(privateId, 0, data, 0, 2);
        System.arraycopy(offsetAngle, 0, data, 2, 2);
        System.arraycopy(currentAngle, 0, data, 4, 2);
        System.arraycopy(offsetUnit, 0, data, 6, 2);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

    @Override
    public int parseResponse(int len, byte[] array) {
        if (result == null) {
            return -4;
        }
        int ret = -1;
        if (len >= 8) {
            // Reads four 2-byte values at offsets 0, 2, 4 and 6; a shorter response fails.
            result.minCurPosition = (int) ByteUtils.bytesToLong(array, 0, 1);
            result.hourCurPosition = (int) ByteUtils.bytesToLong(array, 2, 3);
            result.minOffsetPosition = (int) ByteUtils.bytesToLong(array, 4, 5);
            result.hourOffsetPosition = (int) ByteUtils.bytesToLong(array, 6, 7);
            ret = 0;
        }
        return ret;
    }

}
