/*
 * The decoder asks the implementer for its capture handler and hands each decoded text back to it.
 */
package cn.selnorex.appscommtool.interfaces;

import cn.selnorex.appscommtool.qrCode.decode.CaptureActivityHandler;

/**
 * ================================================
 * 回调给调用者，让调用者自己处理
 *
 * ================================================
 */
public interface DecodeCallBack {
    CaptureActivityHandler getCaptureActivityHandler();

    void handleDecode(String result);
}
