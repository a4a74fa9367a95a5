/*
 * Holds custom watch-face settings, and getBytes packs them into one fixed-length little-endian
 * array in field order: nine coordinate pairs, then the color, then the two styles.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 自定义表盘: 各项的坐标 {x, y}, 第二时区颜色, 表盘与指针样式
 */
public class CustomizeWatchFaceBT
{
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

    /**
     * 9 个坐标各 4 字节 (x, y 各 2 字节小端, 缺省为 0xFFFF), 颜色 4 字节小端, 样式各 1 字节
     */
    public byte[] getBytes()
    {
        int[][] coordinates = {heartRateCoordinate, stepCoordinate, caloriesCoordinate, distanceCoordinate,
                dateCoordinate, weatherCoordinate, batteryCoordinate, sportTimeCoordinate, secondTimeZoneCoordinate};
        // 9 coordinates × 4 bytes, plus 4 color bytes and 2 style bytes, gives 42 bytes.
        byte[] bytes = new byte[coordinates.length * 4 + 6];
        int pos = 0;
        for (int[] c : coordinates)
        {
            // A null array, or one with fewer than two values, writes 0xFFFF for both x and y;
            // values above 0xFFFF lose their upper bits.
            int x = c != null && c.length > 1 ? c[0] : 0xFFFF;
            int y = c != null && c.length > 1 ? c[1] : 0xFFFF;
            bytes[pos++] = (byte) x;
            bytes[pos++] = (byte) (x >> 8);
            bytes[pos++] = (byte) y;
            bytes[pos++] = (byte) (y >> 8);
        }
        for (int i = 0; i < 4; i++)
        {
            // The color is written low byte first: 0x00FF8800 gives 00 88 FF 00.
            bytes[pos++] = (byte) (secondTimeZoneColor >> (i * 8));
        }
        bytes[pos++] = (byte) watchFaceStyle;
        bytes[pos] = (byte) pointStyle;
        return bytes;
    }
}
