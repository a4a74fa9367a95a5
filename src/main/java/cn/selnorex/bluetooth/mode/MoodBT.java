/*
 * Holds one fatigue and mood reading with its index and timestamp, all set by the constructor.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 情绪疲劳度数据
 */
public class MoodBT
{
    public int index;
    public int fatigue;
    public int mood;
    public long timeStamp;

    public MoodBT(int index, int fatigue, int mood, long timeStamp)
    {
        this.index = index;
        this.fatigue = fatigue;
        this.mood = mood;
        this.timeStamp = timeStamp;
    }
}
