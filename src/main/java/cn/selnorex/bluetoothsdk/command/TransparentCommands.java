/*
 * Bridges raw byte passthrough between the app and the device over the shared Bluetooth singleton.
 * registerPassthrough installs a listener that forwards every non-null byte array the device
 * pushes to the caller under TYPE_TRANSPARENT_PASSAGE_DATA. The two send methods push
 * caller-supplied bytes as a check or a set command to AppConfig.macAddress with the shared
 * timeout. They report success only when a BluetoothVar is found for the reply's MAC string, and
 * failures go through notifyFail.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

public enum TransparentCommands {

    INSTANCE;

    private PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    int timeout = 2;

    private void notifyFail(ResultCallBack callBack, int commandCode) {
        if (callBack != null) {
            callBack.onFail(commandCode);
        }
    }

    /**
     * 注册接收设备透传数据的监听
     */
    public void registerPassthrough(final ResultCallBack callBack) {
        // The listener has no failure path. Each arrival of device data produces one onSuccess
        // call with the raw bytes as the only element, and null arrays are skipped.
        bluetooth.registerTransparentPassage(new IListenDeviceDataCallback() {
            @Override
            public void getDeviceData(byte[] bytes) {
                if(null != callBack && null != bytes) {
                    callBack.onSuccess(ResultCallBack.TYPE_TRANSPARENT_PASSAGE_DATA, new Object[]{bytes});
                }
            }
        });
    }

    /**
     * 发送CheckTransparent命令
     */
    public void sendCheckTransparent (final ResultCallBack callBack, byte[] content) {
        // The content bytes are sent as given; success carries no payload, only the confirming
        // code.
        bluetooth.sendCheckTransparentCommand(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK);
            }
        }, content, timeout, AppConfig.macAddress);
    }

    /**
     * 发送SetTransparent命令
     */
    public void sendSetTransparent (final ResultCallBack callBack, byte[] content) {
        // Like sendCheckTransparent, but sent as the set command and reported under its own code.
        bluetooth.sendSetTransparentCommand(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET);
            }
        }, content, timeout, AppConfig.macAddress);
    }

}
