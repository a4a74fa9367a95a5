/*
 * Adapts two optional lambdas to ResultCallBack, ignoring resultType and objects. A null lambda
 * makes that outcome do nothing.
 */
package br.com.bravefen.model

import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class WrapSimpleCallbacks(val successCallback: (() -> Unit)?, val errorCallback: (() -> Unit)?): ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        successCallback?.invoke()
    }

    override fun onFail(resultType: Int) {
        errorCallback?.invoke()
    }
}
