package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.WeatherBT;

import java.util.List;

/**
 * 描述：天气预报
 */
public class WeatherForecastCommand extends BaseCommand {
    /**
     * 设置天气预报
     * @param callback
     * @param dataLen   数据长度
     * @param list      天气集合，最多5个
     * @param cityNameBytes
     */
    public WeatherForecastCommand(IBluetoothResultCallback callback, int dataLen, List<WeatherBT> list, byte[] cityNameBytes) {
        super(callback, (byte) 0x77, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        // At most 5 entries are packed, 5 bytes each, so the weather block spans up to 25 bytes.
        int size = list.size() >= 5 ? 5 : list.size() ;
        for (int i = 0; i < size; i++) {
            WeatherBT weatherBT = list.get(i);
            data[i * 5 + 0] = (byte) weatherBT.unit;//温度单位
            data[i * 5 + 1] = (byte) weatherBT.current;//当前温度
            data[i * 5 + 2] = (byte) weatherBT.min;//最低温度
            data[i * 5 + 3] = (byte) weatherBT.max;//最高温度
            data[i * 5 + 4] = (byte) weatherBT.type;//天气类型
        }
        //无效数据
        if(cityNameBytes != null && cityNameBytes.length > 0){
            // The city name follows the packed entries, at the capped size.
            System.arraycopy(cityNameBytes, 0, data, size*5, cityNameBytes.length);
        }
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
