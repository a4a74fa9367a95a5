/*
 * Logs when the watch starts and stops looking for the phone. Other result types produce no
 * action.
 */
package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * 查找手机回调监听者。
 */

class FindPhoneCallback : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        when (resultType) {
            // Both are logged only.
            ResultCallBack.TYPE_DEVICE_START_FIND_PHONE -> {
                Log.i(
                        "WatchModel",
                        "device start find phone")
            }
            ResultCallBack.TYPE_DEVICE_END_FIND_PHONE -> {
                Log.i(
                        "WatchModel",
                        "device end find phone")
            }
        }
    }

    /**
     * The body is empty, so a failed find-phone event is neither logged nor reported to the user.
     */
    override fun onFail(errorCode: Int) {

    }
}
