package cn.selnorex.appscommtool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds samples whose values lie within minValue to maxValue; count starts at 1 for the first
 * point.
 */
public class SampleGroup {
    public double minValue;
    public double maxValue;
    public int count;
    public List<SamplePoint> points = new ArrayList<>();

    public SampleGroup(double index, SamplePoint samplePoint){
        this.minValue = this.maxValue = index;
        this.count = 1;
        this.points.add(samplePoint);
    }
}
