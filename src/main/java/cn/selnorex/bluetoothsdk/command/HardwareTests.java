package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

/**
 * Singleton for device hardware self-tests. It reports codes 800..804 to a ResultCallBack.
 */
public enum HardwareTests {

    INSTANCE;

    /**
     * Unlike the other command singletons this field is package-visible, yet it still points at
     * the shared MBluetooth instance.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    int timeout = 2;

    private void notifyFail(ResultCallBack callBack, int commandCode) {
        if (callBack != null) {
            callBack.onFail(commandCode);
        }
    }

    /**
     * Flash测试
     */
    public void runFlashTest(final ResultCallBack callBack) {
        bluetooth.testFlash(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(800, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 800);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * LCD屏幕测试
     *
     * @param background 背景颜色
     */
    public void runLcdTest(final ResultCallBack callBack, final int background) {
        // On success it echoes back the requested background value rather than anything read from
        // the device, and it does not need a cached BluetoothVar.
        bluetooth.testLCD(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if (null != callBack) {
                    callBack.onSuccess(801, new Object[]{background});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 801);
            }
        }, background, timeout, AppConfig.macAddress);
    }

    /**
     * 传感器数据测试
     */
    public void runSensorTest(final ResultCallBack callBack) {
        bluetooth.testSensor(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The three axes are returned in X, Y, Z order as elements 0..2.
                    callBack.onSuccess(802, new Object[]{bluetoothVar.sensorX, bluetoothVar.sensorY, bluetoothVar.sensorZ});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 802);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 马达测试
     *
     * @param on       true,打开功能 false,关闭功能
     */
    public void runShockTest(final ResultCallBack callBack, boolean on) {
        // Success is reported without checking the cached device state, whichever way the motor
        // was switched.
        bluetooth.testShock(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if (null != callBack) {
                    callBack.onSuccess(803, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 803);
            }
        }, on, timeout, AppConfig.macAddress);
    }

    /**
     * Touch测试
     *
     * @param modeTouch 测试模式
     */
    public void runTouchTest(final ResultCallBack callBack, int modeTouch) {
        // The mode is passed through to the device unchanged, and success always reports 804.
        bluetooth.testTouch(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if (null != callBack) {
                    callBack.onSuccess(804, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 804);
            }
        }, modeTouch, timeout, AppConfig.macAddress);
    }
}
