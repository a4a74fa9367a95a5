/*
 * Runs after the watch accepts a time format change. It ends loading and stores the chosen format
 * as the label "24 h" or "12 h", both in the timeFormat observable and in shared preferences. On
 * failure it shows a communication error.
 */
package br.com.bravefen.model

import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Callback para salvar o formato do horario
 */
class TimeFormatCallback(private val settings: WatchModel.Settings, private val is24hs: Boolean) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        settings.model.loading.value = false
        val newFormat = if (is24hs) "24 h" else "12 h"

        settings.model.settings.timeFormat.value = newFormat

        settings.model.sharedPreferences.edit().putString(WatchModel.TIME_FORMAT_SETTING, newFormat).apply()
    }

    override fun onFail(errorCode: Int) {
        settings.model.loading.value = false
        settings.model.message.value = settings.model.resources.getString(R.string.watch_comunication_error)
    }
}
