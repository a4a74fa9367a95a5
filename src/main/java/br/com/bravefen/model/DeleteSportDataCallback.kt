/*
 * Reports the outcome of asking the watch to delete its sport data. Success is only logged.
 * Failure posts a communication error message through the parent callback's model, without
 * affecting the rest of the sync.
 */
package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Callback da remocao dos dados de atividades do relogio
 */
class DeleteSportDataCallback(private val parent: LoadActivitiesCallback) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        Log.w("WatchModel",
                "Dados de Atividades removidos do relógio")
    }

    override fun onFail(resultType: Int) {
        parent.model.message.value = parent.model.resources.getString(R.string.watch_comunication_error)
    }


}
