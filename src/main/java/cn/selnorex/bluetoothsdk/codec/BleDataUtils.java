package cn.selnorex.bluetoothsdk.codec;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Ble 工具类
 **/
public class BleDataUtils {

    /**
     * 格式化时间戳
     * 如果时间戳是秒，则longTime * 1000
     */
    public static String formatTimestamp(long longTime, boolean isSumZone) {
        // Dates are always rendered in GMT+8 regardless of device zone, and the appended "ZZ"
        // offset is that of GMT+8 too (+0800).
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("ZZ", Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Values with ten or fewer decimal digits are taken as seconds and scaled to milliseconds,
        // e.g. 1234567890 becomes 1234567890000; longer values are used as milliseconds.
        if (("" + longTime).length() <= 10) {
            longTime = longTime * 1000;
        }
        String timezone = format.format(longTime);//时区
        // With isSumZone true, the GMT+8 offset "+0800" is appended directly after the seconds,
        // with no separator.
        return simpleDateFormat.format(longTime) + (isSumZone ? timezone : "");
    }

    /**
     * 计算睡眠醒来次数
     *
     * @param sleepDetail 睡眠时间段详细数据
     */
    public static int countSleepWakeups(String sleepDetail) {
        int wakeups = 0;
        String[] sleepDetailArray = sleepDetail.split(",");
        //用sort方法按字典序排序
        List<String> sleepState = Arrays.asList(sleepDetailArray);
        // Collections.sort reorders the backing array, so wakeups are counted over lexicographic
        // order, not input order: "LIGHT,AWAKE" sorts to AWAKE, LIGHT and yields 0. An empty input
        // splits to one empty entry and also yields 0.
        Collections.sort(sleepState);

        boolean isAsleep = false;

        for (String state : sleepState) {
            if (state.contains("LIGHT") || state.contains("DEEP")) {
                isAsleep = true;
            }
            // 如果已经睡着了，并且当前状态是醒来状态，那么醒来次数加1
            if ((state.contains("AWAKE") || state.contains("END")) && isAsleep) {
                wakeups++;
                isAsleep = false; // 醒来后可以再次开始计数下一次的睡眠-醒来循环
            }
        }
        return wakeups;
    }

    /**
     * int to 小端 低位在前高位在后
     */
    public static byte[] intToBytesWithLength(int data, int byteSize) {
        byte[] result = new byte[byteSize];
        for (int i = 0; i < byteSize; i++) {
            // Bytes above byteSize are dropped: data 0x1234 with byteSize 1 gives {0x34}.
            result[i] = (byte) ((data >> (i * 8)) & 0xFF);
        }
        return result;
    }

    /**
     * long to bytes just change byteSize and code is same  小端  低位在前高位在后
     */
    public static byte[] longToBytes(long v, int byteSize) {
        byte[] result = new byte[byteSize];
        for (int i = 0; i < byteSize; i++) {
            // Same little-endian packing as intToBytesWithLength, but shifts a long, so up to 8
            // bytes carry distinct values.
            result[i] = (byte) ((v >> (i * 8)) & 0xFF);
        }
        return result;
    }

    /**
     * Calculate Crc16.
     *
     * @param data the data which need calculate CRC value
     * @return byte[2] the CRC value
     */
    public static byte[] crc16(byte[] data) {
        // Starts from 0xFFFF, so empty input returns {0xFF, 0xFF}; the result is little-endian,
        // low byte first.
        byte[] result = new byte[2];
        int lenth = data.length;
        int crc = 0xFFFF; //16bit
        // 按字节计算 CRC-16 (多项式 0x1021)
        for (int i = 0; i < lenth; i++) {
            // Swaps the two bytes of the 16-bit register before the data byte is mixed in; the
            // next three XOR steps fold the polynomial without a lookup table.
            crc = (crc << 8 | (short) (crc >> 8 & 0xff)) & 0xffff;
            crc ^= (short) (data[i] & 0X00FF);
            crc ^= (short) (crc & 0xff) >> 4 & 0xffff;
            crc ^= crc << 8 << 4 & 0xffff;
            crc ^= (crc & 0xff) << 4 << 1 & 0xffff;
        }

        //賦值
        result[0] = (byte) (crc & 0xFF);
        result[1] = (byte) (crc >> 8 & 0xFF);
        return result;
    }

    /**
     * bytes to long
     *
     * @param data  bytes.
     * @param start start index (start ~ end).
     * @param end   end index (start ~ end).
     */
    public static long bytesToLong(byte[] data, int start, int end) {
        // Reads the inclusive range start..end as little-endian, e.g. {0x34, 0x12} with 0..1 gives
        // 0x1234; start greater than end returns -1.
        if (start > end) {
            return -1;
        }
        long temp = 0;
        int shift = 0;
        for (int i = start; i < end + 1; i++) {
            temp += (long) (data[i] & 0XFF) << (shift);
            shift += 8;
        }
        return temp;
    }

    /**
     * Emits two uppercase hex digits and a space per byte, trailing space included: {0x0A, (byte)
     * 0xFF} gives "0A FF ", and an empty array gives "".
     */
    public static String bytesToHexString(byte[] src) {
        String hex = "";
        for (int i = 0; i < src.length; i++) {
            String v = "0123456789ABCDEF";
            int vt = (src[i] & 0xf0) >> 4;
            String buffer = String.valueOf(v.charAt(vt));
            vt = src[i] & 0x0F;
            buffer += String.valueOf(v.charAt(vt));
            hex += buffer + " ";
        }
        return hex;
    }

    public static String stringToUnicodeEscape(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            sb.append("\\u" + Integer.toHexString(str.charAt(i)));

        }
        return sb.toString();
    }

