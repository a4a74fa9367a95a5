/*
 * Holds one timed sport record: its index, start and end timestamps, step, calories, distance,
 * sport time, average heart rate and a type.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 蓝牙返回的计时运动数据
 */
public class RealTimeSportBT
{
    public int index;
    public long startTimeStamp;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    public int heartRateAvg;
    public long endTimeStamp;
    public int type;

    /**
     * Arguments are stored in parameter order with no checks, so the start and end timestamps are
     * never compared.
     */
    public RealTimeSportBT(int index, long startTimeStamp, int step, int calories, int distance, int sportTime,
            int heartRateAvg, long endTimeStamp, int type)
    {
        this.index = index;
        this.startTimeStamp = startTimeStamp;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.heartRateAvg = heartRateAvg;
        this.endTimeStamp = endTimeStamp;
        this.type = type;
    }
}
