/*
 * Enum singleton at the front of the dynamic dial SDK. initOpenCV loads the OpenCV library.
 * initDynamicTime runs the ProcessChecker check and then has BluetoothReflector send an encrypted
 * test command. startDynamicTime passes the image path, a POINTER_TYPE_ value and the callback
 * unchanged to MeasureController, whose started flag ProtocolResponseHandler sets from the reply.
 */
package cn.selnorex.appscommtool;

import android.content.Context;

import cn.selnorex.appscommtool.check.ProcessChecker;
import cn.selnorex.appscommtool.core.BluetoothReflector;
import cn.selnorex.appscommtool.core.MeasureController;
import cn.selnorex.appscommtool.interfaces.ResultCallBack;

import org.opencv.android.OpenCVLoader;

public enum DynamicTimeSDK {
    INSTANCE;

    /**
     * 直式表盘
     */
    public static final int POINTER_TYPE_STRAIGHT = 0;
    /**
     * 弯头表盘
     */
    public static final int POINTER_TYPE_BENDING = 1;

    public void initOpenCV() {
        OpenCVLoader.initDebug();
    }

    /**
     * 动态表盘模式
     */
    public void initDynamicTime(Context context) {
        ProcessChecker.INSTANCE.checkProcess(context);
        BluetoothReflector.INSTANCE.sendEncryptedTestCommand();
    }

    /**
     * 动态表盘校准
     * @param imagePath 表盘图片路径
     * @param pointerType 指针类型
     * @param resultCallBack 结果回调
     *
     */
    public void startDynamicTime(String imagePath, int pointerType, ResultCallBack resultCallBack) {
        MeasureController.INSTANCE.startMeasure(imagePath, pointerType, resultCallBack);
    }

    /**
     * 动态表盘算法SDK版本号
     */
    public String getVersion() {
        return "1.0.3";
    }
}
