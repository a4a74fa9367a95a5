/*
 * Enum singleton that stores a Context for the QR-code code and forwards camera lifecycle calls.
 * initCamera calls CameraManager.init, while openDriver and closeDriver work on
 * CameraManager.getInstance().
 */
package cn.selnorex.appscommtool;

import android.content.Context;
import android.view.SurfaceHolder;

import cn.selnorex.appscommtool.qrCode.camera.CameraManager;

public enum QRCodeSDK {
    INSTANCE;

    private Context context;

    /**
     * 初始化Context，供二维码SDK使用
     */
    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * 获取初始化后的Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 初始化摄像头相关
     */
    public void initCamera() {
        CameraManager.init();
    }

    /**
     * 关闭摄像头
     */
    public void closeDriver() {
        CameraManager.getInstance().closeCamera();
    }

    /**
     * 打开摄像头
     * @param holder 由用户界面传入的SurfaceHolder对象
     * @return 打开结果
     */
    public boolean openDriver(SurfaceHolder holder) {
        // Any exception while opening is printed and turned into false, so callers get a single
        // failure signal.
        try {
            return CameraManager.getInstance().openCamera(holder);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
