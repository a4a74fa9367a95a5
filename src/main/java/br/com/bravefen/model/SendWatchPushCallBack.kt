/*
 * Handles the result of sending a push message to the watch by logging success or failure only; no
 * model state changes.
 */
package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class SendWatchPushCallBack : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        Log.w(WatchModel::class.java.simpleName, "Mensagem push enviada para o relógio")
    }

    override fun onFail(resultType: Int) {
        Log.w(WatchModel::class.java.simpleName, "Falha ao enviar mensagem push para o relógio")
    }
}
