/*
 * One heart-rate record built by a single constructor call; index is stored as given, next to the
 * average and the timestamp.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 心率数据：平均心率与手表时间戳（秒）
 */
public class HeartRateData {
    public int index;
    public int avg;
    public long timestamp;

    public HeartRateData(int index, int avg, long timestamp) {
        this.index = index;
        this.avg = avg;
        this.timestamp = timestamp;
    }
}
