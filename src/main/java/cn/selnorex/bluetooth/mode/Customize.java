/*
 * Holds one custom reply entry: its index, a crc value and the text, all set by the constructor.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 自定义回复内容
 */
public class Customize
{
    public int index;
    public int crc;
    public String content;

    public Customize(int index, int crc, String content)
    {
        this.index = index;
        this.crc = crc;
        this.content = content;
    }
}
