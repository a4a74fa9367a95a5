/*
 * Queries and sets the time screen layout flags and stores each reply byte, read as unsigned, in
 * its own deviceSettings field. The set form always sends eight bytes. The reply is accepted in a
 * five-byte form, or in the full eight-byte form that also carries background, sport data and
 * username settings.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置时间界面格式
 */
public class TimeSurfaceCommand extends BaseCommand {

    public TimeSurfaceCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x05, (byte) 0x70);
        // The header encodes dataLength in two bytes, and paramsType fills a body of dataLength
        // bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 日期格式, 时间格式, 电量显示, 农历, 屏幕格式, 背景样式, 运动数据显示, 用户名显示
     */
    public TimeSurfaceCommand(IBluetoothResultCallback callback, int dataLength, byte clockType, byte m, byte w, byte sn, byte cr, byte isTo, byte tir, byte isTp) {
        // The eight arguments go into the body in parameter order, matching the reply layout read
        // by parseResponse, so the header's dataLength should describe 8 bytes.
        super(callback, (byte) 0x05, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{clockType, m, w, sn, cr, isTo, tir, isTp});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // -4 without a settings object, and -1 for replies shorter than 5 bytes.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength >= 5) {
            // The first five bytes are date format, time format, battery display, lunar display
            // and screen format, in that order.
            deviceSettings.dateFormat = dataBytes[0] & 0xFF;
            deviceSettings.timeFormat = dataBytes[1] & 0xFF;
            deviceSettings.batteryShow = dataBytes[2] & 0xFF;
            deviceSettings.lunarFormat = dataBytes[3] & 0xFF;
            deviceSettings.screenFormat = dataBytes[4] & 0xFF;
            // Only an exact 8-byte reply updates the last three fields. A 6 or 7 byte reply, like
            // a 5 byte one, leaves their previous values untouched.
            if (dataLength == 8) {
                deviceSettings.backgroundStyle = dataBytes[5] & 0xFF;
                deviceSettings.sportDataShow = dataBytes[6] & 0xFF;
                deviceSettings.usernameFormat = dataBytes[7] & 0xFF;
            }
            result = 0;
        }
        return result;
    }
}
