/*
 * Handles the watch's reply to a reminder deletion. On success it removes the matching reminder
 * from the local database in the background. On failure it stops loading, shows a communication
 * error and reloads the local reminders.
 */
package br.com.bravefen.model

import android.os.AsyncTask
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import cn.selnorex.bluetoothsdk.model.ReminderData

/**
 * Callback de exclusao de alarme
 */
class DeleteReminderCallback(val model: WatchModel, val reminderData: ReminderData) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        AsyncTask.execute(DeleteReminderRunnable(this))
    }

    override fun onFail(errorCode: Int) {
        model.loading.value = false
        model.message.value = model.resources.getString(R.string.watch_comunication_error)
        model.loadLocalReminders()
    }
}
