/*
 * Holds one heart-rate record: index, average value and timestamp, set in the constructor;
 * toString prints all three.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 蓝牙返回的心率数据
 */
public class HeartRateBT
{
    public int index;
    public int avg;
    public long timeStamp;

    public HeartRateBT(int index, int avg, long timeStamp)
    {
        this.index = index;
        this.avg = avg;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString()
    {
        return "HeartRateBT{index=" + index + ", avg=" + avg + ", timeStamp=" + timeStamp + "}";
    }
}
