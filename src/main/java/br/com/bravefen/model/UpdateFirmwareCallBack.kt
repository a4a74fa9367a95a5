package br.com.bravefen.model

import br.com.bravefen.R
import br.com.bravefen.model.db.entity.Firmware
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

/**
 * Holds everything the update needs. The fields are read at the moment the device is found,
 * not when this object is constructed.
 */
class UpdateFirmwareCallBack(val model: WatchModel, val otaName: String, val firmware: Firmware, val downloadedFirmwareVersion: String, val touchPanelPath: String?, val pictureArray: Array<String>?, val languagePath: String): ResultCallBack {
    override fun onSuccess(resultType: Int, objects: Array<out Any>?) {
        // Success starts a scan for the device named otaName. Failure clears loading and shows an
        // error.
        BluetoothSDK.startScan(UpdateFirmwareScanCallBack(this), null)
    }

    override fun onFail(resultType: Int) {
        model.loading.value = false
        model.message.value = model.resources.getString(R.string.watch_comunication_error)
    }
}
