/*
 * Starts firmware, Apollo and image updates on a device and turns the update library's progress,
 * maximum and result events into ResultCallBack successes. Both file-based updates first check
 * their paths. If a check fails they report TYPE_OTA_UPDATE_FILE_NO_EXIST. Otherwise they store
 * the caller's callback in the shared field that progressCallBack reads when each event arrives.
 * Each accepted call overwrites that field, so events from an earlier update that is still running
 * go to the latest caller. The scan-based image update instead finds the device by name and hands
 * its own progress callback straight to the library.
 */
package cn.selnorex.bluetoothsdk.command;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.ota.implement.MOta;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.interfaces.PMOtaCall;

import java.io.File;

/**
 * 对OTA升级接口的封装
 */
public enum  FirmwareUpdater {
    INSTANCE;

    /**
     * Library used for the OTA transfers, except on the 3-in-1 Apollo path, which goes through
     * MBluetooth.
     */
    private PMOtaCall otaCall = MOta.INSTANCE;
    private ResultCallBack callback;

    /**
     * One adapter is shared by every update. It reads callback when each event fires, so nothing
     * is reported while callback is null. The payload is a one-element array holding the progress,
     * the maximum, or the success flag.
     */
    private IUpdateProgressCallBack progressCallBack = new IUpdateProgressCallBack() {
        @Override
        public void curUpdateProgress(int sendPrg) {
            if (callback != null) {
                callback.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_PROGRESS, new Object[]{sendPrg});
            }
        }

        @Override
        public void curUpdateMax(int prgMax) {
            if (callback != null) {
                callback.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_MAX, new Object[]{prgMax});
            }
        }

        @Override
        public void updateResult(boolean isSuccess) {
            if (callback != null) {
                callback.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_RESULT, new Object[]{isSuccess});
            }
        }
    };

    public void updateFirmware(String mac, String otaUpdateFile, String bleFwVer,String nortaFontFile1, String nortaFontFile2, String nortaFontFile3, String otaConfigFile, ResultCallBack callback){
        if(isValidPath(otaUpdateFile)&&isValidPath(nortaFontFile1)&&isValidPath(nortaFontFile2)
        &&isValidPath(nortaFontFile3)&&isValidPath(otaConfigFile)){
            // Stored only after all checks pass, so a rejected call leaves the previous callback
            // in place.
            this.callback = callback;
            otaCall.update(mac, otaUpdateFile, bleFwVer, nortaFontFile1, nortaFontFile2, nortaFontFile3, otaConfigFile, progressCallBack);
        }else if(callback!=null) {
            callback.onFail(ResultCallBack.TYPE_OTA_UPDATE_FILE_NO_EXIST);
        }
    }

    public void updateApolloFirmware(boolean is3in1,String mac,String touchPanelPath,String heartRatePath,String[] picturePaths,String languagePath,String apolloPath,ResultCallBack callback){
        // Only the touch-panel, language and Apollo files are checked; the heart-rate path and the
        // picture paths are not checked here.
        if(isValidPath(touchPanelPath)&&isValidPath(languagePath)&&isValidPath(apolloPath)) {
            this.callback = callback;
            if(is3in1){
                // The Bluetooth layer's progress interface is a different type, so this adapter
                // forwards each of its events into progressCallBack.
                MBluetooth.INSTANCE.updateApollo(mac, touchPanelPath, heartRatePath, picturePaths, languagePath, apolloPath, new cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack() {
                    @Override
                    public void curUpdateProgress(int progress) {
                        if (null != progressCallBack)
                            progressCallBack.curUpdateProgress(progress);
                    }

                    @Override
                    public void curUpdateMax(int max) {
                        if (null != progressCallBack)
                            progressCallBack.curUpdateMax(max);
                    }

                    @Override
                    public void updateResult(boolean success) {
                        if (null != progressCallBack)
                            progressCallBack.updateResult(success);
                    }
                });
            }else {
                otaCall.updateApollo(mac, touchPanelPath, heartRatePath, picturePaths, languagePath, apolloPath, progressCallBack);
            }
        }else if(callback!=null) {
            callback.onFail(ResultCallBack.TYPE_OTA_UPDATE_FILE_NO_EXIST);
        }
    }

    public void updateImageByScan(String cmpDevName, byte[] address, byte[] image, byte[] trailer, final IUpdateProgressCallBack callBack){
        // A missing device name or an empty image fails at once; the address and the trailer are
        // not checked.
        if(TextUtils.isEmpty(cmpDevName)||image==null||image.length==0){
            if(callBack!=null)callBack.updateResult(false);
            return;
        }
        // cmpDevName is also passed to startScan. The first scanned device whose name equals it
        // exactly stops the scan and receives the image. Devices with no name are skipped.
        BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                String devName = device.getName();
                Log.i("testUpdateImage","空中升级 扫描回调中:deviceName("+devName+") mac("+device.getAddress()+") 需要升级的dfuName("+cmpDevName+")");
                if(!TextUtils.isEmpty(devName) && devName.equals(cmpDevName)){
                    Log.i("testUpdateImage","找到需要升级的设备:"+devName+" mac : "+device.getAddress());
                    BluetoothSDK.stopScan();
                    otaCall.updateImage(device.getAddress(), address, image, trailer, callBack);
                }
            }

            @Override
            public void onStopScan(boolean isTimeout)
            {
                // Only a timed-out scan reports failure. A scan that stops for any other reason
                // reports nothing here.
                if (isTimeout && callBack != null)
                {
                    callBack.updateResult(false);
                }
            }
        },cmpDevName);
    }

    /**
     * Null and empty paths count as valid, so optional files can be left out. A non-empty path
     * must name something that exists. For example, "" passes, while a path to a deleted file
     * fails the whole update.
     */
    private boolean isValidPath(String path){
        return TextUtils.isEmpty(path)||new File(path).exists();
    }
}
