/*
 * Holds one reminder: index, type, date and time fields, shock, cycle, an enabled flag and text.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 提醒
 */
public class ReminderBT
{
    public int index;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int shock;
    public int cycle;
    public boolean enable;
    public String content;

    /**
     * Leaves every field at its default (0, false or null) for the caller to fill in.
     */
    public ReminderBT()
    {
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, int shock, int cycle,
            boolean enable, String content)
    {
        this.index = index;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        this.cycle = cycle;
        this.enable = enable;
        this.content = content;
    }
}
