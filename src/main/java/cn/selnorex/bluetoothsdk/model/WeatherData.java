/*
 * One day's weather as five ints set by one constructor. unit and type are codes passed through
 * unchanged, and min and max are not checked against current.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 一天的天气：温度单位、当前/最低/最高温度和天气类型
 */
public class WeatherData {
    public int unit;
    public int current;
    public int min;
    public int max;
    public int type;

    public WeatherData(int unit, int current, int min, int max, int type) {
        this.unit = unit;
        this.current = current;
        this.min = min;
        this.max = max;
        this.type = type;
    }
}
