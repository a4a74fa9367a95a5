package cn.selnorex.bluetoothsdk.model;

/**
 * 睡眠数据。分段时只有 type（16 开始、17 结束、0 深睡、1 浅睡、2~4 清醒）和 timeStamp；
 * 汇总后 awake、deep、light、total 为分钟数，date 为 yyyy-MM-dd，detail 为各段的明细
 */
public class SleepData {
    public int type;
    public long timeStamp;

    public int awake;
    public int deep;
    public int light;
    public int total;
    public int awakeTime;
    public String date;
    public int flag;
    public String detail;

    /**
     * The empty constructor serves summary records and the two-argument one serves single
     * segments. Fields not set stay 0 or null.
     */
    public SleepData() {
    }

    public SleepData(int type, long timeStamp) {
        this.type = type;
        this.timeStamp = timeStamp;
    }
}
