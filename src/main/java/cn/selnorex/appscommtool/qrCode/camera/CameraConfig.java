/*
 * Chooses and applies the camera preview size for QR scanning. init must run before configure and
 * getCameraResolution, since it fills screenResolution and cameraResolution, which they read. The
 * screen point is stored with the larger side as x. The chosen preview point keeps the camera's
 * own width and height.
 */
package cn.selnorex.appscommtool.qrCode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

import cn.selnorex.appscommtool.QRCodeSDK;

/**
 * ================================================
 *
 * 1. {@link #init(Camera)}：读取屏幕尺寸，从相机支持的预览尺寸中选出与屏幕比例最接近的一个
 * 2. {@link #configure(Camera)}：把选出的预览尺寸和对焦模式写回相机参数
 * ================================================
 */
final class CameraConfig {
    private static final String tag = CameraConfig.class.getSimpleName();
    // 太小的预览尺寸不利于识别二维码
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    /**
     * The target for ratio matching in findBestPreviewSize, with the larger side as x.
     */
    private Point screenResolution;
    /**
     * Null until init runs, so configure called before init throws NullPointerException.
     */
    private Point cameraResolution;

    /**
     * The screen comes from the Context given to QRCodeSDK.initContext; without one, the
     * camera's current preview size stands for the screen.
     */
    void init(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size current = parameters.getPreviewSize();
        Context context = QRCodeSDK.INSTANCE.getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 相机的预览尺寸是横屏的，屏幕按横屏比较
            screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
        } else {
            // With no context, the current preview size becomes the target. If that size is
            // landscape, it matches itself exactly and is kept.
            screenResolution = new Point(current.width, current.height);
        }
        // Depends on screenResolution being set just above.
        cameraResolution = findBestPreviewSize(parameters.getSupportedPreviewSizes(), current);
        Log.i(tag, "Screen " + screenResolution + ", camera " + cameraResolution);
    }

    /**
     * Runs on every open, after init.
     */
    void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        String focusMode = findFocusMode(parameters.getSupportedFocusModes());
        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        }
        // All changes take effect together in this one setParameters call.
        camera.setParameters(parameters);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The size whose aspect ratio is nearest the screen's, the larger one on a tie; sizes under
     * MIN_PREVIEW_PIXELS count only when nothing else is offered.
     */
    private Point findBestPreviewSize(List<Camera.Size> sizes, Camera.Size current) {
        if (sizes == null || sizes.isEmpty()) {
            // With no supported list, the current size is kept.
            return new Point(current.width, current.height);
        }
        // For example, a 1920x1080 screen gives a ratio of about 1.778.
        double screenRatio = (double) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Each size is compared in landscape form, so sizes listed portrait still match the
            // landscape screen.
            int width = Math.max(size.width, size.height);
            int height = Math.min(size.width, size.height);
            // An exact match ends the search and is returned in the camera's own orientation.
            if (width == screenResolution.x && height == screenResolution.y) {
                return new Point(size.width, size.height);
            }
            // Small means under 480x320 = 153600 pixels.
            boolean small = width * height < MIN_PREVIEW_PIXELS;
            boolean bestSmall = best != null && best.width * best.height < MIN_PREVIEW_PIXELS;
            double diff = Math.abs((double) width / height - screenRatio);
            // A large size replaces a small best even with a worse ratio. Otherwise the nearer
            // ratio wins, and on equal ratios the larger area wins. With a 1920x1080 screen,
            // 1280x720 (diff 0) beats 640x480 (diff 0.444). If only 320x240 and 176x144 are
            // offered, both are small and 320x240 (diff 0.444) beats 176x144 (diff 0.556).
            if (best == null || (bestSmall && !small)
                    || (small == bestSmall && (diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)))) {
                best = size;
                bestDiff = diff;
            }
        }
        // best is non-null here because the list was not empty.
        return new Point(best.width, best.height);
    }

    /**
     * Auto focus first, since CameraManager.requestAutoFocus asks for each focus; null keeps the
     * camera's own mode.
     */
    private String findFocusMode(List<String> modes) {
        if (modes == null) {
            return null;
        }
        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        // Macro is the fallback when auto is missing.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
            return Camera.Parameters.FOCUS_MODE_MACRO;
        }
        // Null makes configure leave the camera's focus mode unchanged.
        return null;
    }
}
