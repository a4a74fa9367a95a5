/*
 * Second reconnect step. Loading is cleared whatever the outcome; success sets the reconnect flag
 * for observers, and failure shows the communication error message.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class ReconnectConnectCallBack(private val outer: ReconnectCallBack) : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        outer.model.loading.value = false
        outer.model.observable.reconnect.value = true
    }

    override fun onFail(resultType: Int) {
        outer.model.loading.value = false
        outer.model.message.value = outer.model.resources.getString(R.string.watch_comunication_error)
    }
}
