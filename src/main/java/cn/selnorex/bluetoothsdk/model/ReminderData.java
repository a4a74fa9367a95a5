/*
 * One reminder as public fields, built through either of two constructors. The full constructor
 * stores every value as passed. The short one delegates to it with year, month, day and shock set
 * to 0, so a reminder with a date or a vibration mode needs the full form.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 提醒数据。cycle 为按星期的重复位，status 为是否启用
 */
public class ReminderData {
    public int id;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int shock;
    public int cycle;
    public boolean status;
    public String content;

    public ReminderData(int id, int type, int year, int month, int day, int hour, int min,
                        int shock, int cycle, boolean status, String content) {
        this.id = id;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        this.cycle = cycle;
        this.status = status;
        this.content = content;
    }

    /**
     * 普通提醒：没有日期和震动模式
     */
    public ReminderData(int id, int type, int hour, int min, int cycle, boolean status, String content) {
        // Zero fills the date and vibration slots; for example (1, 2, 8, 30, cycle, true, text)
        // gives year = month = day = shock = 0, with hour 8 and min 30.
        this(id, type, 0, 0, 0, hour, min, 0, cycle, status, content);
    }
}
