/*
 * Owns the single device camera for QR scanning: init() creates the instance, and getInstance
 * returns null until then. Callers open with a SurfaceHolder, start preview, then ask for single
 * preview frames or auto-focus results, which the two callback objects deliver as Handler
 * messages. stopPreview disarms both callbacks and closeCamera releases the device. The configured
 * and previewing flags track state, and each method quietly returns false or does nothing when
 * called out of order.
 */
package cn.selnorex.appscommtool.qrCode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

public final class CameraManager {
    private static CameraManager instance;

    // 属性
    private final CameraConfig config;
    private final PreviewFrameCallback previewCallback;
    private final AutoFocusListener autoFocusCallback;
    /**
     * Cleared on close, so config.init runs again on every successful open.
     */
    private boolean configured;
    private boolean previewing;

    private Camera camera;

    public static void init() {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager() {
        config = new CameraConfig();
        previewCallback = new PreviewFrameCallback(config);
        autoFocusCallback = new AutoFocusListener();
    }

    /**
     * 打开相机
     *
     * @param holder
     * @return
     */
    public boolean openCamera(SurfaceHolder holder) {
        if (camera == null) {
            try {
                camera = Camera.open();
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    // Writes back the camera's own parameters unchanged before config.configure
                    // applies its settings.
                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(holder);
                    if (!configured) {
                        configured = true;
                        config.init(camera);
                    }
                    config.configure(camera);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partly opened camera is released and the flags reset, and
                // false is returned.
                closeCamera();
            }
        }
        return false;
    }

    /**
     * 关闭相机
     *
     * @return
     */
    public boolean closeCamera() {
        if (camera != null) {
            try {
                // If release throws, camera and both flags keep their values and false is
                // returned.
                camera.release();
                configured = false;
                previewing = false;
                camera = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 开始预览
     *
     * @return
     */
    public boolean startPreview() {
        // Returns false without error when there is no camera or preview is already running.
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 停止预览
     *
     * @return
     */
    public boolean stopPreview() {
        if (camera != null && previewing) {
            try {
                // The pending one-shot callback is removed and both callbacks lose their handlers,
                // so nothing is posted after preview stops.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                previewCallback.setHandlerAndMessage(null, 0);
                autoFocusCallback.setHandlerAndMessage(null, 0);
                previewing = false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandlerAndMessage(handler, message);
            // One-shot: each request delivers at most one frame, so the caller must request again
            // for the next.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandlerAndMessage(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                // If autoFocus throws, the listener keeps the handler set above.
                e.printStackTrace();
            }
        }
    }
}
