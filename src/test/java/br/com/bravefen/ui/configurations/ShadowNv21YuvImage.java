// Stand-in for YuvImage's native JPEG compression, which Robolectric's graphics lack: NV21 frames to JPEG with OpenCV.
package br.com.bravefen.ui.configurations;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.IOException;
import java.io.OutputStream;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric sends YuvImage's compressToJpeg calls here when this shadow is installed, and OpenCV
 * does the conversion and encoding.
 */
@Implements(YuvImage.class)
public class ShadowNv21YuvImage {
    /**
     * Robolectric fills this with the YuvImage being shadowed, so its format, size and NV21 bytes
     * can be read.
     */
    @RealObject
    private YuvImage real;

    /** The rectangle of the NV21 image as a JPEG of the given quality. */
    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Only NV21 is converted; any other format returns false without writing anything to the
        // stream.
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        // NV21 holds a full-size Y plane followed by interleaved V/U samples at half height, so
        // the single-channel matrix needs height × 3/2 rows; a 640 × 480 frame gives 720 rows of
        // 640 bytes.
        Mat yuv = new Mat(real.getHeight() * 3 / 2, real.getWidth(), CvType.CV_8UC1);
        yuv.put(0, 0, real.getYuvData());
        Mat bgr = new Mat();
        // OpenCV's encoder expects BGR channel order, which is why the frame is converted to BGR
        // and not to RGB.
        Imgproc.cvtColor(yuv, bgr, Imgproc.COLOR_YUV2BGR_NV21);
        MatOfByte jpeg = new MatOfByte();
        // submat takes row start, row end, column start and column end, with both ends exclusive,
        // so top/bottom bound the rows and left/right bound the columns; the quality goes in as
        // the JPEG quality parameter.
        if (!Imgcodecs.imencode(".jpg", bgr.submat(rectangle.top, rectangle.bottom, rectangle.left, rectangle.right),
                jpeg, new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality))) {
            return false;
        }
        try {
            stream.write(jpeg.toArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
