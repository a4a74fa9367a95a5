package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class VolumeCallBack : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        // Only the volume set carries a value, read from objects[0] as an Int. The other types only log, and
        // unknown types are ignored.
        when (resultType) {
            ResultCallBack.TYPE_DEVICE_SET_VOLUME -> {
                Log.i(WatchModel::class.java.simpleName, "device set volume : " + objects!![0] as Int)
            }
            ResultCallBack.TYPE_DEVICE_SET_VOLUME_INCREASE -> {
                Log.i(WatchModel::class.java.simpleName, "device set volume increase")
            }
            ResultCallBack.TYPE_DEVICE_SET_VOLUME_REDUCE -> {
                Log.i(WatchModel::class.java.simpleName, "device set volume reduce")
            }
        }
    }

    override fun onFail(resultType: Int) {
    }
}
