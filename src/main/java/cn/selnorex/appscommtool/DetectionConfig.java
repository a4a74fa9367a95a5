/*
 * Mutable static tuning values for dial detection; PointerDetector reads RADIUS_RATIO to bound how
 * far a hand's line may miss the centre.
 */
package cn.selnorex.appscommtool;

public class DetectionConfig {

    //最大的检测步骤
    public static Integer MAX_STEP = 5;
    //最小的检测步骤
    public static Integer MIN_STEP = 3;
    //最小的检测次数
    public static Integer MIN_COUNT = 1;

    //图像压缩率
    public static float SCALE = 1;

    //指针与圆心的距离占半径的比例
    public static float RADIUS_RATIO = 0.1f;

}
