package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * 表盘测试以及按键测试回调。
 */
class DeviceResponseCallback : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        when (resultType) {
            // 620 is the key test, 618 the screen test, and 619 the low battery warning; the
            // result is logged only when the first object is a Boolean.
            620 -> {
                /**
                 * 回调的结果是boolean类型
                 */
                if (objects != null && objects.isNotEmpty() && objects[0] is Boolean) {
                    Log.i("WatchModel", "key test result : " + objects[0])
                }
            }
            619 -> {
                /**
                 * 剩余电量低提示
                 */
                Log.i("WatchModel", "low battery warning...")
            }

            618 -> {
                /**
                 * 回调的结果是boolean类型
                 */
                if (objects != null && objects.isNotEmpty() && objects[0] is Boolean) {
                    Log.i("WatchModel", "screen test result : " + objects[0])
                }

            }
        }
    }

    /**
     * Failures are ignored.
     */
    override fun onFail(errorCode: Int) {

    }

}
