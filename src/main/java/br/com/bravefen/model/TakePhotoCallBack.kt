package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class TakePhotoCallBack : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        // Types other than 605 and 606 are ignored.
        when (resultType) {
            605 -> { //start take photo
                Log.i(WatchModel::class.java.simpleName, "device start take phone")
                // Only the start event is answered. The end event is only logged.
                BluetoothSDK.sendTakePhoneResponse()
            }
            606 -> { //end take photo
                Log.i(WatchModel::class.java.simpleName, "device end take phone")
            }
        }
    }

    override fun onFail(resultType: Int) {
    }
}
