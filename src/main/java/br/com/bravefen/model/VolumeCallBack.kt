package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class VolumeCallBack : ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        // Only 609 carries a value, read from objects[0] as an Int. The other types only log, and
        // unknown types are ignored.
        when (resultType) {
            609 -> { //volume set
                Log.i(WatchModel::class.java.simpleName, "device set volume : " + objects!![0] as Int)
            }
            610 -> { //volume increased
                Log.i(WatchModel::class.java.simpleName, "device set volume increase")
            }
            611 -> { //volume reduced
                Log.i(WatchModel::class.java.simpleName, "device set volume reduce")
            }
        }
    }

    override fun onFail(resultType: Int) {
    }
}
