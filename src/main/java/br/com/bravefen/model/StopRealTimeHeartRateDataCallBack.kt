/*
 * Receives the outcome of switching real-time heart rate off. Success is only logged, while
 * failure shows the communication error through the outer handler's model.
 */
package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class StopRealTimeHeartRateDataCallBack(private val outer: StopRealTimeHeartRateCallBack) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        Log.w(WatchModel::class.java.simpleName, "Realtime HeartRate Parado")
    }

    override fun onFail(resultType: Int) {
        outer.model.message.value  = outer.model.resources.getString(R.string.watch_comunication_error)
    }
}
