/*
 * Holds one schedule entry: a flag, date and time fields, area and content text, and a list of
 * reminder icons.
 */
package cn.selnorex.bluetooth.mode;

import java.util.List;

/**
 * 日程
 */
public class CalendarBT
{
    public int flag;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int second;
    public String area;
    public String content;
    /** 提醒图标 (unicode 码点) */
    public List<Integer> reminderList;
}
