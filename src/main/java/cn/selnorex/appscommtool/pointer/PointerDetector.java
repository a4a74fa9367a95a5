/*
 * Finds a dial's hour and minute hands in one image with OpenCV and reports images, errors and
 * results through a MeasureListener. detect runs a fixed pipeline: Hough finds one large circle,
 * the image is cropped to it, and the centroid of red pixels becomes the tip. Hough line segments
 * near the centre are then collected, each with an angle measured from the centre-to-tip
 * direction. classifyLines and matchPointers group those angles and pick hour and minute groups.
 * center and radius are set by findBestCircle and tip by findCenter, and all later geometry reads
 * them, so the steps must run in this order.
 */
package cn.selnorex.appscommtool.pointer;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.selnorex.appscommtool.DetectionConfig;
import cn.selnorex.appscommtool.interfaces.MeasureListener;
import cn.selnorex.appscommtool.model.SamplePoint;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class PointerDetector {

    private String logTag = PointerDetector.class.getSimpleName();

    //如果找到的圆大于1个默认不检测
    public static boolean SINGLE_CIRCLE_ONLY = true;
    //识别红色像素的色值差阈值
    public static int COLOR_THRESHOLD = 50;
    //检测的图片路径
    private String imagePath;
    //检测结果监听
    private MeasureListener listener;
    //原图
    private Mat image;
    //圆周范围内的图
    private Mat cropped;
    //圆心图
    private Mat centerImage;
    //带直线的图
    private Mat drawImage;
    //最小圆形距离
    public static int MIN_CIRCLE_DIST = 80;
    //圆心坐标
    private Point center = new Point();
    //表头坐标
    private Point tip = new Point();
    //圆的半径
    private int radius = 0;
    private final boolean reversed = false;
    //直线分割检测的阈值
    public static int CANNY_THRESHOLD = 400;
    public static int STRAIGHT_ANGLE = 180;
    //检测的角度误差
    public static int ANGLE_TOLERANCE = 3;
    //角度分组的角度误差
    public static int GROUP_TOLERANCE = 3;

    public PointerDetector(String imagePath, MeasureListener listener) {
        this.imagePath = imagePath;
        this.listener = listener;
    }

    /**
     * 复制图像后回调给界面
     * @param type 检测步骤
     * @param image 回调的图像
     */
    private void notifyImage(int type, Mat image) {
        Mat clone = new Mat();
        image.copyTo(clone);
        // The listener gets its own deep copy, so later drawing on cropped, centerImage or
        // drawImage does not change an image already sent.
        listener.onEvent(type, new Object[]{clone});
    }

    /**
     * 检测图像中的表盘指针
     * @return 检测结果码，100为检测完成
     */
    public int detect() {
        System.currentTimeMillis();
        // Returns -100 only when there is neither a readable file nor an image kept from an
        // earlier detect call; a missing path then reuses that earlier image.
        if(TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            if(image == null)
                return -100;
        }

        // Every later step reports through the listener, so it is checked before any image work.
        if(listener == null){
            return -100;
        }
        if(!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            image = Imgcodecs.imread(imagePath);
        }
        //识别图像中的圆形
        MatOfRect circles = detectCircles(image);
        // HoughCircles writes its circles as one row of (x, y, r) entries, so zero columns means
        // no circle was found.
        if(circles.cols() == 0){
            return -1;
        }
        //根据圆形找到表盘所在的矩形
        Rect circleRect = findBestCircle(circles, image);
        // -2 covers more than one circle while SINGLE_CIRCLE_ONLY is set, or no circle passing the
        // size and bounds test.
        if(circleRect == null){
            return -2;
        }
        //将矩形内最小外接正方形的内接圆进行裁剪
        cropped = cropCircle(image, circleRect);
        notifyImage(1, cropped);

        centerImage = new Mat();
        cropped.copyTo(centerImage);
        // The red centroid goes into tip, not center; center already holds the circle centre in
        // cropped coordinates. It is null, giving -3, for a non-3-channel image or one with no red
        // pixel.
        tip = findCenter(centerImage);
        if(tip == null){
            return -3;
        }
        notifyImage(3, centerImage);

        List<LineSegment> longLines = new ArrayList<>();
        drawImage = new Mat();
        cropped.copyTo(drawImage);
        // detectLines replaces drawImage with the edge map, so the result lines are later drawn
        // over edges.
        detectLines(drawImage, longLines);
        if((longLines.size() == 0)){
            return -4;
        }

        // classifyLines reports its outcome through the listener, so 100 only means the pipeline
        // reached classification, not that the hands were matched.
        classifyLines(longLines);

        return 100;
    }

    /**
     * 在图像中识别圆形
     */
    private MatOfRect detectCircles(Mat image) {
        MatOfRect circles = new MatOfRect();
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGB2GRAY);
        // Blurring first suppresses pixel noise that would otherwise produce spurious Hough
        // circles.
        Imgproc.GaussianBlur(gray, gray, new Size(9, 9), 2, 2);
        // dp 1.0 keeps the accumulator at image resolution, and MIN_CIRCLE_DIST is the minimum
        // spacing between detected centres; the other Hough parameters use OpenCV defaults.
        Imgproc.HoughCircles(gray, circles, Imgproc.CV_HOUGH_GRADIENT, 1.0, MIN_CIRCLE_DIST);
        return circles;
    }

    /**
     * 从列表中取出符合条件的圆形
     */
    private Rect findBestCircle(MatOfRect circles, Mat image) {
        Rect regionRect = null;
        // 圆只有一个，有多个不检测
        if(SINGLE_CIRCLE_ONLY && (circles.cols() > 1)) {
            return regionRect;
        }
        Rect tempRect = null;
        Point tempPoint = null;
        int tempRadius = 0;
        // Keeps the largest circle whose radius exceeds 100 and whose bounding square fits the
        // image. For example, centre (300,320) with r=150 gives rect (150,170,300,300), which
        // needs 450 <= cols and 470 < rows.
        for (int x = 0; x < circles.cols(); x++) {
            double[] c = circles.get(0, x);
            if(c == null){
                break;
            }
            Point point = new Point(Math.round(c[0]), Math.round(c[1]));
            int radius = (int) Math.round(c[2]);
            Rect rect = new Rect((int) (point.x - radius), (int) (point.y - radius), radius*2, radius*2);
            if(tempRadius < radius && radius > 100 && rect.x >= 0 && rect.y >= 0 && (rect.x + rect.width <= image.cols()) && (rect.y + rect.height <  image.rows())){
                tempRadius = radius;
                tempRect = rect;
                tempPoint = point;
            }
        }

        if(tempPoint != null) {
            // The yellow dot lands inside the later crop; yellow (B 0, G 255, R 255) fails the red
            // test, so it does not shift the red centroid.
            Imgproc.circle(image, tempPoint, 3, new Scalar(0, 255, 255), -1, 8, 0);
            // Converts to crop-local coordinates: centre (300,320) with rect origin (150,170)
            // gives center (150,150) and radius 150.
            center.x = tempPoint.x - tempRect.x;
            center.y = tempPoint.y - tempRect.y;
            radius = tempRect.width / 2;
            regionRect = tempRect;
        }
        return regionRect;
    }

    /**
     * 裁剪出圆形内最小外接正方形的内接圆
     * @param image 原图的Mat
     * @param circleRect 从原图中识别出的圆的外接矩阵
     */
    private Mat cropCircle(Mat image, Rect circleRect) {
        // This Mat constructor makes a view over the circle's bounding square that shares pixels
        // with image, not a copy.
        Mat roi = new Mat(image, circleRect);
        Mat croppedImage = new Mat();
        // the image used for masking must be of the same type, but can have a different number of channels
        Mat maskImage = new Mat(roi.size(), roi.type());
        // Set the mask to transparent black
        maskImage.setTo(new Scalar(0, 0, 0, 0));
        // Create a white circle to act as a mask against a transparent background.
        Imgproc.circle(maskImage, center, radius, new Scalar(255, 255, 255, 255),
                -1, 8, 0);
        // "Copy" to the portion defined by the mask. Works with 3-channel and 4-channel images.
        roi.copyTo(croppedImage, maskImage);
        return croppedImage;
    }

    /**
     * 识别红色区域的圆心
     */
    private Point findCenter(Mat image) {
        int channels = image.channels();
        // Only 3-channel images are scanned, since the test reads p[0..2] as blue, green and red.
        if (channels != 3) {
            return null;
        }
        System.currentTimeMillis();
        new Mat(image.size(), image.type()).setTo(new Scalar(0, 0, 0, 0));

        int count = 0;
        int xSumCenter = 0;
        int ySumCenter = 0;
        for (int row = 0; row < image.rows(); row++) {
            for (int col = 0; col < image.cols(); col++) {
                double[] p = image.get(row, col);
                double blue = p[0];
                double green = p[1];
                double red = p[2];

                //确定一些阈值，以确定这个点是红色的。
                boolean isRed = (red - blue > COLOR_THRESHOLD && red - green > COLOR_THRESHOLD);
                if (isRed) {
                    //统计这些红色像素的x和y坐标指数。
                    xSumCenter += col;
                    ySumCenter += row;
                    count++;
                }
            }
        }

        Point result = null;
        //表盘指针的圆心标记在黄色或能看清的其它颜色上，方便调试
        if(count > 0) {
            // Integer division truncates the average: an x sum of 1003 over 10 red pixels gives
            // 100.
            int xCenter = xSumCenter / count;
            int yCenter = ySumCenter / count;
            // The marker is drawn on centerImage only, which is sent as step 3; cropped stays
            // unmarked.
            Imgproc.circle(image, new Point(xCenter, yCenter), 3, new Scalar(0, 255, 255), -1, 8, 0);
            result = new Point(xCenter, yCenter);
            distanceToCenter(result);
        }
        return result;
    }

    /**
     * 检测所有的直线
     */
    private void detectLines(Mat image, List<LineSegment> segments) {
        Mat edges = new Mat();
        Imgproc.Canny(image, edges, CANNY_THRESHOLD, 100);
        // Writes the edge map back into the caller's Mat as 3-channel BGR, so coloured result
        // lines can be drawn on it.
        Imgproc.cvtColor(edges, image, Imgproc.COLOR_GRAY2BGR);

        MatOfRect lines = new MatOfRect();
        // rho 1 px, theta 1°, at least 50 votes, segments at least 10 px long, and gaps up to 10
        // px bridged; each entry holds x1, y1, x2, y2.
        Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180, 50, 10, 10);
        if((lines.rows() > 0) && (lines.cols() > 0)){
            for (int x = 0; x < lines.rows(); x++) {
                for (int j = 0; j < lines.cols(); j++) {
                    double[] line = lines.get(x, j);

                    if(line.length == 4) {
                        double length = Math.sqrt((line[0] - line[2]) * (line[0] - line[2]) + (line[1] - line[3]) * (line[1] - line[3]));
                        Point one = new Point(line[0], line[1]);
                        Point two = new Point(line[2], line[3]);
                        //计算两个点与圆心的距离
                        double centerDis1 = distanceToCenter(one);
                        double centerDis2 = distanceToCenter(two);
                        double min = centerDis1 < centerDis2 ? centerDis1 : centerDis2;

                        //筛选条件：与圆心的距离都小于半径，长度应该大于60,靠近圆心的坐标与圆心的距离小于半径的一半
                        boolean isHandSegment = centerDis1 < radius && centerDis2 < radius && length > 60 && min < radius / 2;
                        if(isHandSegment){
                            // The endpoint nearer the centre becomes start; on equal distances the
                            // first endpoint is start.
                            Point near = centerDis1 > centerDis2 ? two : one;
                            Point outer = centerDis1 > centerDis2 ? one : two;
                            //计算线段间的夹角
                            double angle = angleBetween(near, outer);
                            boolean isClockwise = isClockwise(outer);
                            // acos gives 0–180°, so segments on the isClockwise side are mapped to
                            // 360 − angle; 30° on that side becomes 330°, giving one 0–360 scale
                            // from the tip direction.
                            angle = isClockwise ? 360 - angle : angle;
                            segments.add(new LineSegment(near, outer, length, angle, isClockwise));
                        }
                    }

                }
            }
            if(segments.size() > 1){
                //将线段从大到小排序
                Collections.sort(segments, new Comparator<LineSegment>() {
                    @Override
                    public int compare(PointerDetector.LineSegment lineSegment, PointerDetector.LineSegment t1) {
                        // Longest first; the int cast makes lengths that differ by less than 1
                        // compare equal. matchPointers depends on this order, because a group's
                        // first segment is its longest.
                        return (int) (t1.length - lineSegment.length);
                    }
                });
            }
        }

    }

    private void drawResult(List<LineSegment> hourSegments, List<LineSegment> minuteSegments) {
        // In BGR, hour segments are drawn blue, minute segments green, and the centre-to-tip line
        // red before the image is sent as step 4.
        for (LineSegment segment : hourSegments) {
            Imgproc.line(drawImage, segment.start, segment.end, new Scalar(255, 0, 0), 2);
        }

        for (LineSegment segment : minuteSegments) {
            Imgproc.line(drawImage, segment.start, segment.end, new Scalar(0, 255, 0), 2);
        }
        Imgproc.line(drawImage, center, tip, new Scalar(0, 0, 255), 2);
        notifyImage(4, drawImage);
    }

    /**
     * 区分分针和时针
     */
    private void classifyLines(List<LineSegment> segments) {
        boolean isZero = true;
        boolean isStraight = true;
        for (LineSegment segment : segments) {
            // isZero survives only if every segment lies within ANGLE_TOLERANCE of 0/360, and
            // isStraight only if every segment lies within it of 180; with tolerance 3, angles 1
            // and 358 give event 5.
            if(segment.angle > ANGLE_TOLERANCE && segment.angle < 360 - ANGLE_TOLERANCE){
                isZero = false;
            }

            if(Math.abs(segment.angle - 180) > ANGLE_TOLERANCE){
                isStraight = false;
            }
        }
        // A non-empty list cannot satisfy both tests, and detect returns -4 before an empty list
        // reaches here.
        if(isStraight){
            listener.onEvent(-8, null);
            return;
        }
        if(isZero){
            listener.onEvent(5, null);
            return;
        }
        //线段不超过2根时回调错误
        if(segments.size() <= 2){
            listener.onEvent(-6, new Object[]{null});
            return;
        }

        matchPointers(segments);
    }

    /**
     * 匹配各个指针
     * @param segments 所有的直线
     */
    private void matchPointers(List<LineSegment> segments) {
        List<LineSegment> outerSegments = new ArrayList<>();
        //各圆弧坐标与圆心的距离进行过滤
        for (LineSegment segment : segments) {
            // end is the outer endpoint; with radius 150 it must lie beyond 105 px from the
            // centre.
            if(isOuterRing(segment.end)){
                outerSegments.add(segment);
            }
        }
        // -7 means no segment reaches the outer ring.
        if(outerSegments.size() == 0){
            listener.onEvent(-7, null);
            return;
        } else if (outerSegments.size() > 1) {
            //将线段从大到小排序
            Collections.sort(outerSegments, new Comparator<LineSegment>() {
                @Override
                public int compare(PointerDetector.LineSegment lineSegment, PointerDetector.LineSegment t1) {
                    return (int) (t1.length - lineSegment.length);
                }
            });
        }
        // The longest outer-ring segment is the reference for picking the minute group.
        LineSegment standard = outerSegments.get(0);

        List<AngleGroup> angleGroups = new ArrayList<>();
        //筛选所有在误差范围内的指针角度将其分组
        for (LineSegment segment : segments) {
            if(angleGroups.size() == 0){
                angleGroups.add(new AngleGroup(1, segment));
                continue;
            }

            boolean isAdd = false;
            for (AngleGroup group : angleGroups) {
                // Greedy grouping like PointClusterer, on angle. Angles are compared linearly, so
                // 1° and 359° fall into different groups, and a group's clockwise flag comes from
                // its first segment.
                if((int) Math.abs(group.avgAngle - segment.angle) < GROUP_TOLERANCE){
                    group.count += 1;
                    group.angleSum += segment.angle;
                    group.avgAngle = group.angleSum / group.count;
                    group.lengthSum += segment.length;
                    group.avgLength = group.lengthSum / group.count;
                    group.segments.add(segment);
                    isAdd = true;
                    break;
                }
            }

            if(!isAdd){
                angleGroups.add(new AngleGroup(1, segment));
            }
        }

        // With only one angle group there are not two hands: -6, as for too few segments.
        if(angleGroups.size() >= 2){
            //将分组按从大到小排序
            Collections.sort(angleGroups, new Comparator<AngleGroup>() {
                @Override
                public int compare(AngleGroup angleGroup, AngleGroup t1) {
                    // Orders groups by total length, longest first; groups after the first two are
                    // ignored.
                    return (int) (t1.lengthSum - angleGroup.lengthSum);
                }
            });

            AngleGroup hourGroup;
            AngleGroup minuteGroup;
            //与最长外圈线段角度相近的分组
            if(Math.abs(angleGroups.get(0).avgAngle - standard.angle) < GROUP_TOLERANCE){
                minuteGroup = angleGroups.get(0);
                hourGroup = angleGroups.get(1);
            } else {
                minuteGroup = angleGroups.get(1);
                hourGroup = angleGroups.get(0);
            }
            drawResult(hourGroup.segments, minuteGroup.segments);

            SamplePoint samplePoint = new SamplePoint();
            // The x fields describe the hour group, the y fields the minute group.
            samplePoint.x = hourGroup.avgAngle;
            samplePoint.xClockwise = hourGroup.clockwise;
            samplePoint.xLength = hourGroup.avgLength;
            samplePoint.y = minuteGroup.avgAngle;
            samplePoint.yClockwise = minuteGroup.clockwise;
            samplePoint.yLength = minuteGroup.avgLength;
            //各分组首条线段与圆心的距离都不超过半径的比例时匹配成功
            LineSegment hourSegment = hourGroup.segments.get(0);
            LineSegment minuteSegment = minuteGroup.segments.get(0);
            // Distance from the circle centre to the infinite line through each group's longest
            // segment, because the list order carries over from detectLines.
            double hourDistance = distanceToLine(center, hourSegment.start, hourSegment.end);
            double minuteDistance = distanceToLine(center, minuteSegment.start, minuteSegment.end);
            // With radius 150 and RADIUS_RATIO 0.1, both lines must pass within 15 px of the
            // centre for event 10; otherwise the result is -10.
            double limitRadius = radius * DetectionConfig.RADIUS_RATIO;
            if(hourDistance <= limitRadius && minuteDistance <= limitRadius) {
                listener.onEvent(10, new Object[]{samplePoint});
            } else {
                listener.onEvent(-10, new Object[]{null});
            }
        } else {
            listener.onEvent(-6, new Object[]{null});
        }
    }

    /**
     * 坐标是否是外圈里的坐标
     * @param point 坐标点
     * @return true是
     */
    private boolean isOuterRing(Point point) {
        double distance = distanceToCenter(point);
        return distance > (radius * 0.7D);
    }

    /**
     * 判断坐标点位于圆心到表头连线的哪一侧
     */
    private boolean isClockwise(Point point) {
        double tipAngle;
        //竖直方向无法计算斜率，单独处理
        if(tip.x == center.x){
            // Image y grows downward, so a tip directly below the centre is at π/2.
            tipAngle = tip.y > center.y ? (Math.PI / 2D) : (3 * Math.PI / 2D);
        } else {
            //求表头与圆心连线的斜率，或转换为与X轴正半轴方向的夹角
            tipAngle = Math.atan(Math.abs((tip.y - center.y) / (tip.x - center.x)));
            //表头计算出角度并转换为 与X轴正半轴方向的夹角
            if(tip.y >= center.y) {
                tipAngle = (tip.x > center.x) ? tipAngle : Math.PI - tipAngle;
            } else {
                tipAngle = (tip.x < center.x) ? Math.PI + tipAngle : 2 * Math.PI - tipAngle;
            }
        }
        // The sign of this cross product picks the side of the centre-to-tip line. With the tip
        // straight to the right (tipAngle 0), it reduces to point.y − center.y, so points above
        // the centre in the image return true.
        double crossProduct = (point.y - center.y) * Math.cos(tipAngle) - (point.x - center.x) * Math.sin(tipAngle);
        return crossProduct < 0;
    }

    private double distanceToCenter(Point point) {
        return Math.sqrt((point.x - center.x) * (point.x - center.x) + (point.y - center.y) * (point.y - center.y));
    }

    private double angleBetween(Point near, Point outer) {
        // Dot product of the centre-to-tip vector with the near-to-outer vector. The acos below
        // gives the angle between them in 0–180°, and a tip at the centre makes lS zero and the
        // result NaN.
        double vS = (tip.x - center.x) * (outer.x - near.x) + (tip.y - center.y) * (outer.y - near.y);
        double lS = Math.sqrt((tip.x - center.x) * (tip.x - center.x) + (tip.y - center.y) * (tip.y - center.y));
        double lE = Math.sqrt((outer.x - near.x) * (outer.x - near.x) + (outer.y - near.y) * (outer.y - near.y));
        double arc = Math.acos(vS / (lS * lE));
        return arc * 180 / Math.PI;
    }

    /**
     * 计算坐标点到两点所在直线的距离
     */
    private double distanceToLine(Point point, Point lineStart, Point lineEnd) {
        // 竖直直线没有斜率，直接取横坐标差
        if (lineEnd.x == lineStart.x) {
            return Math.abs(point.x - lineStart.x);
        }
        double slope = (lineEnd.y - lineStart.y) / (lineEnd.x - lineStart.x);
        double intercept = lineStart.y - lineStart.x * slope;
        // Point-to-line distance |m·x − y + b| / √(m² + 1); for the line y = x and the point (0,2)
        // it gives 2/√2 ≈ 1.41.
        return Math.abs((point.x * slope + point.y * -1.0 + intercept) / Math.sqrt(slope * slope + 1.0));
    }

    /**
     * As built in detectLines, start is the endpoint near the centre, end the outer one, and angle
     * is 0–360° from the tip direction.
     */
    private class LineSegment {
        Point start;
        Point end;
        double length;
        double angle;
        boolean clockwise;

        public LineSegment(Point start, Point end, double length, double angle, boolean clockwise) {
            this.start = start;
            this.end = end;
            this.length = length;
            this.angle = angle;
            this.clockwise = clockwise;
        }

        @Override
        public String toString() {
            return "起始坐标[" + start.x + "," + start.y + "] 结束坐标[" + end.x + "," + end.y + "] 长度:" + length + " 角度:" + angle + " " + (clockwise ? "顺" : "逆");
        }
    }

    /**
     * Running sums and averages over the segments that joined, with count starting at 1 for the
     * segment that opened the group.
     */
    private class AngleGroup {
        double avgAngle;
        double angleSum;
        double avgLength;
        double lengthSum;
        boolean clockwise;
        int count;
        List<LineSegment> segments;

        AngleGroup(int count, LineSegment lineSegment) {
            segments = new ArrayList<>();
            this.count = count;
            this.clockwise = lineSegment.clockwise;
            this.angleSum = lineSegment.angle;
            this.avgAngle = lineSegment.angle;
            this.lengthSum = lineSegment.length;
            this.avgLength = lineSegment.length;
            segments.add(lineSegment);
        }
    }
}
