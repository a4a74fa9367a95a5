package br.com.bravefen.ui.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.ui.MainActivity;

import cn.selnorex.appscommtool.DetectionConfig;
import cn.selnorex.appscommtool.check.ProcessChecker;
import cn.selnorex.appscommtool.core.MeasureController;
import cn.selnorex.appscommtool.interfaces.MeasureListener;
import cn.selnorex.appscommtool.pointer.CircleDetector;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hand calibration: the screen from the main screen with Robolectric's camera, stopping at the SDK's check;
 * behind the check, a drawn dial through the detector and MeasureController to the watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicTimeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A white dial on black, red mark at 12, hour hand at 8 o'clock (240), minute hand at 3 (90). */
    private static Mat dial(int width, int height, Point center) {
        // The image is BGR, so Scalar(0, 0, 255) is red; the 200 px face leaves a black border for
        // the detector to find the circle against.
        Mat img = new Mat(height, width, CvType.CV_8UC3, new Scalar(0, 0, 0));
        Imgproc.circle(img, center, 200, new Scalar(255, 255, 255), -1);
        // The red mark sits 184 px up from the center, inside the 200 px face.
        Imgproc.circle(img, end(center, 0, 184), 8, new Scalar(0, 0, 255), -1);
        // The hour hand (112 px) is shorter than the minute hand (171 px); both are black, 8 px
        // wide.
        Imgproc.line(img, center, end(center, 240, 112), new Scalar(0, 0, 0), 8);
        Imgproc.line(img, center, end(center, 90, 171), new Scalar(0, 0, 0), 8);
        return img;
    }

    private static Point end(Point center, double clockwiseDegrees, double length) {
        double rad = Math.toRadians(clockwiseDegrees);
        // Angles run clockwise from 12. Image y grows downwards, hence the minus. Example: 90° and
        // length 171 from (300, 300) give (471, 300).
        return new Point(center.x + length * Math.sin(rad), center.y - length * Math.cos(rad));
    }

    /** The dial as the camera's NV21 preview frame (Y plane, then V and U interleaved). */
    private static byte[] nv21(Mat bgr) {
        int w = bgr.cols(), h = bgr.rows();
        Mat i420 = new Mat();
        // The I420 result is one single-channel Mat of h * 3 / 2 rows, so get() copies Y, then U,
        // then V in that order.
        Imgproc.cvtColor(bgr, i420, Imgproc.COLOR_BGR2YUV_I420);
        // 1.5 bytes per pixel; width and height must be even. For 1920x1080 that is 3,110,400
        // bytes.
        byte[] planar = new byte[w * h * 3 / 2];
        i420.get(0, 0, planar);
        byte[] frame = new byte[planar.length];
        System.arraycopy(planar, 0, frame, 0, w * h);
        // Each chroma plane holds w * h / 4 bytes (518,400 at 1920x1080).
        int quarter = w * h / 4;
        // I420 stores U before V, but NV21 wants V first. So V comes from the second quarter and U
        // from the first.
        for (int i = 0; i < quarter; i++) {
            frame[w * h + 2 * i] = planar[w * h + quarter + i];
            frame[w * h + 2 * i + 1] = planar[w * h + i];
        }
        return frame;
    }

    @Test
    @Config(shadows = ShadowNv21YuvImage.class)
    public void calibrationScreenHandsCameraFramesToTheSdkWhichStopsAtItsCheck() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            ((Button) main.findViewById(R.id.calibrationButton)).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DynamicTimeActivity.class.getName(), next.getComponent().getClassName());
            DynamicTimeActivity screen = Robolectric.buildActivity(DynamicTimeActivity.class, next).setup().get();
            Dialog shown = ShadowDialog.getLatestDialog();

            // The system creates the preview surface; the screen then starts the camera preview.
            SurfaceView surface = screen.findViewById(R.id.sv_dynamic_time_sample);
            SurfaceHolder holder = surface.getHolder();
            // Iterating a copy keeps a callback that adds or removes callbacks from disturbing the
            // loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            // Read by field name; renaming mCamera breaks this test.
            Camera camera = ReflectionHelpers.getField(screen, "mCamera");
            assertTrue(shadowOf(camera).isPreviewing());
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The 1920x1080 frame below only matches the preview if this width holds.
            assertEquals(1920, size.width);

            // The camera sees the dial inside the region the screen crops (625,22 to 1275,875).
            byte[] frame = nv21(dial(1920, 1080, new Point(950, 440)));
            File savedFile = new File(screen.getExternalFilesDir(null), "src.jpg");
            // The first 25 frames leave nothing saved; the 26th is the one the screen acts on.
            for (int i = 0; i < 25; i++) {
                shadowOf(camera).invokePreviewCallback(frame);
            }
            assertFalse(savedFile.exists());
            shadowOf(camera).invokePreviewCallback(frame);
            // Cropping, saving and handing off run after the callback; idling lets them finish.
            AppRun.idle(1000);

            // The frame is cropped, shown and saved, and handed to the SDK.
            assertEquals(650, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_dynamic_time_src_time))
                    .getDrawable()).getBitmap().getWidth());
            // The saved crop's size comes from the crop region: 1275 − 625 = 650 columns, 875 − 22
            // = 853 rows.
            Mat saved = Imgcodecs.imread(savedFile.getPath());
            assertEquals(650, saved.cols());
            assertEquals(853, saved.rows());

            // This process is not on the SDK's list and the handshake goes unanswered (its retries run
            // out): nothing is measured, the watch is told no timing and no success is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertFalse(ProcessChecker.INSTANCE.isAllowed());
            assertNull(run.watch.kept(0xBA));
            // The same dialog as at start means no newer one, such as a success dialog, was shown.
            assertSame(shown, ShadowDialog.getLatestDialog());
        }
    }

    /** What the system does to the preview surface: tells the holder's callbacks it was created or destroyed. */
    private static void surface(SurfaceView surface, boolean created) {
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            if (created) callback.surfaceCreated(surface.getHolder()); else callback.surfaceDestroyed(surface.getHolder());
        }
    }

    @Test
    public void backToTheCalibrationScreenThePreviewRunsAgain() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            ((Button) main.findViewById(R.id.calibrationButton)).performClick();
            ActivityController<DynamicTimeActivity> screen =
                    Robolectric.buildActivity(DynamicTimeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            SurfaceView surface = screen.get().findViewById(R.id.sv_dynamic_time_sample);
            surface(surface, true);
            // to the background: the window's surface goes; back: it comes again
            screen.pause().stop();
            surface(surface, false);
            screen.restart().start().resume();
            surface(surface, true);
            Camera camera = ReflectionHelpers.getField(screen.get(), "mCamera");
            // Checking for null first turns a released camera into an assertion failure rather
            // than an exception.
            assertTrue(camera != null && shadowOf(camera).isPreviewing());
        }
    }

    @Test
    public void behindTheCheckADialFoundSetsTheWatchTiming() throws Exception {
        try (AppRun run = new AppRun()) {
            run.mainScreen();
            // The folder rule deletes the file after the test.
            String path = new File(folder.getRoot(), "dial.png").getPath();
            assertTrue(Imgcodecs.imwrite(path, dial(600, 600, new Point(300, 300))));

            // What startMeasure runs once past the check: the dial detector reporting to the controller.
            MeasureListener controller = ReflectionHelpers.getField(MeasureController.INSTANCE, "listener");
            // detect() must return 100 for this drawn dial.
            assertEquals(100, new CircleDetector(path, controller).detect());

            // The controller reports to the watch asynchronously, hence the wait.
            AppRun.waitFor(() -> run.watch.kept(0xBA) != null);
            byte[] timing = run.watch.kept(0xBA);
            // The hands' angles (x, y) as two LE16 values, then hour, minute and second.
            assertEquals(240, (timing[0] & 0xFF) | (timing[1] & 0xFF) << 8, 2);
            assertEquals(90, (timing[2] & 0xFF) | (timing[3] & 0xFF) << 8, 2);
            // 2 + 2 angle bytes plus hour, minute and second make 7.
            assertEquals(7, timing.length);
        }
    }

    @Test
    public void everyMeasurementEndsAfterItsHourMoves() throws Exception {
        try (AppRun run = new AppRun()) {
            run.mainScreen();
            MeasureListener controller = ReflectionHelpers.getField(MeasureController.INSTANCE, "listener");
            // Two rounds, so a finished measurement must not keep the next one from ending.
            for (int measurement = 0; measurement < 2; measurement++) {
                run.watch.keep(0xBA);
                // Hands at 12 o'clock MIN_STEP times in a row end the measurement: the watch is told 0, 0.
                for (int i = 0; i < DetectionConfig.MIN_STEP; i++) {
                    controller.onEvent(5, null);
                }
                AppRun.waitFor(() -> run.watch.kept(0xBA).length == 7);
                // A first byte of 0 marks the end frame.
                assertEquals(0, run.watch.kept(0xBA)[0]);
            }
        }
    }
}
