/*
 * Turns one camera auto-focus result into one delayed Handler message. CameraManager re-arms it
 * before each focus request and disarms it with a null handler when preview stops.
 */
package cn.selnorex.appscommtool.qrCode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * ================================================
 *
 * 1. 调用 {@link Camera#autoFocus(Camera.AutoFocusCallback)} 时，注册该回调
 * 2. 回调后，延迟 1.5 秒向设置的 handler 发送设置的消息，
 *          obj 为自动对焦是否成功，true 为成功，false 为失败
 * ================================================
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {
    private static final String tag = AutoFocusListener.class.getSimpleName();
    private Handler handler;
    private int     message;

    void setHandlerAndMessage(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message msg = handler.obtainMessage(message, success);
            handler.sendMessageDelayed(msg, 1500L);
            // Cleared so that a further callback without a new request is only logged.
            handler = null;
        } else {
            Log.v(tag, "Got auto-focus callback, but no handler for it");
        }
    }
}
