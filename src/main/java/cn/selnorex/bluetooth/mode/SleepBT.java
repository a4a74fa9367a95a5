/*
 * Holds one sleep record: its index, a type code and a timestamp; toString prints all three
 * fields.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 蓝牙返回的睡眠数据 (type: 0 深睡, 1 浅睡, 2-4 清醒, 16 开始, 17 结束)
 */
public class SleepBT
{
    public int index;
    public int type;
    public long timeStamp;

    public SleepBT(int index, int type, long timeStamp)
    {
        this.index = index;
        this.type = type;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString()
    {
        return "SleepBT{index=" + index + ", type=" + type + ", timeStamp=" + timeStamp + "}";
    }
}
