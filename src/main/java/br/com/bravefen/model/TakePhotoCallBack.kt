/*
 * Reacts to camera events from the watch. A start event is logged and answered with
 * sendTakePhoneResponse, an end event is only logged, and failures are ignored.
 */
package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class TakePhotoCallBack : ResultCallBack {
    /**
     * objects is never read here, so a null array is accepted.
     */
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        // Other types are ignored.
        when (resultType) {
            ResultCallBack.TYPE_DEVICE_START_TAKE_PHOTO -> {
                Log.i(WatchModel::class.java.simpleName, "device start take phone")
                BluetoothSDK.sendTakePhoneResponse()
            }
            ResultCallBack.TYPE_DEVICE_END_TAKE_PHOTO -> {
                Log.i(WatchModel::class.java.simpleName, "device end take phone")
            }
        }
    }

    override fun onFail(resultType: Int) {
    }
}
