/*
 * Receives the ids of the watch faces installed on the watch. It stores them in the background
 * through AddedWatchFacesRunnable and publishes them to the observable. On failure it publishes an
 * empty array.
 */
package br.com.bravefen.model

import android.os.AsyncTask
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * 获取手表已经存在的表盘的回调。
 */
class LoadAddedWatchFacesCallback(val model: WatchModel) : ResultCallBack {
    override fun onSuccess(status: Int, objects: Array<Any>?) {
        // With a null or empty payload nothing happens, and the loading stack is not decremented.
        if (objects != null && objects.isNotEmpty()) {
            model.removeLoadingStack()
            val watchFaceIds = objects[0] as IntArray

            AsyncTask.execute(AddedWatchFacesRunnable(this, watchFaceIds))

            model.observable.watchFacesAddedObservable.value = watchFaceIds
        }
    }

    override fun onFail(errorCode: Int) {
        model.removeLoadingStack()
        model.observable.watchFacesAddedObservable.value = intArrayOf()
    }
}