    public static String unicodeEscapeToString(String str) {
        StringBuffer sb = new StringBuffer();
        String[] value = str.split("\\\\u");
        for (int i = 1; i < value.length; i++) {
            sb.append((char) Integer.parseInt(value[i], 16));
        }
        return sb.toString();
    }

    /**
     * 计算字符串crc16值 处理emoj 表情和大于ffff的unicode
     *
     * @param name 转字节数组
     */
    public static int stringCrc16(String name) {
        // The two CRC bytes are read back little-endian, giving a value from 0 to 0xFFFF.
        return (int) bytesToLong(crc16(stringToUnicodeBytes(name)), 0, 1);
    }


    /**
     * Same output as intToBytesWithLength(res, 4): least significant byte first.
     */
    public static byte[] intToBytes(int res) {
        // 一个int占四个字节
        byte[] targets = new byte[4];
        targets[3] = (byte) (res >> 24 & 0xFF);    // 最高24~31 八位 高八位
        targets[2] = (byte) (res >> 16 & 0xFF); // 中间16~23 八位
        targets[1] = (byte) (res >> 8 & 0xFF); // 中间八位
        targets[0] = (byte) (res & 0XFF);        // 最后剩下来的 低八位
        return targets;
    }

    private static byte[] surrogatePairToBytes(String str) {
        String[] value = str.split("\\\\u");
        int highSurrogate = Integer.parseInt(value[1], 16);
        int lowSurrogate = Integer.parseInt(value[2], 16);
        int codePoint = highSurrogate - 0xD800;
        codePoint *= 0x400;
        codePoint += 0x10000;
        return intToBytes(codePoint + (lowSurrogate - 0xDC00));
    }

    /**
     * 字符串转字节数组 小端
     *
     * @param str 需要转换的字符串
     */
    public static byte[] stringToUnicodeBytes(String str) {
        byte[] result = null;
        str = stringToUnicodeEscape(str);

        List<String> list = new ArrayList<>();
        List<byte[]> byteList = new ArrayList<>();
        String[] process = str.split("\\\\u");
        if (TextUtils.isEmpty(process[0])) {
            String[] tar = new String[process.length - 1];
            for (int l = 1; l < process.length; l++) {
                tar[l - 1] = process[l];
            }
            process = tar;
        }
        // If any step throws, the trace is printed and result stays null, or a partly filled array
        // if copying already began.
        try {
            // 先把拆分的存入进去，以 d83 开头的项与下一项合并为一个代理对
            for (int i = 0; i < process.length; i++) {
                // A "d83" item in last position has no partner and is dropped by the continue.
                if (process[i].startsWith("d83")) {
                    //scan next
                    if (i < process.length - 1) {
                        // i++ consumes the following item as the low surrogate, so the loop does
                        // not process it again.
                        String diff = "\\u" + process[i++] + "\\u" + process[i];
                        list.add(diff);
                    }
                    continue;
                }
                list.add("\\u" + process[i]);
            }

            int totalLength = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).startsWith("\\ud83")) {
                    byteList.add(surrogatePairToBytes(list.get(i)));
                    totalLength += 4;
                } else {
                    // "UnicodeLittleUnmarked" encodes UTF-16LE with no byte-order mark, so one
                    // char yields the 2 bytes counted below.
                    byte[] bytes = unicodeEscapeToString(list.get(i)).getBytes("UnicodeLittleUnmarked");
                    byte[] tar = new byte[bytes.length];
                    System.arraycopy(bytes, 0, tar, 0, tar.length);
                    byteList.add(tar);
                    totalLength += 2;
                }
            }


            DebugLog.logError("---", "5656---length:" + totalLength);
            result = new byte[totalLength];
            int index = 0;
            for (int i = 0; i < byteList.size(); i++) {
                byte[] temp = byteList.get(i);
                // Each entry's offset is the sum of the lengths of the entries before it, so the
                // pieces are joined in order with no gaps.
                if (i > 0) {
                    index += byteList.get(i - 1).length;
                }
                System.arraycopy(temp, 0, result, index, temp.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
