/*
 * Finishes the sync chain started by LoadActivitiesCallback. It sums the sleep records read from
 * the watch, adds them to the pending daily report and stores that report. When new sport data was
 * found, it also publishes the pending sync report. Sleep data on the watch is deleted once read.
 * Whether sleep data arrives, is empty or the request fails, the pending report is still inserted
 * and the loading stack is decremented.
 */
package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import cn.selnorex.bluetoothsdk.model.SleepData

/**
 * Obtem dados de sono do relogio
 */
class SleepDataCallback(private val parent: LoadActivitiesCallback) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        parent.model.removeLoadingStack()
        val hasSleep = objects != null && objects.isNotEmpty()

        if (hasSleep) {
            //Deleta os dados do relógio para novas coletas
            BluetoothSDK.deleteSleepData(object : ResultCallBack {
                override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
                    Log.w("WatchModel", "Dados de sono removidos do relógio")
                }

                override fun onFail(resultType: Int) {
                    parent.model.message.value = parent.model.resources.getString(R.string.watch_comunication_error)
                }
            })

            // The first payload element is cast, unchecked, to a list of SleepData records.
            val sleepData = objects!![0] as List<SleepData>

            var totalSleepTime = 0
            var totalLightSleepTime = 0
            var totalDeepSleepTime = 0
            var totalAwakeTime = 0

            // Each field is summed across records; for example, records with totals of 300 and 120
            // give a totalSleepTime of 420.
            sleepData.forEach { item ->
                totalSleepTime += item.total
                totalLightSleepTime += item.light
                totalDeepSleepTime += item.deep
                totalAwakeTime += item.awake
            }


            //Guarda os dados de sono na base local
            parent.model.pendingInsertDailyReport?.apply {
                // The stored report accumulates, so sleep already recorded earlier the same day is
                // kept.
                sleep += totalSleepTime
                sleepLight += totalLightSleepTime
                sleepDeep += totalDeepSleepTime
                awake += totalAwakeTime
                parent.model.insertPendingDailyReport()
            }

            //Atualiza os dados que serão sincronizados para o caps
            parent.model.pendingSyncDailyReport?.apply {
                // The sync copy is overwritten rather than added to, because it was built fresh
                // from this sync's sport data.
                sleep = totalSleepTime
                sleepLight = totalLightSleepTime
                sleepDeep = totalDeepSleepTime
                awake = totalAwakeTime

                parent.model.insertPendingDailyReport()
                if (parent.model.newDataFoundFromWatch) parent.model.observable.activitiesToSync.value = parent.model.pendingSyncDailyReport
            }
            Log.w("WatchModel",
                    "TYPE_GET_SLEEP_DATA" + sleepData.toString())
        } else {
            parent.model.pendingInsertDailyReport?.apply {
            }

            // With no sleep data, the pending report is inserted unchanged.
            parent.model.insertPendingDailyReport()
            if (parent.model.newDataFoundFromWatch) parent.model.observable.activitiesToSync.value = parent.model.pendingSyncDailyReport
        }
    }

    override fun onFail(resultType: Int) {
        // On failure the pending report is still saved and synced, as with no sleep data, since
        // the watch's sport data is already deleted.
        parent.model.removeLoadingStack()
        parent.model.insertPendingDailyReport()
        if (parent.model.newDataFoundFromWatch) parent.model.observable.activitiesToSync.value = parent.model.pendingSyncDailyReport
        parent.model.message.value = parent.model.resources.getString(R.string.watch_comunication_error)
    }
}
