/*
 * Starts the sync chain once the watch returns its sport data. It merges that data into today's
 * stored daily report and keeps the merged report and a separate sync copy as pending values on
 * the model. It then requests sleep data through SleepDataCallback, which completes the insert,
 * and loads the goals. The model's loading stack is decremented on entry and incremented again
 * before the sleep request, so these two calls must stay paired. On failure the chain stops and an
 * error is shown.
 */
package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 运动数据获取回调监听
 */
class LoadActivitiesCallback(val model: WatchModel) : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {

        model.removeLoadingStack()
        val hasSportData = objects != null && objects.isNotEmpty()

        if (hasSportData) {
            model.newDataFoundFromWatch = true
            // Deletion on the watch is requested as soon as the data arrives, before anything is
            // stored locally.
            BluetoothSDK.deleteSportData(DeleteSportDataCallback(this))
            val sportDataList = arrayListOf<Any>(objects!![0])
            val syncDailyReport = model.generateDailyReportFromSportData(sportDataList)

            val reports = model.db.dailyReportDao()
                    .getReportByDate(model.getDateString(Calendar.getInstance().time))

            // Se nao ha relatorio do dia, usa um relatorio em branco
            val reportsSynced = if (reports.isEmpty()) arrayListOf(model.getBlankDailyReport()) else reports

            // Adds the watch totals onto today's report; for example, a stored step count of 1000
            // plus 250 from the watch gives 1250.
            reportsSynced[0].duration += syncDailyReport.duration
            reportsSynced[0].calory += syncDailyReport.calory
            reportsSynced[0].distance += syncDailyReport.distance
            reportsSynced[0].step += syncDailyReport.step
            reportsSynced[0].remoteSync = true

            model.pendingInsertDailyReport = reportsSynced[0]
            // A second, separately built report is kept, so the sync copy holds only the values
            // just read from the watch, not the merged totals.
            model.pendingSyncDailyReport = model.generateDailyReportFromSportData(sportDataList)

            Log.w("WatchModel",
                    "TYPE_GET_SPORT_DATA:" + model.pendingInsertDailyReport)
        } else {
            Log.e("WatchModel",
                    "NULL_TYPE_GET_SPORT_DATA:")
            val todayReports = model.db.dailyReportDao().getReportByDate(
                    "%" + SimpleDateFormat(
                            model.resources.getString(R.string.date_only_portuguese_format),
                            Locale.getDefault()).format(Date()) + "%")
            val hasReports = todayReports.isNotEmpty()
            model.newDataFoundFromWatch = false

            model.pendingInsertDailyReport =
                    if (hasReports) {
                        todayReports[0]
                    } else {
                        // se nao usa um relatorio em branco
                        model.getBlankDailyReport()
                    }
        }

        //obter dados de sono
        model.addLoadingStack()
        BluetoothSDK.getSleepData(SleepDataCallback(this))

        //sincronizar os dados de objetivos
        model.loadGoalsFromWatch()
    }

    override fun onFail(resultType: Int) {
        model.removeLoadingStack()
        model.loading.value = false
        model.message.value = model.resources.getString(R.string.watch_comunication_error)
    }
}
