/*
 * Logs three watch events: the key test result, the screen test result and the low battery
 * warning. Nothing else is done with them, and other result types are ignored.
 */
package br.com.bravefen.model

import android.util.Log
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * 表盘测试以及按键测试回调。
 */
class DeviceResponseCallback : ResultCallBack {

    override fun onSuccess(resultType: Int, objects: Array<Any>?) {
        when (resultType) {
            // The test results are logged only when the first object is a Boolean.
            ResultCallBack.TYPE_DEVICE_KEY_TEST_RESULT -> {
                /**
                 * 回调的结果是boolean类型
                 */
                if (objects != null && objects.isNotEmpty() && objects[0] is Boolean) {
                    Log.i("WatchModel", "key test result : " + objects[0])
                }
            }
            // No payload is read for this event; it is only logged.
            ResultCallBack.TYPE_DEVICE_LOW_BATTERY_WARNING -> {
                /**
                 * 剩余电量低提示
                 */
                Log.i("WatchModel", "low battery warning...")
            }

            ResultCallBack.TYPE_DEVICE_SCREEN_TEST_RESULT -> {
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
     * Failures are ignored; nothing is logged or shown to the user.
     */
    override fun onFail(errorCode: Int) {

    }

}
