package cn.selnorex.bluetooth.convert;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ByteUtils {


    /**
     * bytes to date string
     *
     * @param bytes
     * @param from
     * @return format: yyyy-MM-dd HH:mm:ss
     */
    public static String bytesToDateString(byte[] bytes, int from) {
        // The year is the first two bytes, low byte first; bytes 0x10 0x02 give 0x0210 = 528.
        // Seven bytes from from are read. No field is zero-padded, so month 3 prints as "3".
        int year = (int) bytesToLong(bytes, from, from + 1);
        int month = bytes[from + 2] & 0xFF;
        int day = bytes[from + 3] & 0xFF;
        int hour = bytes[from + 4] & 0xFF;
        int minute = bytes[from + 5] & 0xFF;
        int second = bytes[from + 6] & 0xFF;
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * Little-endian over the inclusive range from..to; bytes 0x34 0x12 give 0x1234 = 4660. A long
     * shift uses only the low six bits of offset, so a ninth byte would shift by 64, which acts as
     * 0, and add onto the first.
     */
    public static long bytesToLong(byte[] bytes, int from, int to) {
        if (from > to) return -1;
        long res = 0;
        int offset = 0;
        for (int i = from; i < to + 1; i++) {
            int digit = bytes[i] & 0xFF;
            res += ((long) digit) << offset;
            offset += 8;
        }
        return res;
    }

    /**
     * 把int数值分割成长度为 length 的字节数组
     *
     * @param value
     * @param length
     * @return
     */
    public static byte[] intToBytesLength(int value, int length) {
        // The low byte comes first; value 0x1234 with length 2 gives {0x34, 0x12}. An int shift of
        // 32 or more wraps modulo 32, so lengths over 4 repeat the same four bytes.
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) ((value >> (i * 8)) & 0xff);
        }
        return data;
    }

    /**
     * 把long数值分割成长度为 length 的小端字节数组
     *
     * @param value
     * @param length
     * @return
     */
    public static byte[] longToBytes(long value, int length) {
        // Same layout as intToBytesLength but for long, so the pattern repeats only after 8 bytes.
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) ((value >> i * 8) & 0xFF);
        }
        return data;
    }

    public static String formatTimestamp(long timestamp, boolean isShowTimeZone) {

        // Output is fixed to GMT+8 whatever the device's own zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        SimpleDateFormat zoneFormat = new SimpleDateFormat("ZZ", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        zoneFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Ten or fewer decimal characters are treated as seconds and scaled to milliseconds, so
        // 1000 becomes 1000000 ms. A minus sign counts toward the length.
        String digits = "" + timestamp;
        if (digits.length() <= 10) {
            timestamp *= 1000;
        }
        // Both the date part and the zone text are in GMT+8, so the suffix is +0800.
        String zoneText = zoneFormat.format(timestamp);
        return sdf.format(timestamp) + (isShowTimeZone ? zoneText : "");
    }

    public static boolean isBluetoothEnabled() {
        // Uses the context held by BluetoothAppContext.INSTANCE; a missing manager or a missing
        // adapter both count as disabled.
        BluetoothManager bluetoothManager = (BluetoothManager) BluetoothAppContext.INSTANCE.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }



    /**
     * 转化为16进制串
     *
     * @return
     */
    public static String bytesToHexString(byte[] b) {
        // Each byte becomes two uppercase hex digits and a space, so {0x0A, (byte) 0xFF} gives "0A
        // FF " with a trailing space. An empty array gives "".
        String result = "";
        for (int i = 0; i < b.length; i++) {
            result += String.valueOf("0123456789ABCDEF".charAt((b[i] & 0xf0) >> 4)) + String.valueOf("0123456789ABCDEF".charAt(b[i] & 0xf)) + " ";
        }
        return result;
    }

    /**
     * decode 16-bit unicode bytes
     *
     * @param bytes
     * @return
     */
    public static String decodeUnicodeBytes(byte[] bytes) {
        String unicodeStr = "";
        int charCount = 0;
        int[] position = new int[bytes.length / 2];
        for (int i = 0; i < position.length; i++) {
            position[i] = -2;
        }
        int j = 0;
        List<String> unicodeList = new ArrayList<>();
        for (int i = 0; i < bytes.length - 1; i += 2, j++) {
            // A 4-byte entry is recognised only when the next unit is 0x01 0x00, which means a
            // code point in 0x10000–0x1FFFF written by codepointToBytes, such as 00 F6 01 00. The
            // i < length - 3 test keeps i + 3 in bounds. The extra i += 2 makes that entry take a
            // single position slot.
            if (i < bytes.length - 3 && bytes[i + 2] == 1 && bytes[i + 3] == 0) {
                position[j] = i;
                charCount++;
                i += 2;
            } else if (bytes[i] != 0 && bytes[i + 1] != 0) {
                position[j] = -1;
                charCount++;
            } else if (bytes[i] != 0 || bytes[i + 1] != 0) {
                position[j] = -1;
                charCount++;
            }
            if (j > position.length - 1) {
                break;
            }
        }
        // Recorded entries are assumed to sit at the front of position; slots left at -2 past
        // charCount are dropped.
        int[] finalpos = new int[charCount];

        for (int i = 0; i < charCount; i++) {
            finalpos[i] = position[i];
        }

        int sweepIndex = 0;
        int currentIndex = 0;
        // currentIndex is the byte offset already consumed, and 2-byte units are copied from it.
        // Trace of 41 00 00 F6 01 00: position holds -1 and 2, so the output is "A" from bytes 0–1
        // and then the pair decoded from offset 2.
        for (int i = 0; i < charCount; i++) {
            if (finalpos[i] >= 0) {
                unicodeList.add(decodeSurrogateAt(bytes, finalpos[i]));
                currentIndex += 4;
            } else {
                if (finalpos[i] < 0) {
                    if (currentIndex > 0 && sweepIndex < currentIndex) {
                        sweepIndex = currentIndex;
                    }
                    byte[] normalByte = new byte[2];
                    System.arraycopy(bytes, sweepIndex, normalByte, 0, normalByte.length);
                    unicodeList.add(ByteUtils.unicodeBytesToString(normalByte));
                    currentIndex += 2;
                }
            }
        }
        for (String str : unicodeList) {
            unicodeStr += str;
        }
        Logger.log("---", "3004--666---399-content:" + unicodeStr);
        return unicodeStr;
    }

    /**
     * 解码 4 bytes 的Unicode bytes 串
     *
     * @param bytes 4 bytes 的Unicode
     * @return String UTF-16
     */
    private static String decodeSurrogatePair(byte[] bytes) {
        // Subtracts 0x10000 and splits the remaining 20 bits into two surrogates. 0x1F600 gives
        // u32 0xF600, so w1 = 0xF600 / 0x400 (61 = 0x3D) + 0xD800 = 0xD83D and w2 = 0x200 + 0xDC00
        // = 0xDE00. Math.floor has no effect on the int division.
        int u32 = bytesToInt(bytes, 0) - 0x10000;
        int w1 = (int) Math.floor(u32 / 0x400) + 0xD800;
        int w2 = (u32 % 0x400) + 0xDC00;
        return unicodeEscapeToString("\\u" + Integer.toHexString(w1) + "\\u" + Integer.toHexString(w2));
    }

    /**
     * 解码 2 bytes 的Unicode bytes 串
     *
     * @param bytes
     * @return
     */
    private static String unicodeBytesToString(byte[] bytes) {
        String newString = "";
        byte[] nextStrByte = null;
        try {
            // Each 2-byte pair is decoded as UTF-16LE without a byte-order mark, and an odd
            // trailing byte is ignored. If an exception occurs it is printed and the text decoded
            // so far is returned.
            for (int i = 0; i < bytes.length / 2; i++) {
                nextStrByte = new byte[2];
                nextStrByte[0] = bytes[2 * i];
                nextStrByte[1] = bytes[2 * i + 1];
                String nextStr = new String(nextStrByte, "UnicodeLittleUnmarked");
                newString += nextStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newString;
    }

    public static byte[] unicodeEscapeToBytes(String content) {
        String unicodeEscapes = stringToUnicodeEscape(content);
        Logger.log("---", "3004---content-" + unicodeEscapes);
        List<byte[]> finalList = new ArrayList<>();
        List<String> splits = new ArrayList<>();
        String[] aUnicodeCodes = unicodeEscapes.split("\\\\u");
        if (TextUtils.isEmpty(aUnicodeCodes[0])) {
            String[] newCodes = new String[aUnicodeCodes.length - 1];
            for (int i = 1; i < aUnicodeCodes.length; i++) {
                newCodes[i - 1] = aUnicodeCodes[i];

            }

            aUnicodeCodes = newCodes;
        }
        byte[] emoji = null;
        try {
            for (int i = 0; i < aUnicodeCodes.length; i++) {
                // Only high surrogates whose hex starts with "d83" (0xD830–0xD83F, code points
                // 0x1C000–0x1FFFF) are paired into one 4-byte entry. A lone one at the end is
                // dropped. Other surrogates pass through as separate 2-byte units.
                if (aUnicodeCodes[i].startsWith("d83")) {
                    if (i < aUnicodeCodes.length - 1) {
                        splits.add("\\u" + aUnicodeCodes[i] + "\\u" + aUnicodeCodes[i + 1]);
                        i++;
                    }
                } else {
                    splits.add("\\u" + aUnicodeCodes[i]);
                }
            }
            int current = 0;
            for (int i = 0; i < splits.size(); i++) {
                if (splits.get(i).startsWith("\\ud83")) {
                    finalList.add(surrogateEscapeToBytes(splits.get(i)));

                    current += 4;
                } else {
                    // A BMP char re-encodes to 2 UTF-16LE bytes. current totals the 4- and 2-byte
                    // sizes so the output buffer is allocated exactly once.
                    byte[] currentByte = unicodeEscapeToString(splits.get(i)).getBytes("UnicodeLittleUnmarked");
                    byte[] value = new byte[currentByte.length];
                    System.arraycopy(currentByte, 0, value, 0, value.length);

                    finalList.add(value);
                    current += 2;
                }
            }
            emoji = new byte[current];
            int offset = 0;
            // Each chunk is placed at the sum of the lengths of the chunks before it.
            for (int i = 0; i < finalList.size(); i++) {
                byte[] newEmoji = finalList.get(i);
                if (i > 0) {
                    offset += finalList.get(i - 1).length;
                }
                System.arraycopy(newEmoji, 0, emoji, offset, newEmoji.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emoji;

    }

    private static String decodeSurrogateAt(byte[] byteStr, int start) {

        byte[] singleEmoji = new byte[4];
        // Needs start + 4 to be no more than the array length, otherwise arraycopy throws.
        System.arraycopy(byteStr, start, singleEmoji, 0, singleEmoji.length);
        return decodeSurrogatePair(singleEmoji);
    }

    private static byte[] surrogateEscapeToBytes(String surrogateEscapes) {
        String[] aUnicodeCodes = surrogateEscapes.split("\\\\u");
        int num = ((Integer.parseInt(aUnicodeCodes[1], 16) - 0xD800) * 0x400) + 0x10000
                + (Integer.parseInt(aUnicodeCodes[2], 16) - 0xDC00);
        Logger.log("---", "3004---num-" + num + ",content:" + surrogateEscapes);
        return codepointToBytes(num);

    }

    /**
     * Converts the given Unicode codepoint to a 4 bytes little-endian byte array.
     */
    public static byte[] codepointToBytes(int codepoint) {
        // 0x1F600 becomes 00 F6 01 00, which is the form decodeUnicodeBytes detects by its 01 00
        // tail.
        byte[] result = new byte[4];
        result[3] = (byte) ((codepoint >> 24)  & 0xFF);
        result[2] = (byte) ((codepoint >> 16) & 0xFF);
        result[1] = (byte) ((codepoint >> 8) & 0xFF);
        result[0] = (byte) (codepoint & 0xFF);
        return result;
    }

    /**
     * bytesToInt
     *
     * @param bytes 4字节
     * @return 小端 int 值
     */
    public static int bytesToInt(byte[] bytes, int from) {
        int res = 0;
        int offset = 0;
        // Reads four bytes little-endian; a top byte of 0x80 or more shifts into the sign bit and
        // gives a negative int.
        int digit = bytes[from] & 0xFF;
        res += digit << (offset);
        offset += 8;

        digit = bytes[from + 1] & 0xFF;
        res += digit << (offset);
        offset += 8;

        digit = bytes[from + 2] & 0xFF;
        res += digit << (offset);
        offset += 8;

        digit = bytes[from + 3] & 0xFF;
        res += digit << (offset);
        offset += 8;
        return res;
    }

    /**
     * unicode 转 16进制字符串
     *
     * @param unicodeFormatStr 需要保证当前unicode 长度一致
     * @return 16进制字符串
     */
    public static String stringToUnicodeEscape(String unicodeFormatStr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < unicodeFormatStr.length(); i++) {
            sb.append("\\u" + Integer.toHexString(unicodeFormatStr.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 16进制转 unicode 字符串
     *
     * @param hex16Str 16进制串
     * @return unicode字符串
     */
    public static String unicodeEscapeToString(String hex16Str) {
        StringBuffer sb = new StringBuffer();
        // 将16进制字符串转换成byte[] 0x41 0x42 然后再转换成字符串
        String[] aHexStr = hex16Str.split("\\\\u");
        for (int i = 1; i < aHexStr.length; i++) {
            char ch = (char) Integer.parseInt(aHexStr[i], 16);
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * 语言转id
     *
     * @param language
     * @return
     */
    public static int languageCodeToId(String language) {
        int languageId = 0;
        // Switching on a null string throws NullPointerException. Unknown codes return 0, and tw,
        // hk and mo share id 2.
        switch (language) {
            case "zh":
                languageId = 1;
                break;
            case "tw":
            case "hk":
            case "mo":
                languageId = 2;
                break;
            case "ko":
                languageId = 3;
                break;
            case "th":
                languageId = 4;
                break;
            case "ja":
                languageId = 5;
                break;
            case "es":
                languageId = 6;
                break;
            case "fr":
                languageId = 7;
                break;
            case "de":
                languageId = 8;
                break;
            case "it":
                languageId = 9;
                break;
            case "pl":
                languageId = 10;
                break;
            case "pt":
                languageId = 11;
                break;
            case "ru":
                languageId = 12;
                break;
            case "nl":
                languageId = 13;
                break;
            case "ro":
                languageId = 32;
                break;
            case "hu":
                languageId = 33;
                break;
            default:
                break;

        }
        return languageId;
    }

    /**
     * 跳过ID读取文件
     *
     * @param path
     * @param startIndex
     * @return
     */
    public static byte[] readFileSkipping(String path, int startIndex) {
        File file = new File(path);
        byte[] data = null;
        // A missing file gives null. An IOException is printed and null is returned. A startIndex
        // larger than the file length makes a negative array size, which is not an IOException and
        // is not caught here.
        if (file.exists()) {
            try {
                byte[] fileBytes = new byte[(int) file.length()];
                FileInputStream fis = new FileInputStream(file);
                fis.read(fileBytes);
                fis.close();
                //跳过id
                data = new byte[((int) file.length()) - startIndex];
                System.arraycopy(fileBytes, startIndex, data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static byte[] encodeIntPadded(int content, boolean is24Bit) {
        // With is24Bit the int fills 4 bytes, low first. Otherwise 12 bytes are returned, with 8
        // zero bytes followed by the int. 0x0102 with false gives eight 00 bytes, then 02 01 00
        // 00.
        int length = is24Bit ? 4 : 12;
        byte[] middle = new byte[length];
        for (int i = 0; i < 4; i++) {
            middle[i + (is24Bit ? 0 : 8)] = (byte) ((content >> (i * 8)) & 0xFF);
        }
        return middle;
    }

    /**
     * 计算字节数组的的CRC16校验码
     *
     * @param bytes 要计算的字节数组
     * @return 计算结果的byte[4]，前两个字节为校验码
     */
    public static byte[] computeCrc16Bytes(byte[] bytes) {
        // The CRC goes in bytes 0–1, low byte first, and bytes 2–3 stay zero.
        byte[] results = new byte[4];
        byte[] crc = crc16(bytes);
        results[0] = crc[0];
        results[1] = crc[1];

        return results;
    }

    /**
     * 计算字节数组的CRC16-CCITT校验码(初始值 0xFFFF)
     *
     * @param bytes 要计算校验码的byte数组
     * @return crc16 (低字节在前)
     */
    private static byte[] crc16(byte[] bytes) {
        byte[] result = new byte[2];
        int crc = 0x0000ffff;

        // Each byte swaps the CRC's two halves, XORs the data byte into the low half, then folds
        // the result by shifts of 4, 12 and 5. This is the table-free form of the CCITT
        // polynomial. The (short) casts apply to values masked to 0xFF, so they never change the
        // sign. Empty input returns FF FF.
        for (int i = 0, size = bytes.length; i < size; ++i) {
            // 高低字节交换后与当前字节异或
            int temp = ((crc << 8 | (short) ((crc >> 8) & 0xff)) & 0x0000ffff) ^ (short) (bytes[i] & 0xff);
            temp = temp ^ (((short) (temp & 0xff) >> 4) & 0x0000ffff);
            temp = temp ^ ((temp << 8 << 4) & 0x0000ffff);
            crc = temp ^ (((temp & 0xff) << 4 << 1) & 0x0000ffff);
        }

        result[0] = (byte) (crc & 0xff);
        result[1] = (byte) ((crc >> 8) & 0xff);

        return result;
    }

    /**
     * id转语言
     *
     * @param languageId
     * @return
     */
    public static String languageCodeToName(int languageId) {
        String name = "en";
        // Unknown ids, including 0, give "en". Id 2 always maps back to "tw", so "hk" and "mo"
        // come back as "tw".
        switch (languageId) {
            case 1://zh
                name = "zh";
                break;
            case 2://zh
                name = "tw";
                break;
            case 3:
                name = "ko";
                break;
            case 4:
                name = "th";
                break;
            case 5:
                name = "ja";
                break;
            case 6:
                name = "es";
                break;
            case 7:
                name = "fr";
                break;
            case 8:
                name = "de";
                break;
            case 9:
                name = "it";
                break;
            case 10:
                name = "pl";
                break;
            case 11:
                name = "pt";
                break;
            case 12:
                name = "ru";
                break;
            case 13:
                name = "nl";
                break;
            case 32:
                name = "ro";
                break;
            case 33:
                name = "hu";
                break;
        }
        return name;
    }

    public static byte mapCodeToDevice(int code) {
        int deviceCode = 0;
        // Codes 5 and 7 are remapped to 2 and -1, while 1, 3, 4 and 6 pass through unchanged. Any
        // other code gives 0, and -1 is sent as the byte 0xFF.
        switch (code) {
            case 1:
                deviceCode = 1;
                break;
            case 3:
                deviceCode = 3;
                break;
            case 4:
                deviceCode = 4;
                break;
            case 5:
                deviceCode = 2;
                break;
            case 6:
                deviceCode = 6;
                break;
            case 7:
                deviceCode = -1;
                break;
        }
        return (byte) deviceCode;
    }

    public static byte mapDeviceCodeToType(int deviceCode) {
        int type = 0;
        // This reverses mapCodeToDevice. Its signed -1 must be masked with & 0xFF to reach case
        // 255 and return 7; unmapped codes give 0.
        switch (deviceCode) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 5;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 6:
                type = 6;
                break;
            case 255:
                type = 7;
                break;
        }
        return (byte) type;
    }
}
