/*
 * One sport record whose constructor also builds a display string from the timestamp. The
 * formatter is created on each call, so no SimpleDateFormat instance is shared between threads.
 */
package cn.selnorex.bluetoothsdk.model;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 运动数据（步数、卡路里、距离、运动时间），由 ModelConverter 从手表的 SportBT 转换而来
 */
public class SportData {
    public int index;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    /** 手表时间戳（秒） */
    public long timestamp;
    /** 时间戳格式化后的本地时间，格式 yyyy-MM-dd'T'HH:mm:ss（GMT+8，不带时区） */
    public String time;

    public SportData(int index, int step, int calories, int distance, int sportTime, long timestamp) {
        this.index = index;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.timestamp = timestamp;
        // Same form as BleDataUtils.formatTimestamp(timestamp, false) for a timestamp in seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        // The zone is fixed rather than taken from the device, so the same timestamp gives the
        // same string on any phone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Seconds become milliseconds as a long; for example timestamp 0 gives 1970-01-01T08:00:00
        // because of the GMT+8 zone.
        this.time = format.format(timestamp * 1000);
    }
}
