/*
 * Handles the bind-end result. On success it notifies the caller first, then saves the watch's MAC
 * and name, calls clearAll and sets watchBind to true.
 */
package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Finishes pairing after bind start succeeds. A failed bind end calls the error callback.
 */
class PairWatchBindEndCallBack(private val outer: PairWatchCallBack) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        outer.successCallback?.invoke()
        Log.w(WatchModel::class.java.simpleName, "TYPE_BIND_END")
        // Name and MAC are written only when a MAC is known. A null MAC skips both writes, but
        // clearAll and watchBind still run.
        if (outer.model.macAddress != null) {
            outer.model.sharedPreferences.edit().putString(WatchModel.WATCH_MAC_ADDRESS, outer.model.macAddress).apply()
            outer.model.sharedPreferences.edit().putString(WatchModel.WATCH_NAME, outer.model.watchName).apply()
        }

        outer.model.clearAll()

        outer.model.observable.watchBind.value = true
    }

    override fun onFail(resultType: Int) {
        outer.errorCallback?.invoke()
    }
}
