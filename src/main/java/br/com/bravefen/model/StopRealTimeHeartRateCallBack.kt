/*
 * Mirror of the start handler. On success it passes false and a stop data handler to
 * setRealHeartRateCallBack; failure sets the communication error without touching loading.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class StopRealTimeHeartRateCallBack(val model: WatchModel) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        BluetoothSDK.setRealHeartRateCallBack(StopRealTimeHeartRateDataCallBack(this), false)
    }

    override fun onFail(resultType: Int) {
        model.message.value  = model.resources.getString(R.string.watch_comunication_error)
    }
}
