/*
 * Finds a dial in a photo with a Hough circle search, crops to that circle, and takes the mean
 * position of strongly red pixels as the pointer-tip reference. detect runs the steps in a fixed
 * order. selectDial sets dialCenter and dialRadius in cropped coordinates, and findPointerTip sets
 * pointerTip; every later geometry helper reads these fields. findLines turns Hough segments into
 * hand candidates whose angles are measured from the red tip, validateLines rejects straight or
 * overlapping layouts, and clusterHands groups segments by angle into hour and minute hands.
 * Images and readings leave through MeasureListener.onEvent with integer codes, while detect's
 * return value only tells how far the pipeline got.
 */
package cn.selnorex.appscommtool.pointer;

import android.text.TextUtils;

import cn.selnorex.appscommtool.DetectionConfig;
import cn.selnorex.appscommtool.model.SamplePoint;
import cn.selnorex.appscommtool.interfaces.MeasureListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class CircleDetector {

    /**
     * Minimum distance between circle centres, passed to HoughCircles as minDist.
     */
    public static int minCircleDist = 80;
    /**
     * When true, an image with more than one circle candidate is rejected and detect returns -2.
     */
    public static boolean requireSingleDial = true;

    /**
     * A pixel counts as pointer red when red exceeds both blue and green by more than this. For
     * example B=40, G=60, R=130 qualifies (90 and 70), but R=100 does not (40 over green).
     */
    public static  int colorDiffThreshold = 50;//判断是指针颜色阈值
    public static int straightAngle = 180;//一字型夹角180度
    /**
     * Passed as Canny's first threshold with 100 as the second; Canny uses the larger value for
     * strong edges and the smaller one for linking.
     */
    public static int cannyHighThreshold = 250;//边沿检测最大阈值
    /**
     * Degrees allowed around 0/360 or around 180 when validateLines decides that all hands
     * coincide with the tip or lie straight.
     */
    public static int angleTolerance = 3;//误差角度

    /**
     * Maximum angle difference, truncated to int, for a segment to join a hand cluster; it is also
     * the window for matching the heaviest cluster to the reference angle.
     */
    public static int clusterTolerance = 6;//聚类误差角度

    private String tag = CircleDetector.class.getSimpleName();
    private String imagePath;
    /**
     * Loaded from imagePath on each detect call when the file exists; otherwise an image kept from
     * an earlier call is reused.
     */
    private Mat sourceImage;
    /**
     * Dial region with everything outside the circle blacked out; the base copy for both the tip
     * search and the line search.
     */
    private Mat croppedImage;
    /**
     * Scratch copy for findPointerTip, which draws its tip marker here so the marker never reaches
     * the line search.
     */
    private Mat workingCopy;
    private MeasureListener callback;
    /**
     * Centre of the chosen circle in cropped-image coordinates, set by selectDial; every
     * LineSegment uses this same Point object as its start.
     */
    private Point dialCenter;
    private int dialRadius;
    /**
     * Mean position of the red pixels; the reference direction for all hand angles.
     */
    private Point pointerTip;
    /**
     * Starts as a copy of croppedImage, is overwritten by the Canny edge map in findLines, and
     * then receives the hand overlays.
     */
    private Mat annotatedImage;
    private final boolean flagged;

    public CircleDetector(String imagePath, MeasureListener callback) {
        flagged = false;
        dialCenter = new Point();
        pointerTip = new Point();
        dialRadius = 0;
        this.imagePath = imagePath;
        this.callback = callback;
    }

    /**
     * Sends a copy, so later drawing on mat does not alter the image the listener already
     * received.
     */
    private void sendImage(int messageType, Mat mat){
        Mat outputImg = new Mat();
        mat.copyTo(outputImg);
        callback.onEvent(messageType,new Object[]{outputImg});
    }

    /**
     * Return codes: -100 bad input, -1 no circle, -2 no usable dial, -3 no red pixel, -4 no
     * hour/minute pair, and 100 once validation has run; the reading itself arrives through the
     * callback, so 100 does not mean a sample was produced.
     */
    public int detect(){
        long startTime = System.currentTimeMillis();
        //初始判断
        if ((TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) && sourceImage == null || callback == null) {
            // Since && binds tighter than ||, a missing callback alone is enough to get here;
            // otherwise it takes an unusable path together with no image from an earlier call.
            return -100;
        }

        if(!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()){
            sourceImage = Imgcodecs.imread(imagePath);
        }

        // 搜索整张图像中的表盘圆。如果没找到圆，这表示图像中不存在指针表盘。
        MatOfRect circles = findCircles(sourceImage);
        // HoughCircles writes one column per circle, so zero columns means no dial.
        if(circles.cols() == 0){
            return -1;
        }

        // 查找表盘，并裁剪到只有表盘。其余的是无关紧要的。
        Rect dialRect = selectDial(circles, sourceImage);
        if(dialRect == null){
            return -2;
        }

        // selectDial must have run first, because the mask is built from dialCenter and
        // dialRadius.
        croppedImage = cropToDial(sourceImage, dialRect);
        sendImage(1,croppedImage);


        // 指针検出
        workingCopy = new Mat();
        croppedImage.copyTo(workingCopy);
        // Must come before findLines, whose angle and side tests read pointerTip.
        pointerTip = findPointerTip(workingCopy);
        if(pointerTip == null){
            return -3;
        }

        //检测表盘中的线段
        List<LineSegment> lineSegments = new ArrayList<>();
        annotatedImage = new Mat();
        croppedImage.copyTo(annotatedImage);
        findLines(annotatedImage,lineSegments);

        // findLines clears the list unless both an hour-range and a minute-range segment were
        // found, so an empty list also covers the case of only one hand.
        if(lineSegments.size() == 0){
            return -4;
        }

        //一字型的时候归零进入不做处理
        validateLines(lineSegments);
        return 100;

    }

    private MatOfRect findCircles(Mat sourceImage) {
        MatOfRect result = new MatOfRect();
        //将彩色图像转换为灰度图像
        Mat gray = new Mat();
        Imgproc.cvtColor(sourceImage, gray, Imgproc.COLOR_RGB2GRAY);
        //使用 9x9 内核进行 高斯模型
        Imgproc.GaussianBlur(gray, gray, new Size(9, 9), 2, 2);
        //霍夫圆检测
        Imgproc.HoughCircles(gray, result, Imgproc.CV_HOUGH_GRADIENT, 1.0, minCircleDist);
        return result;
    }

    /**
     * 选择仪表盘
     */
    private Rect selectDial(MatOfRect circles, Mat img) {
        // 如果需要选择单盘，但有多个碟形，请返回null无提示。
        if ((requireSingleDial) && (circles.cols() > 1)){
            return  null;
        }

        // Tracks the largest accepted circle; r stays null if no circle passes the filter.
        int maxRadius = 0;
        Point circCenter = null;
        Rect r = null;

        // 循环遍历每个圆并找出最大的
        for(int col =0; col < circles.cols(); col++){
            // A null entry ends the scan.
            double vCircle[] = circles.get(0, col);
            if(vCircle == null){
                break;
            }

            Point pt = new Point(Math.round(vCircle[0]), Math.round(vCircle[1]));
            int radius = (int) Math.round(vCircle[2]);
            Rect rect = new Rect((int) (pt.x - radius), (int) (pt.y - radius), radius * 2, radius * 2);

            // Keeps the largest circle with radius above 100 whose bounding square fits in the
            // image. For example, centre (150,150) with radius 120 gives x=30 and width 240, which
            // is accepted if the image is at least 270 wide and more than 270 tall.
            if (maxRadius < radius
                    && radius > 100
                    && rect.x >= 0
                    && rect.y >= 0
                    && rect.x + rect.width <= img.cols()
                    && rect.y + rect.height < img.rows()){
                maxRadius = radius;
                circCenter = pt;
                r = rect;
            }
        }

        //在圆心画圆
        if(null != circCenter){
            // The dot is yellow in BGR (R=255, G=255, B=0), so R-G is 0 and it fails the red test
            // in findPointerTip even though it stays inside the crop.
            Imgproc.circle(img, circCenter, 3, new Scalar(0, 255, 255), -1, 8, 0);
            // Converts the centre into crop coordinates. Because the square starts at centre minus
            // radius, this always gives (radius, radius); for example (150,150) with origin
            // (30,30) becomes (120,120).
            dialCenter.x = circCenter.x - r.x;
            dialCenter.y = circCenter.y - r.y;
            dialRadius = r.width / 2;
        }
        return r;
    }

    private Mat cropToDial(Mat img, Rect dialRect){
        Mat mask;
        // This ROI shares memory with img; the masked copy below produces a separate image.
        Mat roiImg = new Mat(img, dialRect);
        Mat cropped = new Mat();
        mask = new Mat(roiImg.size(), roiImg.type());
        mask.setTo(new Scalar(0, 0, 0, 0));
        // The filled circle (thickness -1) marks the pixels to keep; copyTo into the freshly
        // allocated Mat leaves the rest zero, that is black.
        Imgproc.circle(mask, dialCenter, dialRadius, new Scalar(255, 255, 255, 255), -1, 8, 0);
        roiImg.copyTo(cropped, mask);
        return cropped;
    }

    private Point findPointerTip(Mat img) {
        // 输入图像中的通道必须为3个，如：RGB
        if (img.channels() != 3) {
            return null;
        }

        long startTime   = System.currentTimeMillis();

        Mat mask;
        Point tip = null;
        mask = new Mat(img.size(), img.type());
        mask.setTo(new Scalar(0, 0, 0, 0));
        int xAverage = 0;
        int yAverage = 0;
        int pointerPixCount = 0;
        //混合 RGB 值
        double b ;
        double g ;
        double r ;
        int imgRows = img.rows();
        int imgCols = img.cols();
        double[] imgPixels = null;
        for(int y=0; y < imgRows; y++){
            for(int x=0; x < imgCols; x++){
                // Reads every pixel with Mat.get and treats the channels as B, G, R, the order
                // imread produces.
                imgPixels = img.get(y, x);
                b = imgPixels[0];
                g = imgPixels[1];
                r = imgPixels[2];
                //检查是否红色（可以改进，接近真正的红色）
                if(r - b > colorDiffThreshold && r - g > colorDiffThreshold){
                    // Sums the coordinates of every red pixel, so several red needles blend into
                    // one centroid.
                    yAverage += y;
                    xAverage += x;
                    pointerPixCount++;
                }
            }
        }

        //计算红色像素的平均 x 和 y 位置，如果有多个针。
        if (pointerPixCount > 0) {
            // Integer division floors the centroid; for example red pixels at x=10, 11 and 13 give
            // 34/3=11.
            xAverage = xAverage / pointerPixCount;
            yAverage = yAverage / pointerPixCount;
            // The marker goes on workingCopy only.
            Imgproc.circle(img, new Point(xAverage, yAverage), 3, new Scalar(0, 255, 255), -1, 8, 0);
            tip = new Point(xAverage, yAverage);
            double distance = distanceFromCenter(tip);
        }
        // Null when no pixel qualified, which makes detect return -3.
        return tip;
    }

    /**
     * Fills segments with hand candidates running from dialCenter to the far end of each
     * qualifying Hough segment, and leaves mat as an annotated edge image sent as event 3.
     */
    private void findLines(Mat mat, List<LineSegment> segments) {
        boolean hasHourHand = false;
        boolean hasMinuteHand = false;
        Mat cannyImg = new Mat();
        //边缘检测
        Imgproc.Canny(mat, cannyImg, cannyHighThreshold, 100);
        // Replaces mat's content with the edge map in three channels, so coloured overlays can be
        // drawn on it.
        Imgproc.cvtColor(cannyImg, mat, Imgproc.COLOR_GRAY2BGR);

        //线检测
        MatOfRect lines = new MatOfRect();
        // Uses rho 1 px, theta 1 degree, 50 votes, minimum length 10 and maximum gap 10; each
        // result holds x1, y1, x2, y2.
        Imgproc.HoughLinesP(cannyImg, lines, 1, Math.PI / 180, 50, 10, 10);
        if(lines.rows() <= 0 || lines.cols() <= 0){
            return;
        }

        //长度
        double lineLength;

        double dis1;
        double dis2;
        double disMin;
        double disMax;
        double proportion;
        for(int y=0; y < lines.rows(); y++){
            for (int x=0; x < lines.cols(); x++){
                double[] endpoints = lines.get(y, x);
                if(endpoints.length == 4) {

                    lineLength = Math.sqrt(((endpoints[0] - endpoints[2]) * (endpoints[0] - endpoints[2])) + ((endpoints[1] - endpoints[3]) * (endpoints[1] - endpoints[3])));

                    Point pt1 = new Point(endpoints[0],endpoints[1]);
                    Point pt2 = new Point(endpoints[2], endpoints[3]);

                    dis1 = distanceFromCenter(pt1);
                    dis2 = distanceFromCenter(pt2);
                    disMin = dis1 < dis2 ? dis1 : dis2;
                    disMax = dis1 > dis2 ? dis1 : dis2;
                    // The far end's distance as a percentage of dialRadius. For example, with
                    // dialRadius 200 and the far end at 172, the value is 86, so the segment
                    // counts as the minute-range hand.
                    proportion = (disMax / dialRadius) * 100;
                    // Only segments longer than 60 pixels whose near end lies inside half the
                    // radius (integer half, e.g. 201 gives 100) are treated as hands reaching out
                    // from the centre.
                    if(lineLength > 60){

                        if(disMin < dialRadius / 2) {
                            boolean isLineSegment = false;
                            // A far end at 83–88% of the radius marks the minute range and 50–62%
                            // the hour range; other lengths are drawn in magenta but not kept.
                            if (proportion >= 83 && proportion <= 88) {
                                hasMinuteHand = true;
                                Imgproc.line(mat, dialCenter, dis1 > dis2 ? pt1 : pt2, new Scalar(255, 255, 0), 2);
                                isLineSegment = true;
                            } else if (proportion >= 50 && proportion <= 62) {
                                hasHourHand = true;
                                Imgproc.line(mat, dialCenter, dis1 > dis2 ? pt1 : pt2, new Scalar(0, 255, 255), 2);
                                isLineSegment = true;
                            } else {
                                Imgproc.line(mat, dialCenter, dis1 > dis2 ? pt1 : pt2, new Scalar(255, 0, 255), 2);
                            }

                            if (isLineSegment){
                                // Gives the angle between the tip and the far end, from 0 to 180
                                // degrees. On the clockwise side it becomes 360 minus that, so 30
                                // turns into 330 and each direction gets its own value from 0 to
                                // 360.
                                double tipAngle = angleFromPointer(dialCenter, dis1 > dis2 ? pt1 : pt2);
                                boolean clockwise = isClockwise(dis1 > dis2 ? pt1 : pt2);
                                if (clockwise){
                                    tipAngle = 360 - tipAngle;
                                }
                                // Stores the detected segment's own length, not the span from
                                // dialCenter to the far end.
                                segments.add(new LineSegment(dialCenter, dis1 > dis2 ? pt1 : pt2, lineLength, tipAngle, clockwise));
                            }

                        }

                    }
                }
            }
        }


        // 如果未检测到指针
        if(!hasHourHand || !hasMinuteHand){
            // Clearing here is what makes detect return -4.
            segments.clear();
        }

        sendImage(3,mat);
        // 根据长度的降序列表对表段进行排序
        if(segments.size() > 1){
            // Sorts by length, longest first, so clusterHands seeds its first cluster with the
            // longest segment. The difference is truncated to int, so lengths less than 1 pixel
            // apart compare equal.
            Comparator comp = new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    LineSegment seg1 = (LineSegment)o1;
                    LineSegment seg2 = (LineSegment)o2;
                    return compare(seg1, seg2);
                }

                public int compare(LineSegment seg1, LineSegment seg2){
                    return (int)(seg2.length - seg1.length);
                }
            };
            Collections.sort(segments, comp);
        }

    }

    /**
     * Screens out hand layouts that give no usable reading before clustering; each outcome is
     * reported as a callback event and nothing is returned.
     */
    private void validateLines(List<LineSegment> segments) {
        /**
         * 如果夹角都在误差角度内接近0度，或者都接近180度
         */
        boolean almostZeroHands = true;
        boolean almostStraightHands = true;
        for(LineSegment segment : segments){
            // Hands close to 0 degrees fall within angleTolerance of the pointer tip, on either
            // side (near 0 or near 360). Hands close to 180 degrees fall within it on the opposite
            // side. Both flags stay true for an empty list, but detect only calls this with at
            // least one segment.
            if(segment.angle > angleTolerance && segment.angle < 360 - angleTolerance){
                almostZeroHands = false;
            }
            if(Math.abs(segment.angle - 180) > angleTolerance){
                almostStraightHands = false;
            }
        }

        //如果两根针一字型
        if (almostStraightHands){
            // Straight is tested first and sends -8; hands all on the tip direction send 5 below.
            callback.onEvent(-8,null);
            return;
        }

        //如果两根针叠加在一起
        if(almostZeroHands){
            callback.onEvent(5,null);
            return;
        }

        // findLines keeps at least one hour and one minute segment whenever the list is non-empty,
        // and this guard sends -6 for any shorter list.
        if (segments.size() < 2) {
            callback.onEvent(-6, new Object[]{null});
            return;
        }

        clusterHands(segments);

        return;
    }

    private void clusterHands(List<LineSegment> segments) {

        // Fraction of dialRadius used as the distance limit in the final check.
        final double radiusRatio = DetectionConfig.RADIUS_RATIO;

        // 第一步，检测所有指向表盘“边缘”的线段
        List<LineSegment> edgeLines = new ArrayList<>();
        for(LineSegment seg : segments){
            // Edge lines have their far end beyond 0.7 of the radius. With the findLines ranges
            // this keeps minute-range segments (83–88%) and drops hour-range ones (50–62%).
            if(isNearEdge(seg.end)){
                edgeLines.add(seg);
            }
        }

        if (edgeLines.size() == 0){
            // Sends -7 when no segment reaches the edge band.
            callback.onEvent(-7,null);
            return;
        }

        if(edgeLines.size() > 1){
            //根据长度的降序列表对表段进行排序
            Comparator comp = new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    LineSegment seg1 = (LineSegment)o1;
                    LineSegment seg2 = (LineSegment)o2;
                    return compare(seg1, seg2);
                }

                public int compare(LineSegment seg1, LineSegment seg2){
                    return (int)(seg2.length - seg1.length);
                }
            };
            Collections.sort(edgeLines, comp);
        }

        // 以最长的边缘线段的角度作为聚类的参考角度
        double referenceAngle = edgeLines.get(0).angle;
        // Clustering is greedy first-fit in length order: each segment joins the first cluster
        // whose running mean is close enough, or starts a new one. There is no wraparound, so 2
        // and 358 land in different clusters.
        List<HandCluster> handClusters = new ArrayList<>();

        for(LineSegment seg : segments){
            if (handClusters.size() == 0){
                handClusters.add(new HandCluster(1 , seg));
            } else {
                boolean found = false;
                for (HandCluster cluster : handClusters) {
                    // The difference is truncated before comparing: 100 against 105.9 gives 5 and
                    // joins (new mean 102.95), while 100 against 106.2 gives 6 and does not.
                    if ((int) Math.abs(cluster.meanAngle - seg.angle) < clusterTolerance){
                        cluster.count++;
                        cluster.angleSum += seg.angle;
                        cluster.meanAngle = cluster.angleSum / cluster.count;
                        cluster.lengthSum += seg.length;
                        cluster.meanLength = cluster.lengthSum / cluster.count;
                        cluster.segments.add(seg);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    handClusters.add(new HandCluster(1, seg));
                }

            }
        }

        // Sends -6 when every segment fell into a single cluster.
        if(handClusters.size() < 2){
            callback.onEvent(-6, new Object[]{null});
            return;
        }

        Comparator comp = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HandCluster cluster1 = (HandCluster)o1;
                HandCluster cluster2 = (HandCluster)o2;
                return compare(cluster1, cluster2);
            }

            public int compare(HandCluster cluster1, HandCluster cluster2){
                // Ranks clusters by total length, largest first, so many short segments can
                // outrank one long segment.
                return (int)(cluster2.lengthSum - cluster1.lengthSum);
            }
        };
        Collections.sort(handClusters, comp);


        HandCluster minuteHandCluster;
        HandCluster hourHandCluster;
        // The heaviest cluster (by total length) is taken as the minute hand only if its mean angle
        // matches the longest edge-reaching segment. Otherwise the second cluster is. At least two
        // clusters are guaranteed by the size check above.
        if (Math.abs(handClusters.get(0).meanAngle - referenceAngle) < clusterTolerance){
            minuteHandCluster = handClusters.get(0);
            hourHandCluster = handClusters.get(1);
        } else {
            minuteHandCluster = handClusters.get(1);
            hourHandCluster = handClusters.get(0);
        }

        // Hour segments are passed first and minute segments second.
        drawResults(hourHandCluster.segments, minuteHandCluster.segments);

        // 创建最终采样点对象
        SamplePoint samplePoint = new SamplePoint();

        // x carries the hour hand and y the minute hand, each as a mean angle in degrees from the
        // pointer tip.
        samplePoint.x = hourHandCluster.meanAngle;
        samplePoint.xClockwise = hourHandCluster.clockwise;
        samplePoint.xLength = hourHandCluster.meanLength;
        samplePoint.y = minuteHandCluster.meanAngle;
        samplePoint.yClockwise = minuteHandCluster.clockwise;
        samplePoint.yLength = minuteHandCluster.meanLength;

        // Only the first segment of each cluster, its longest, is used in the distance check.
        LineSegment minuteLineSegment = minuteHandCluster.segments.get(0);
        LineSegment hourLineSegment = hourHandCluster.segments.get(0);

        // Perpendicular distance from dialCenter to the line through each hand's first segment.
        double minuteDistance = distanceToLine(dialCenter, minuteLineSegment.start, minuteLineSegment.end);
        double hourDistance = distanceToLine(dialCenter, hourLineSegment.start, hourLineSegment.end);
        double posRadius = radiusRatio * dialRadius;
        // Both distances must be within radiusRatio times dialRadius to send 10 with the sample;
        // otherwise -10 is sent.
        if (minuteDistance <= posRadius && hourDistance <= posRadius){
            //满足阈值
            callback.onEvent(10, new Object[]{samplePoint});
        } else {
            //不满足阈值
            callback.onEvent(-10, new Object[]{null});
        }




    }

    /**
     * Draws hour segments in blue, minute segments in green and the centre-to-tip line in red
     * (BGR), then sends event 4. annotatedImage already holds the edge map, so the overlay sits on
     * the edges.
     */
    private void drawResults(List<LineSegment> smallHands, List<LineSegment> bigHands) {
        for(LineSegment segment : smallHands){
            Imgproc.line(annotatedImage, segment.start, segment.end, new Scalar(255, 0, 0), 2);
        }

        for(LineSegment segment : bigHands){
            Imgproc.line(annotatedImage, segment.start, segment.end, new Scalar(0, 255, 0), 2);
        }
        Imgproc.line(annotatedImage, dialCenter, pointerTip, new Scalar(0, 0, 255), 2);
        sendImage(4,annotatedImage);
    }

    /**
     * 查看指定的点是否接近画中圆的圆周
     * @param point
     * @return
     */
    private boolean isNearEdge(Point point){
        double distance = distanceFromCenter(point);
        // With a radius of 200, a point counts as near the edge beyond 140 pixels from the centre.
        return distance > dialRadius * 0.7;
    }

    /**
     * 是否有顺时针
     */
    private boolean isClockwise(Point endPoint) {
        // Direction of the pointer tip from the centre in radians, from 0 to 2π, in image
        // coordinates where y grows downward.
        double dialTipAngle;
        // A tip straight below the centre (larger y) gives π/2; a tip above it, or exactly at the
        // centre, gives 3π/2.
        if (pointerTip.x == dialCenter.x){
            if(pointerTip.y > dialCenter.y) {
                dialTipAngle = Math.PI / 2;
            } else {
                dialTipAngle = 3 * Math.PI / 2;
            }
        }
        else {
            // Starts from the acute angle and corrects it by quadrant; for example a tip offset of
            // (-3, 3) gives atan(1)=π/4, then π-π/4=3π/4.
            dialTipAngle = Math.atan(Math.abs((pointerTip.y - dialCenter.y) / (pointerTip.x - dialCenter.x)));
            if (pointerTip.y >= dialCenter.y) {
                if (pointerTip.x > dialCenter.x) {
                    // 角度保持不变
                }
                else {
                    dialTipAngle = Math.PI - dialTipAngle;
                }
            }
            else {
                if (pointerTip.x < dialCenter.x) {
                    dialTipAngle += Math.PI;
                }
                else {
                    dialTipAngle = Math.PI * 2 - dialTipAngle;
                }
            }
        }


        // z component of the cross product of the tip unit vector (cos, sin) and the centre-to-end
        // vector. With tip direction 0, an end offset of (0,1) gives 1 and returns false, while
        // (0,-1) gives -1 and returns true.
        double crossProduct = (endPoint.y-dialCenter.y)
                * Math.cos(dialTipAngle)
                - (endPoint.x - dialCenter.x)
                * Math.sin(dialTipAngle);

        // An end exactly on the tip line gives 0 and counts as not clockwise.
        return ((crossProduct) < 0);
    }

    /**
     * Euclidean distance; the point must be in cropped-image coordinates, like dialCenter.
     */
    private double distanceFromCenter(Point point) {
        return Math.sqrt(
                (point.x - dialCenter.x)
                        * (point.x - dialCenter.x)
                        + (point.y - dialCenter.y)
                        * (point.y - dialCenter.y));
    }

    /**
     * The tip vector uses the field dialCenter and the end vector uses the parameter; findLines
     * passes the field, so both share one origin. acos of the normalized dot product gives 0 to
     * 180 degrees, for example 90 for perpendicular vectors.
     */
    private double angleFromPointer(Point dialCenter, Point end){
        double dpx = pointerTip.x - this.dialCenter.x;
        double dtx = end.x - dialCenter.x;
        double dpy = pointerTip.y - this.dialCenter.y;
        double dty = end.y - dialCenter.y;

        return 180.0 * Math.acos(
                ((dpx * dtx)
                        + (dpy * dty))
                        /((Math.sqrt(
                        dpx * dpx
                                + dpy * dpy) * Math.sqrt(
                        dtx * dtx
                                + dty * dty)))) / Math.PI;
    }

    private double distanceToLine(Point point, Point end1, Point end2){
        // The line is modelled as y = a*x + b; a vertical segment (equal x) has no slope, so its
        // distance is the difference in x.
        if (end2.x == end1.x){
            return Math.abs(point.x - end1.x);
        }
        double a = (end2.y - end1.y) / (end2.x - end1.x);
        double b = end1.y - a * end1.x;
        // Point-to-line distance |a·x − y + b| / √(a²+1); for example the line through (0,0) and
        // (2,2) has a=1, b=0, and the point (2,0) lies 2/√2 ≈ 1.41 away.
        return Math.abs((a * point.x + point.y * -1 + b) / Math.sqrt(a * a + 1));
    }

    /**
     * Running totals and means of angle and length for one group of segments, updated in place by
     * clusterHands.
     */
    private class HandCluster{
        int count;
        double angleSum;
        double lengthSum;
        double meanAngle;
        double meanLength;
        /**
         * Taken from the seeding segment and never updated by later members.
         */
        boolean clockwise;
        List<LineSegment> segments = new ArrayList<>();

        HandCluster(int c, LineSegment seg){
            count = c;
            clockwise = seg.clockwise;
            angleSum = seg.angle;
            meanAngle = seg.angle;
            lengthSum = seg.length;
            meanLength = seg.length;
            segments.add(seg);
        }
    }

    /**
     * A hand candidate running from dialCenter to the far end of a Hough segment.
     */
    private class LineSegment {
        LineSegment(Point s, Point e, double l, double a, boolean c){
            start = s;
            end = e;
            length = l;
            angle = a;
            clockwise = c;
        }

        Point start;
        Point end;
        /**
         * Length of the Hough segment as detected, not the distance from start to end.
         */
        double length;
        /**
         * Degrees from 0 to 360 measured from the pointer-tip direction, reflected to 360 minus
         * the raw angle on the clockwise side.
         */
        double angle;
        boolean clockwise;

        @Override
        public String toString() {
            return ("起始坐标[" + start.x + "," + start.y + "]"
                    + " 结束坐标[" + end.x + "," + end.y + "]"
                    + " 长度:" + length + " 角度:" + angle
                    + " " + (clockwise ? "顺" : "逆"));
        }
    }
}
