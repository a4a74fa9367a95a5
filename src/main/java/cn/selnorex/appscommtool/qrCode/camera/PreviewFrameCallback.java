package cn.selnorex.appscommtool.qrCode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * ================================================
 *
 * 1. 调用 {@link Camera#setOneShotPreviewCallback(Camera.PreviewCallback)} 时，注册该回调
 * 2. 回调后，立即向设置的 handler 发送设置的消息，
 *          arg1、arg2 为预览宽高，obj 为预览帧数据
 * ================================================
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
    private static final String tag = PreviewFrameCallback.class.getSimpleName();
    private final CameraConfig config;
    private Handler handler;
    private int     message;

    /**
     * Resolution is read from config on every frame, so it reflects the size in effect when the
     * frame arrives.
     */
    PreviewFrameCallback(CameraConfig config) {
        this.config = config;
    }

    /**
     * Passing null clears the target, so a later frame only logs.
     */
    void setHandlerAndMessage(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The handler is cleared after one message, matching the one-shot preview callback.
        Point cameraResolution = config.getCameraResolution();
        if (handler != null) {
            // arg1 and arg2 carry the preview width and height. The frame array itself becomes
            // obj.
            Message msg = handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data);
            msg.sendToTarget();
            // Must be set again before each one-shot request, or the next frame reaches no
            // handler.
            handler = null;
        } else {
            Log.v(tag, "Got preview callback, but no handler for it");
        }
    }
}
