/*
 * Reads or writes the device clock. The query constructor sends a length-prefixed parameter type.
 * The set constructor lays out the year, the date and time fields, a sub-second byte and four more
 * single-byte values at fixed offsets. parseResponse accepts only a seven-byte reply and turns it
 * into a date string through ByteUtils.bytesToDateString.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置或查询设备的日期和时间
 */
public class DateTimeCommand extends BaseCommand {

    public DateTimeCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x04, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        Logger.log(TAG, "\u67e5\u8be2 : \u51c6\u5907\u83b7\u53d6\u8bbe\u5907\u65f6\u95f4...");
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    public DateTimeCommand(IBluetoothResultCallback callback, int dataLength,
                           int year, int month, int day, int hour, int minute, int second, int ssOfMilliSecond,
                           int app1OfEvery7pointBag, int app2OfEvery7pointBag,
                           int app3OfEvery7pointBag, int app4OfEvery7pointBag) {
        // 0x71 marks the set form; the query constructor above uses 0x70 with the same first byte.
        super(callback, (byte) 0x04, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The fixed layout writes through offset 11, so dataLength must be at least 12 or
        // arraycopy throws IndexOutOfBoundsException; any bytes past offset 11 stay zero.
        byte[] dataBytes = new byte[dataLength];

        // The year is the only two-byte field and sits at offsets 0 and 1; every other value is
        // encoded into one byte.
        byte[] yearValue = ByteUtils.intToBytesLength(year, 2);
        byte[] monthValue = ByteUtils.intToBytesLength(month, 1);
        byte[] dayValue = ByteUtils.intToBytesLength(day, 1);
        byte[] hourValue = ByteUtils.intToBytesLength(hour, 1);
        byte[] minuteValue = ByteUtils.intToBytesLength(minute, 1);
        byte[] secondValue = ByteUtils.intToBytesLength(second, 1);
        byte[] ssOfSecondValue = ByteUtils.intToBytesLength(ssOfMilliSecond, 1);
        byte[] app1Value = ByteUtils.intToBytesLength(app1OfEvery7pointBag, 1);
        byte[] app2Value = ByteUtils.intToBytesLength(app2OfEvery7pointBag, 1);
        byte[] app3Value = ByteUtils.intToBytesLength(app3OfEvery7pointBag, 1);
        byte[] app4Value = ByteUtils.intToBytesLength(app4OfEvery7pointBag, 1);
        /* YYYY */
        System.arraycopy(yearValue, 0, dataBytes, 0, 2);
        /* MM */
        System.arraycopy(monthValue, 0, dataBytes, 2, 1);
        /* DD */
        System.arraycopy(dayValue, 0, dataBytes, 3, 1);
        /* HH */
        System.arraycopy(hourValue, 0, dataBytes, 4, 1);
        /* MM */
        System.arraycopy(minuteValue, 0, dataBytes, 5, 1);
        /* SS */
        System.arraycopy(secondValue, 0, dataBytes, 6, 1);
        /* SS OF Second */
        System.arraycopy(ssOfSecondValue, 0, dataBytes, 7, 1);
        /* Every 7-point bag */
        System.arraycopy(app1Value, 0, dataBytes, 8, 1);
        // The four extra values fill offsets 8 through 11 in argument order.
        System.arraycopy(app2Value, 0, dataBytes, 9, 1);
        System.arraycopy(app3Value, 0, dataBytes, 10, 1);
        System.arraycopy(app4Value, 0, dataBytes, 11, 1);

        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings; any reply length other than 7 gives -1 and leaves dateTime
        // unchanged.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength == 7) {
            // Decoding starts at offset 0 of the reply, and the resulting string is also logged.
            deviceSettings.dateTime = ByteUtils.bytesToDateString(dataBytes, 0);
            Logger.log(TAG, "\u67e5\u8be2\u8fd4\u56de : \u8bbe\u5907\u7684\u65f6\u95f4\u662f:" + deviceSettings.dateTime);
            result = 0;
        }
        return result;
    }
}
