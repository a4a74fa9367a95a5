/*
 * One timed-sport record filled by a single nine-argument constructor. The two timestamps are
 * longs and the other values are ints, all stored as passed with no range or order check, so
 * endTimeStamp is not guaranteed to follow startTimeStamp.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 计时运动数据：开始、结束时间戳（秒），运动时间（分钟）与平均心率
 */
public class RealTimeSportData {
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
     * Argument order matters because most parameters are int: swapping step, calories or distance
     * still compiles.
     */
    public RealTimeSportData(int index, long startTimeStamp, int step, int calories, int distance,
                             int sportTime, int heartRateAvg, long endTimeStamp, int type) {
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
