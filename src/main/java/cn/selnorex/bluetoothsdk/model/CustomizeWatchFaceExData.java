/*
 * Mutable settings for a custom watch face: one int array per displayed item, plus three int style
 * values. There is no constructor, so every array starts null until assigned, and array lengths
 * are not checked here.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 自定义表盘（EX 模式）的各项显示位置与样式
 */
public class CustomizeWatchFaceExData {
    public int[] heartRateCoordinate;
    public int[] stepCoordinate;
    public int[] caloriesCoordinate;
    public int[] distanceCoordinate;
    public int[] dateCoordinate;
    public int[] weatherCoordinate;
    public int[] batteryCoordinate;
    public int[] sportTimeCoordinate;
    public int[] secondTimeZoneCoordinate;
    public int secondTimeZoneColor;
    public int watchFaceStyle;
    public int pointStyle;
}
