package cn.selnorex.appscommtool.qrCode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.selnorex.appscommtool.interfaces.DecodeCallBack;

/**
 * ================================================
 * 调用者的扫码 Handler，由 {@link DecodeCallBack#getCaptureActivityHandler()} 返回；
 * 预览帧与对焦消息发到这里（运行在主线程），解码结果（字符串）交给 {@link DecodeCallBack#handleDecode(String)}
 * ================================================
 */
public class CaptureActivityHandler extends Handler {
    private final DecodeCallBack callBack;

    public CaptureActivityHandler(DecodeCallBack callBack) {
        // Bound to the main looper, so handleMessage and the decode callback run on the main
        // thread whatever thread builds the handler.
        super(Looper.getMainLooper());
        this.callBack = callBack;
    }

    /**
     * Subclasses handle the frame and focus messages they asked for; a String obj is a decode
     * result.
     */
    @Override
    public void handleMessage(Message msg) {
        // Other obj types, such as preview frame bytes, are ignored here.
        if (msg.obj instanceof String) {
            callBack.handleDecode((String) msg.obj);
        }
    }
}
