package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.R
import br.com.bravefen.model.db.entity.HeartRate
import br.com.bravefen.model.watch.WatchRealTimeHeartRate
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

class StartRealTimeHeartRateDataCallBack(private val outer: StartRealTimeHeartRateCallBack) : ResultCallBack {
    /**
     * Each real-time sample is converted and stored as one HeartRate row.
     */
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        if (objects != null && objects.isNotEmpty()) {
            // objects[0] is the bpm. objects[1] plus CHINA_TIMEZONE_OFFSET (39600) is passed as the
            // timestamp, e.g. 1000 becomes 40600.
            val heartRate = WatchRealTimeHeartRate(objects[0] as Int, (objects[1] as Long) + WatchModel.CHINA_TIMEZONE_OFFSET)
            val beatAtFormat = SimpleDateFormat(outer.model.resources.getString(R.string.date_time_zone_format), Locale.getDefault())
            // java.sql.Timestamp takes milliseconds, so the seconds are turned into milliseconds.
            val beatAt = beatAtFormat.format(Timestamp(heartRate.timestamp * 1000))
            val hr = HeartRate(beatAt, heartRate.bpm, false)
            // The insert runs on the thread that delivers this callback.
            outer.model.db.heartDao().insert(hr)
            Log.w(WatchModel::class.java.simpleName, "TYPE_REAL_TIME" + "GET_HEART_RATE_DATA" + objects.toString())
        } else {
            Log.w(WatchModel::class.java.simpleName, "TYPE_GET_HEART_RATE_DATA_EMPTY")
        }
        // loading is cleared after every delivery, including empty ones.
        outer.model.loading.value = false
    }

    override fun onFail(resultType: Int) {
        Log.w(WatchModel::class.java.simpleName, "Falha de comunicação com o relógio (realtime heartrate)")
    }
}
