package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * 查找手机回调监听者。
 */

class FindPhoneCallback : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        when (resultType) {
            // 607 signals that the watch started looking for the phone and 608 that it stopped;
            // both are logged only.
            607 -> {
                Log.i(
                        "WatchModel",
                        "device start find phone")
            }
            608 -> {
                Log.i(
                        "WatchModel",
                        "device end find phone")
            }
        }
    }

    /**
     * Failures are ignored.
     */
    override fun onFail(errorCode: Int) {

    }
}
