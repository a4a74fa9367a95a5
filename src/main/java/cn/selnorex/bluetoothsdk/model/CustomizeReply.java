/*
 * Public-field holder filled by one constructor call; index and crc are stored as given, with no
 * check against content.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 手表上的一条自定义快捷回复
 */
public class CustomizeReply {
    public int index;
    public int crc;
    public String content;

    public CustomizeReply(int index, int crc, String content) {
        this.index = index;
        this.crc = crc;
        this.content = content;
    }
}
