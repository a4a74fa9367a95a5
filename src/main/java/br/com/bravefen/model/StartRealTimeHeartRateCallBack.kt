/*
 * Once the start command succeeds, it registers StartRealTimeHeartRateDataCallBack with the flag
 * true so readings arrive there. A failed start only sets the communication error.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class StartRealTimeHeartRateCallBack(val model: WatchModel) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        BluetoothSDK.setRealHeartRateCallBack(StartRealTimeHeartRateDataCallBack(this), true)
    }

    override fun onFail(resultType: Int) {
        model.message.value  = model.resources.getString(R.string.watch_comunication_error)
    }
}
