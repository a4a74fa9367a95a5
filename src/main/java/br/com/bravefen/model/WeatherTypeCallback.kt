/*
 * Reads the weather type set on the watch and publishes it to the weatherType observable as 0 or
 * 1. A null or empty payload publishes nothing.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Obtem o tipo de clima configurado no relogio
 */
class WeatherTypeCallback(private val settings: WatchModel.Settings) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        settings.model.removeLoadingStack()
        if (objects?.isNotEmpty() == true) {
            val weatherType = objects[0] as Int

            // Values 0 and 2 map to 0, values 1 and 3 map to 1, and any other value maps to 0.
            settings.model.observable.weatherType.value = when (weatherType) {
                0 -> 0
                1 -> 1
                2 -> 0
                3 -> 1
                else -> 0
            }
        }
    }

    override fun onFail(errorCode: Int) {
        settings.model.removeLoadingStack()
        settings.model.message.value = settings.model.resources.getString(R.string.watch_comunication_error)
    }
}
