/*
 * Gives sport, heart-rate and sleep records from the watch SDK a realTimestamp: the raw timestamp
 * plus CHINA_TIMEZONE_OFFSET (28800), returned as Long.
 */
package br.com.bravefen.helpers

import cn.selnorex.bluetoothsdk.model.HeartRateData
import cn.selnorex.bluetoothsdk.model.SleepData
import cn.selnorex.bluetoothsdk.model.SportData

const val CHINA_TIMEZONE_OFFSET = 28800

val SportData.realTimestamp : Long
get() {
    return (timestamp + CHINA_TIMEZONE_OFFSET).toLong()
}

val HeartRateData.realTimestamp : Long
    get() {
        return (timestamp + CHINA_TIMEZONE_OFFSET).toLong()
    }

val SleepData.realTimestamp : Long
    get() {
        // The sleep record names its field timeStamp, unlike the other two records.
        return (timeStamp + CHINA_TIMEZONE_OFFSET).toLong()
    }
