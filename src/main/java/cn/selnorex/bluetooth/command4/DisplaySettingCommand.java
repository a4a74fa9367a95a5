/*
 * Reads or writes one display-settings bit field under command code 0x34: time format, unit, date
 * format and battery percentage. The query constructor sends 0xFF and sets isQuery, while the set
 * constructor packs its four arguments into one byte. parseResponse uses isQuery to decide whether
 * byte 1 of the reply is a settings value to unpack into bluetoothVar or an acknowledgement
 * status.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class DisplaySettingCommand extends BaseCommand
{
    /**
     * Fixed by whichever constructor ran, and read only in parseResponse.
     */
    private boolean isQuery;

    /**
     * 查询时间显示格式，公英制，十二小时，日期显示格式，电量显示百分比
     *
     * @param iBluetoothResultCallback 回调
     */
    public DisplaySettingCommand(IBluetoothResultCallback iBluetoothResultCallback)
    {
        super(iBluetoothResultCallback, (byte) 0x34);

        byte[] data = new byte[1];
        data[0] = (byte) 0xFF;
        super.setContent(data);
        isQuery = true;
    }

    /**
     * 设置时间显示格式，公英制，十二小时，日期显示格式，电量显示百分比
     *
     * @param iBluetoothResultCallback 回调
     * @param timeformat 时间格式，2 时置位
     * @param unit 单位，1 时置位
     * @param dateFormat 日期显示格式，2、3、0x07 有效
     * @param status 电量显示百分比，1-> 开
     */
    public DisplaySettingCommand(IBluetoothResultCallback iBluetoothResultCallback, int timeformat, int unit, int dateFormat, int status)
    {
        super(iBluetoothResultCallback, (byte) 0x34);

        Logger.log(TAG, timeformat + ":" + unit + ":" + dateFormat + ":" + status);

        // Layout of the byte built below: bit 0 is set when timeformat is 2, bit 1 when unit is 1,
        // bit 2 when a date format is given, bits 3-4 hold the date format, and bit 5 is set when
        // status is 1.
        int unitTemp = 0;
        int timeFormatTemp = 0;
        int dateFormatTemp = 0;
        int dateTemp = 0;
        int batTemp = 0;
        if (timeformat == 2)
        {
            timeFormatTemp = 1;
        }

        if (unit == 1)
        {
            unitTemp = 2;
        }

        // Any positive dateFormat sets bit 2, even a value the switch below does not list. Format
        // 0x02 sets bit 2 only and leaves bits 3-4 at zero.
        if (dateFormat > 0)
        {
            dateTemp = 4;
        }

        switch (dateFormat)
        {
            case 0x02:
                break;

            case 0x03:
                dateFormatTemp = 0x08;
                break;

            case 0x07:
                dateFormatTemp = 0x10;
                break;

            default:
                break;
        }

        if (status == 1)
        {
            batTemp = 32;
        }

        Logger.log(TAG, timeFormatTemp + ":" + unitTemp + ":" + dateTemp + ":" + dateFormatTemp + ":" + batTemp);
        // Example: timeformat 2, unit 1, dateFormat 3 and status 1 give 1|2|4|8|32 = 0x2F.
        byte data = (byte) (timeFormatTemp | unitTemp | dateTemp | dateFormatTemp | batTemp);

        super.setContent(new byte[] {data});
        isQuery = false;
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }

        // Only an acknowledgement (type 0x01) that echoes 0x34 and carries at least two bytes is
        // examined; every other reply returns 1.
        if (commandType == 0x01 && bytes[0] == (byte) 0x34 && length > 1)
        {
            if (isQuery)
            {
                bluetoothVar.timeFormat = (bytes[1] & 0x01) > 0 ? 2 : 1;
                bluetoothVar.unit = (bytes[1] & 0x02) > 0 ? 1 : 0;

                if ((bytes[1] & 0x04) > 0)
                {
                    // 0x018 equals 0x18, so bits 3-4 shifted down give 0, 1 or 2, which map back
                    // to date formats 2, 3 and 7. A value of 3 leaves dateFormat unchanged.
                    switch ((bytes[1] & 0x018) >> 3)
                    {
                        case 0x00:
                            bluetoothVar.dateFormat = 2;
                            break;

                        case 0x01:
                            bluetoothVar.dateFormat = 3;
                            break;

                        case 0x02:
                            bluetoothVar.dateFormat = 7;
                            break;

                        default:
                            break;
                    }
                }
                else
                {
                    // When bit 2 is clear, no date format is reported, and dateFormat becomes -1.
                    bluetoothVar.dateFormat = -1;
                }

                // The battery flag is read from mask 0x20 (bit 5), as the set path writes it.
                bluetoothVar.batteryShow = (bytes[1] & 0x20) > 0 ? 1 : 0;
                return 0;
            }

            // For a set command, byte 1 is a status: zero means success and any other value
            // returns 1.
            if (bytes[1] != 0)
            {
                return 1;
            }

            return 0;
        }
        return 1;
    }
}
