package cn.selnorex.appscommtool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds samples clustered around mean, the running sum of their values over count; count starts
 * at 1 for the first point.
 */
public class SampleGroup {
    public double mean;
    public double sum;
    public int count;
    public List<SamplePoint> points = new ArrayList<>();

    public SampleGroup(double value, SamplePoint samplePoint){
        this.mean = this.sum = value;
        this.count = 1;
        this.points.add(samplePoint);
    }
}
