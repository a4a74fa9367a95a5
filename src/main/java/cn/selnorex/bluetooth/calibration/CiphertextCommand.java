package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：密码相关
 */
public class CiphertextCommand extends BaseCommand {

    /**
     * 复位或回复出厂设置(复位步数头晕清零)
     *
     * @param callback
     * @param dataLen  : 数据长度
     * @param resetId  取值：
     *                 7：复位设备（联动重启）
     *                 4：复位手环（消除/查找设备之外的所有用户配置和记录，联动重启）
     *                 6：恢复出厂设置（联动重启）
     * @param pwdArray 密码
     */
    public CiphertextCommand(IBluetoothResultCallback callback, int dataLen, int resetId, byte[] pwdArray) {
        // Opcode pair 0xB8/0x70 is fixed for every reset request built here.
        super(callback, (byte) 0xB8, (byte) 0x70);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        // The payload is sized by dataLen, not by the password, so dataLen must be at least 1 plus
        // the password length or the arraycopy throws; unused tail bytes stay zero.
        byte[] data = new byte[dataLen];
        data[0] = (byte) resetId;
        // A null or empty password sends just the resetId followed by zero padding.
        if (pwdArray != null && pwdArray.length > 0) {
            System.arraycopy(pwdArray, 0, data, 1, pwdArray.length);
        }
        super.setContentLen(tempLen);
        super.setContent(data);
    }

    /**
     * 设置密码
     *
     * @param callback
     * @param dataLen   数据长度
     * @param valid     valid Valid: 1bit //0x00：Disable，0x01：Enable
     * @param type      密码类型
     * @param len       密码长度
     * @param bt1       第一个byte数
     * @param bt2       第二个byte数
     * @param bt3       第三个byte数
     * @param bt4       第四个byte数
     * @param resetPswd true：设置密码，false：修改密码
     */
    public CiphertextCommand(IBluetoothResultCallback callback, int dataLen, int valid, int type, int len, byte bt1, byte bt2, byte bt3, byte bt4, boolean resetPswd) {
        // resetPswd picks the first opcode byte: 0xB8 when setting a password, 0xD8 when changing
        // one.
        super(callback, resetPswd ? (byte) 0xB8 : (byte) 0xD8, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = (byte) valid;
        data[1] = (byte) type;
        data[2] = (byte) len;
        // Password bytes are written only for a length of exactly 4; any other len leaves offsets
        // 3 to 6 zero, and dataLen must be at least 7 in that case.
        if (len == 4) {
            data[3] = bt1;
            data[4] = bt2;
            data[5] = bt3;
            data[6] = bt4;
        }
        super.setContentLen(tempLen);
        super.setContent(data);
    }

    @Override
    public int parseResponse(int len, byte[] array) {
        // Returns -4 when there is no result object to fill.
        if (result == null) {
            return -4;
        }
        int ret = -1;
        if (len > 0) {
            //设置密码或修改密码
            if (array[0] == 0x00) {
                result.ciphertextArray = new byte[array.length - 2];
                System.arraycopy(array, 2, result.ciphertextArray, 0, result.ciphertextArray.length);
            }
            // Any non-empty response counts as handled, even a nonzero status.
            ret = 0;
        }
        return ret;
    }

}
