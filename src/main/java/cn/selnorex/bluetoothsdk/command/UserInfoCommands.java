/*
 * Reads and writes the user profile and usage habit on the device over the shared Bluetooth
 * singleton. Each method sends one request to AppConfig.macAddress with the shared timeout. On
 * success, it looks up the BluetoothVar for the reply's MAC string and reports to the caller's
 * ResultCallBack only if both exist. The fetch methods return values read from that BluetoothVar,
 * while the update methods return no payload. Failures go through notifyFail, which ignores a null
 * callBack.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

public enum UserInfoCommands {

    INSTANCE;

    private PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    /**
     * The reply timeout in seconds, shared by all four requests on this instance and changeable
     * from the same package.
     */
    int timeout = 2;

    private void notifyFail(ResultCallBack callBack, int commandCode) {
        if (callBack != null) {
            callBack.onFail(commandCode);
        }
    }

    /**
     * 同步用户信息
     */
    public void fetchUserInfo(final ResultCallBack callBack) {
        bluetooth.getUserInfo(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The result is ordered sex, age, height, weight. Weight is divided by 10.0f
                    // into a float; for example, a stored 655 is reported as 65.5f. The other
                    // three pass through unchanged.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_USER_INFO,
                            new Object[]{
                                    bluetoothVar.sex,
                                    bluetoothVar.age,
                                    bluetoothVar.height,
                                    bluetoothVar.weight / 10.0f
                            });
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_USER_INFO);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置/修改 用户信息
     *
     * @param sex      性别
     * @param age      年龄
     * @param height   身高
     * @param weight   体重
     */
    public void updateUserInfo(final ResultCallBack callBack, int sex, int age, int height, int weight) {
        // All four values are sent as given. Weight is not multiplied by 10 here, unlike the
        // division applied in fetchUserInfo, so callers must keep the two scales in mind.
        bluetooth.setUserInfo(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_USER_INFO, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_USER_INFO);
            }
        }, sex, age, height, weight, timeout, AppConfig.macAddress);
    }

    /**
     * 同步用户使用习惯
     */
    public void fetchUsageHabits(final ResultCallBack callBack) {
        bluetooth.getUsageHabits(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The usage habit value is the only element of the result array.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_USAGE_HABITS, new Object[]{bluetoothVar.usageHabits});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_USAGE_HABITS);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 修改用户使用习惯
     *
     * @param habit    使用习惯
     */
    public void updateUsageHabits(final ResultCallBack callBack, int habit) {
        // The habit value is sent as given; success carries no payload.
        bluetooth.setUsageHabits(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_USAGE_HABITS, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_USAGE_HABITS);
            }
        }, habit, timeout, AppConfig.macAddress);
    }
}
