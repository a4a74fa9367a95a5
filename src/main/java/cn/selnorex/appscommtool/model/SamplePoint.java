package cn.selnorex.appscommtool.model;

/**
 * Each axis carries a flag, a value and a raw value.
 */
public class SamplePoint {
    public boolean valid;
    public double x;
    public double rawX;

    public boolean flagged;
    public double y;
    public double rawY;

}
