package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Pairing is two steps: this handles the bind-start result and on success starts bind end. A
 * failure of either step reaches errorCallback.
 */
class PairWatchCallBack(val model: WatchModel, val successCallback: (() -> Unit)?, val errorCallback: (() -> Unit)?) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        Log.w(WatchModel::class.java.simpleName, "TYPE_BIND_START")
        BluetoothSDK.bindEnd(PairWatchBindEndCallBack(this))
    }

    override fun onFail(resultType: Int) {
        errorCallback?.invoke()
    }
}
