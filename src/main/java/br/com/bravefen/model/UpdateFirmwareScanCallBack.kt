/*
 * Runs the firmware update once scanning begins. Each scanned device is logged, and a device whose
 * name equals otaName stops the scan and starts the update with the outer handler's paths. An
 * inner ResultCallBack turns progress counts into percentages. On the final result it publishes
 * 100 and the outcome, saves the new version on success, and sets the message and clears loading
 * either way.
 */
package br.com.bravefen.model

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.util.Log
import br.com.bravefen.R
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class UpdateFirmwareScanCallBack(private val outer: UpdateFirmwareCallBack): BluetoothScanCallBack {
    override fun onLeScan(bluetoothDevice: BluetoothDevice, rssi: Int) {
        Log.i(WatchModel::class.java.simpleName, "deviceName : " + bluetoothDevice.getName() + " MAC : " + bluetoothDevice.getAddress() + " rssi :" + rssi)
        // Devices lacking a name or address are skipped. The name must equal otaName exactly, case
        // included.
        if (!TextUtils.isEmpty(bluetoothDevice.getName()) && !TextUtils.isEmpty(bluetoothDevice.getAddress()) && bluetoothDevice.getName() == outer.otaName) {
            BluetoothSDK.stopScan()
            // The expected number of progress steps is estimated as the combined picture and
            // firmware file size divided by 520. For example, 520000 bytes gives 1000 steps.
            val totalSize = (outer.firmware.pictureFile.length() + outer.firmware.apolloFile.length()).toDouble()
            val divisor = 520.0
            val approximatedTotalProgress = (totalSize / divisor).toInt()
            BluetoothSDK.startUpdate(object: ResultCallBack {
                override fun onSuccess(resultType: Int, objects: Array<out Any>) {
                    when (resultType) {
                        ResultCallBack.TYPE_OTA_UPDATE_PROGRESS -> {
                            val progress = objects[0] as Int
                            // Integer arithmetic truncates, so progress 255 with 1000 estimated
                            // steps gives 25. The step count is only an estimate, so progress can
                            // pass it and give 100 or more.
                            val percent = progress * 100 / approximatedTotalProgress
                            // Values of 100 or more are not published, so 100 appears only when
                            // the update result arrives.
                            if (percent < 100) {
                                outer.model.observable.firmwareProgress.value = percent
                            }
                            Log.i("bravefen", progress.toString())
                        }
                        ResultCallBack.TYPE_OTA_UPDATE_MAX -> { //update started
                            outer.model.message.value = outer.model.resources.getString(R.string.update_started)
                        }
                        ResultCallBack.TYPE_OTA_UPDATE_RESULT -> { //update finished
                            // objects[0] is read as the Boolean outcome. Progress is set to 100
                            // whatever the outcome, so observers see completion even after a
                            // failure.
                            val success = objects[0] as Boolean
                            outer.model.observable.firmwareProgress.value = 100
                            outer.model.observable.firmwareSuccess.value = success
                            // The stored version and the update flag change only on success. On
                            // failure the error message is set and loading is cleared.
                            if (success) {
                                outer.model.sharedPreferences.edit().putString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, outer.downloadedFirmwareVersion).apply()
                                outer.model.sharedPreferences.edit().putBoolean(WatchRemoteModel.NEED_UPDATE_FIRMWARE, false).apply()
                                outer.model.message.value = outer.model.resources.getString(R.string.success_update_firmware)
                                outer.model.loading.value = false
                            } else {
                                outer.model.message.value = outer.model.resources.getString(R.string.error_update_firmware)
                                outer.model.loading.value = false
                            }
                        }
                    }
                }

                // A failed start or transfer clears loading and shows the update error.
                // firmwareProgress and firmwareSuccess are left unchanged.
                override fun onFail(resultType: Int) {
                    outer.model.loading.value = false
                    outer.model.message.value = outer.model.resources.getString(R.string.error_update_firmware)
                }
            }, bluetoothDevice.getAddress(), outer.touchPanelPath, outer.pictureArray, outer.languagePath, outer.firmware.apolloFile.absolutePath)
        }
    }

    /**
     * Scan-stop events are ignored. If no device named otaName is found, the update never starts
     * and loading is not cleared here.
     */
    override fun onStopScan(stopped: Boolean) {
    }
}
