/*
 * Plain mutable holder for one calendar entry, with the date and time split into int fields. It
 * has no constructor, so every field starts at 0 or null until set.
 */
package cn.selnorex.bluetoothsdk.model;

import java.util.List;

/**
 * 日历日视图的一条日程；reminderList 为提醒图标的码点
 */
public class CalendarData {
    public int flag;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int second;
    public String area;
    public String content;
    public List<Integer> reminderList;
}
