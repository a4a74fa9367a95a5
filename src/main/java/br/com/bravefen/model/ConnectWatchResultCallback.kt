package br.com.bravefen.model

import android.util.Log
import br.com.bravefen.helpers.ByteClass
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Registra no log o resultado em bytes de um comando enviado ao relogio
 */
class ConnectWatchResultCallback : ResultCallBack {
    override fun onSuccess(result: Int, objects: Array<Any>) {
        when (result) {
            // Only transparent passage data is handled; other types are ignored silently.
            ResultCallBack.TYPE_TRANSPARENT_PASSAGE_DATA -> {
                // Assumes the first object is a ByteArray; an empty array or another type throws.
                val data : ByteArray = objects[0] as ByteArray
                Log.i("WatchModel", "---" + data.size)

                Log.i("WatchModel", "获取到的结果是:" + ByteClass.byteArrayToHexString(data)
                )
            }
        }
    }

    /**
     * Failures are ignored.
     */
    override fun onFail(resultType: Int) {

    }

}
