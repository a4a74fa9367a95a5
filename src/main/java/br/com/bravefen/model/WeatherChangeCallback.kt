/*
 * Handles the watch's reply to a weather type change. Both outcomes decrement the model's loading
 * stack. Success shows a confirmation message, while failure is only logged.
 */
package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Callback para alterar o tipo de clima do relogio
 */
class WeatherChangeCallback(private val settings: WatchModel.Settings) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        settings.model.removeLoadingStack()
        settings.model.message.value = settings.model.resources.getString(R.string.layout_weather_change_success)
    }

    override fun onFail(errorCode: Int) {
        settings.model.removeLoadingStack()
        Log.i("tag", "falha weather")
    }
}
