/*
 * First reconnect step. On success it reinitialises the SDK and connects to the MAC saved in
 * preferences, passing the result to ReconnectConnectCallBack. On failure it clears loading and
 * shows the communication error.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class ReconnectCallBack(val model: WatchModel) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        val macAddress = model.sharedPreferences.getString(WatchModel.WATCH_MAC_ADDRESS, "")
        // Any exception from initSDK is swallowed, so the connect attempt is always made.
        try {
            BluetoothSDK.initSDK(model.application.applicationContext)
        } catch (e: Exception) {
        }
        BluetoothSDK.connectByMAC(ReconnectConnectCallBack(this), macAddress)
    }

    override fun onFail(resultType: Int) {
        model.loading.value = false
        model.message.value = model.resources.getString(R.string.watch_comunication_error)
    }
}
