/*
 * Answers SMS-reply events from the watch. For a default reply it unpacks five positional values,
 * logs which kind of reply was picked and acknowledges with sendReplyResponse. Failures are
 * ignored.
 */
package br.com.bravefen.model

import android.text.TextUtils
import android.util.Log
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import java.util.Arrays

class SmsReplyCallBack : ResultCallBack {
    /**
     * Here objects is non-null. Other types are ignored and get no reply response.
     */
    override fun onSuccess(resultType: Int, objects: Array<out Any>) {
        Log.i(WatchModel::class.java.simpleName, "smsReply : ${Arrays.toString(objects)}")
        when (resultType) {
            ResultCallBack.TYPE_DEVICE_SMS_REPLY_DEFAULT -> {
                // objects holds, in order, emoji text, a language Int, a reply index Byte, a crc
                // Int and a name or number. A different type at one of these indexes throws
                // ClassCastException.
                val emoji = objects[0].toString()
                val language = objects[1] as Int
                val smsIndex = objects[2] as Byte
                val crc = objects[3] as Int
                val nameOrNumber = objects[4].toString()
                Log.i(WatchModel::class.java.simpleName, "nameOrNumber : $nameOrNumber language : $language")
                // A crc of 65535 means an index or emoji reply, and an empty emoji selects the
                // index case. Any other crc is logged as a custom reply.
                if (crc == 65535) {
                    if (TextUtils.isEmpty(emoji)) {
                        Log.i(WatchModel::class.java.simpleName, "SMS Type(index) index : " + smsIndex.toInt())
                    } else {
                        Log.i(WatchModel::class.java.simpleName, "SMS Type(emoji) emoji : $emoji")
                    }
                } else {
                    Log.i(WatchModel::class.java.simpleName, "SMS Type(custom) crc : $crc")
                }
                // Sent for every default reply after logging, whatever the reply type.
                BluetoothSDK.sendReplyResponse(0, true)
            }
        }
    }

    override fun onFail(resultType: Int) {
    }
}
