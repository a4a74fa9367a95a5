package cn.selnorex.appscommtool.model;

/**
 * Each axis carries a flag, a value and a raw value.
 */
public class SamplePoint {
    public boolean xFlag;
    public double x;
    public double rawX;

    public boolean yFlag;
    public double y;
    public double rawY;

}
