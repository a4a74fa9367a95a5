/*
 * Holds one sport record of index, step, calories, distance, sport time and timestamp, all set
 * once by the constructor; toString lists all six fields.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 蓝牙返回的运动数据
 */
public class SportBT
{
    public int index;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    public long timeStamp;

    public SportBT(int index, int step, int calories, int distance, int sportTime, long timeStamp)
    {
        this.index = index;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString()
    {
        return "SportBT{index=" + index + ", step=" + step + ", calories=" + calories + ", distance=" + distance
                + ", sportTime=" + sportTime + ", timeStamp=" + timeStamp + "}";
    }
}
