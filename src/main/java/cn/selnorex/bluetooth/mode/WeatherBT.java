/*
 * Holds one weather entry: a unit, the current, minimum and maximum values, and a weather type.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 天气
 */
public class WeatherBT
{
    public int unit;
    public int current;
    public int min;
    public int max;
    public int type;

    public WeatherBT(int unit, int current, int min, int max, int type)
    {
        this.unit = unit;
        this.current = current;
        this.min = min;
        this.max = max;
        this.type = type;
    }
}
