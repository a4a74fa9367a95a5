/*
 * Runs after the watch accepts a new screen lock time. It ends the loading state, saves the
 * selected option position in shared preferences and publishes it to settings.screenBlock. On
 * failure it shows a communication error.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Callback para salvar o tempo de bloqueio da tela
 */
class ScreenBlockCallback(private val settings: WatchModel.Settings,
                          private val selectedValue: Int,
                          private val selectedPosition: Int) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        settings.model.loading.value = false

        val message =
        String.format(settings.model.resources.getString(R.string.x_sec), selectedValue)

        // The position in the option list is stored, not the seconds value held in selectedValue.
        settings.model.sharedPreferences.edit().putInt(WatchModel.SCREEN_LOCK_PREFERENCE, selectedPosition).apply()

        settings.screenBlock.value = selectedPosition
    }

    override fun onFail(resultType: Int) {
        settings.model.loading.value = false
        settings.model.message.value = settings.model.resources.getString(R.string.watch_comunication_error)
    }
}
