package cn.selnorex.appscommtool.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import cn.selnorex.appscommtool.DynamicTimeSDK;
import cn.selnorex.appscommtool.interfaces.MeasureListener;
import cn.selnorex.appscommtool.model.SamplePoint;

/**
 * The hand detectors on dials drawn here: the red mark at 12 o'clock is the reference, angles are
 * clockwise from it.
 */
public class DialDetectorsTest {
    /**
     * The dial is a 600 x 600 image with a radius of 200 around its center, and hand lengths are
     * fractions of RADIUS.
     */
    private static final int SIZE = 600;
    private static final Point CENTER = new Point(300, 300);
    private static final int RADIUS = 200;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void loadOpenCV() {
        // The OpenCV native library must be loaded before any Mat is created.
        DynamicTimeSDK.INSTANCE.initOpenCV();
    }

    /** Events a detector reports, by code. */
    private static class Events implements MeasureListener {
        final List<Integer> codes = new ArrayList<>();
        SamplePoint sample;

        @Override
        public void onEvent(int retCode, Object[] t) {
            codes.add(retCode);
            // Only code 10 carries a sample, as its first argument; other codes are just recorded.
            if (retCode == 10) {
                sample = (SamplePoint) t[0];
            }
        }
    }

    /**
     * Image y grows downward, so 0 degrees points up and angles grow clockwise. For example, 90
     * degrees at length 200 gives (500, 300).
     */
    private static Point handEnd(double clockwiseDegrees, double length) {
        double rad = Math.toRadians(clockwiseDegrees);
        return new Point(CENTER.x + length * Math.sin(rad), CENTER.y - length * Math.cos(rad));
    }

    /** A white dial on black with a red mark at 12 o'clock; hands as {angle, length, width, grey}. */
    private String drawDial(String name, double[]... hands) {
        Mat img = new Mat(SIZE, SIZE, CvType.CV_8UC3, new Scalar(0, 0, 0));
        Imgproc.circle(img, CENTER, RADIUS, new Scalar(255, 255, 255), -1);
        // OpenCV colours are in BGR order, so (0, 0, 255) is red. A thickness of -1 fills the
        // circle.
        Imgproc.circle(img, handEnd(0, 0.92 * RADIUS), 8, new Scalar(0, 0, 255), -1);
        for (double[] hand : hands) {
            // The width hand[2] is cut to an int, and hand[3] is used as the grey level for all
            // three channels.
            Imgproc.line(img, CENTER, handEnd(hand[0], hand[1] * RADIUS),
                    new Scalar(hand[3], hand[3], hand[3]), (int) hand[2]);
        }
        return write(name, img);
    }

    private String write(String name, Mat img) {
        String path = new File(folder.getRoot(), name + ".png").getPath();
        // imwrite returns false when it cannot write the file, and the detectors read the dial
        // only from this path.
        assertTrue(Imgcodecs.imwrite(path, img));
        return path;
    }

    @Test
    public void bothDetectorsFindTheHandAngles() {
        // Hour hand at 8 o'clock (240 degrees), minute hand at 3 o'clock (90 degrees).
        String dial = drawDial("dial", new double[]{240, 0.56, 8, 0}, new double[]{90, 0.855, 8, 0});

        Events circle = new Events();
        // 100 means a dial was processed, and the outcome is found in the events.
        assertEquals(100, new CircleDetector(dial, circle).detect());
        Events pointer = new Events();
        assertEquals(100, new PointerDetector(dial, pointer).detect());

        for (Events events : new Events[]{circle, pointer}) {
            assertTrue(events.codes.toString(), events.codes.contains(10));
            // Sample x is the hour-hand angle and y the minute-hand angle, each allowed 2 degrees
            // of error.
            assertEquals(240, events.sample.x, 2);
            assertEquals(90, events.sample.y, 2);
            // The hour hand lies on the other side of the mark from the minute hand.
            assertTrue(events.sample.xClockwise);
            assertFalse(events.sample.yClockwise);
        }
    }

    @Test
    public void handsAtTwelveOClock() {
        // A thin grey minute hand over the hour hand, both on the mark: their edges lie on both
        // sides of it, near 0 and near 360, and all count as zero.
        String zero = drawDial("zero", new double[]{0, 0.56, 8, 0}, new double[]{0, 0.855, 2, 128});
        Events pointer = new Events();
        assertEquals(100, new PointerDetector(zero, pointer).detect());
        // Code 5 is the event expected for hands on the mark.
        assertTrue(pointer.codes.toString(), pointer.codes.contains(5));

        // Here the minute hand's edge ends straight above the dial's center: a vertical segment.
        String up = drawDial("up", new double[]{0, 0.56, 10, 0}, new double[]{0, 0.855, 2, 64});
        Events circle = new Events();
        assertEquals(100, new CircleDetector(up, circle).detect());
        assertTrue(circle.codes.toString(), circle.codes.contains(10));
    }

    @Test
    public void handsInOneLineAreNoPair() {
        // A thin grey minute hand over the hour hand at 4 o'clock: every segment falls into one cluster.
        String dial = drawDial("oneline", new double[]{120, 0.56, 8, 0}, new double[]{120, 0.855, 4, 128});

        Events circle = new Events();
        assertEquals(100, new CircleDetector(dial, circle).detect());
        Events pointer = new Events();
        assertEquals(100, new PointerDetector(dial, pointer).detect());
        // The last event must be -6, even though detect still returns 100.
        assertEquals(-6, (int) circle.codes.get(circle.codes.size() - 1));
        assertEquals(-6, (int) pointer.codes.get(pointer.codes.size() - 1));
    }

    @Test
    public void noDialGivesNoSample() {
        // A white image with no dial circle and no mark, only a black bar: both detectors return
        // -1 and report nothing.
        Mat img = new Mat(SIZE, SIZE, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Imgproc.line(img, new Point(100, 300), new Point(500, 300), new Scalar(0, 0, 0), 8);
        String path = write("nodial", img);

        Events circle = new Events();
        assertEquals(-1, new CircleDetector(path, circle).detect());
        Events pointer = new Events();
        assertEquals(-1, new PointerDetector(path, pointer).detect());
        assertTrue(circle.codes.isEmpty());
        assertTrue(pointer.codes.isEmpty());
    }

    @Test
    public void overlappingHandsGiveNoSample() {
        // Both hands at 4 o'clock, the minute hand hiding the hour hand.
        String dial = drawDial("overlap", new double[]{120, 0.56, 8, 0}, new double[]{120, 0.855, 8, 0});

        Events circle = new Events();
        new CircleDetector(dial, circle).detect();
        Events pointer = new Events();
        new PointerDetector(dial, pointer).detect();
        // Any outcome but a sample is accepted here.
        assertFalse(circle.codes.toString(), circle.codes.contains(10));
        assertFalse(pointer.codes.toString(), pointer.codes.contains(10));
    }
}
