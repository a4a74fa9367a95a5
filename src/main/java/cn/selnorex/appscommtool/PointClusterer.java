/*
 * Keeps the densest cluster of sample points, first along x and then along y. cluster groups
 * points greedily in input order: each point joins the first group whose running mean lies within
 * 2 of its coordinate, or else starts a new group, and the group holding the most points wins.
 * clusterBothAxes runs the y pass only on the x winner, so the result is the largest y cluster
 * inside the largest x cluster.
 */
package cn.selnorex.appscommtool;

import cn.selnorex.appscommtool.model.SampleGroup;
import cn.selnorex.appscommtool.model.SamplePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PointClusterer {

    private static String CLUSTER_TAG = "c";

    /**
     * 坐标点聚类处理
     * @param datas 待处理的数据集合
     * @param isXType 是否是X坐标，false为Y坐标
     * @return 处理后的集合
     */
    private static List<SamplePoint> cluster(List<SamplePoint> datas, boolean isXType) {
        List<SampleGroup> groups = new ArrayList<>();
        for (SamplePoint point : datas) {
            if(groups.size() == 0) {
                groups.add(new SampleGroup(isXType ? point.x : point.y, point));
                continue;
            }

            boolean isCluster = false;
            for (SampleGroup group : groups) {
                // The mean moves as points join, so order matters; with a mean of 10, a value of
                // 11.9 joins ((int) 1.9 is 1) but 12.0 starts a new group.
                if((int) Math.abs(group.mean - (isXType ? point.x : point.y)) < 2){
                    group.count += 1;
                    group.sum += (isXType ? point.x : point.y);
                    group.mean = group.sum / group.count;
                    group.points.add(point);
                    isCluster = true;
                    break;
                }
            }

            if(!isCluster){
                groups.add(new SampleGroup(isXType ? point.x : point.y, point));
            }
        }

        // An empty datas list leaves groups empty, and get(0) then throws
        // IndexOutOfBoundsException.
        List<SamplePoint> temp = groups.get(0).points;
        if(groups.size() > 1) {
            Collections.sort(groups, new Comparator<SampleGroup>() {
                @Override
                public int compare(SampleGroup pointGroup, SampleGroup t1) {
                    // Sorts by count, largest first; Collections.sort is stable, so on a tie the
                    // group formed earliest wins.
                    return t1.count - pointGroup.count;
                }
            });
            temp = groups.get(0).points;
        }

        return temp;
    }

    /**
     * 对坐标点进行聚类
     * @param datas 待处理的坐标点
     * @return 返回的集合
     */
    public static List<SamplePoint> clusterBothAxes(List<SamplePoint> datas) {
        List<SamplePoint> xCluster = cluster(datas, true);
        return cluster(xCluster, false);
    }
}
