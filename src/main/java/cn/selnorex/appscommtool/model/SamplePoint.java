package cn.selnorex.appscommtool.model;

/**
 * Each axis carries a hand's mean angle, whether it lies clockwise of the mark, and its mean
 * segment length.
 */
public class SamplePoint {
    public boolean xClockwise;
    public double x;
    public double xLength;

    public boolean yClockwise;
    public double y;
    public double yLength;

}
