/*
 * Runs factory hardware tests on the connected device over the shared Bluetooth singleton: flash,
 * LCD, sensor, motor and touch. Each method sends one test command to AppConfig.macAddress with
 * the shared timeout and reports the result through the caller's ResultCallBack under that test's
 * TYPE_ code. The flash and sensor tests report success only after a BluetoothVar is found for the
 * reply's MAC string, and the sensor test returns the three axis readings from it. The LCD, motor
 * and touch tests report success on any reply. Failures all go through notifyFail, which ignores a
 * null callBack.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

public enum HardwareTests {

    INSTANCE;

    /**
     * This field is package-visible, not private as in the other command enums, so code in the
     * same package can replace the Bluetooth implementation used for tests.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    /**
     * The reply timeout in seconds for every test. It is not final, so a change affects every
     * later test on this shared instance.
     */
    int timeout = 2;

    /**
     * A null callBack is allowed; failures are then dropped silently.
     */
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
                // Success is reported only when a BluetoothVar is found for the reply's MAC;
                // otherwise the caller hears nothing.
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_FLASH, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_TEST_FLASH);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * LCD屏幕测试
     *
     * @param background 背景颜色
     */
    public void runLcdTest(final ResultCallBack callBack, final int background) {
        bluetooth.testLCD(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if (null != callBack) {
                    // The result echoes the background value the caller passed, not anything read
                    // back from the device.
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_LCD, new Object[]{background});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_TEST_LCD);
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
                    // The three axis readings are returned in X, Y, Z order from the cached
                    // BluetoothVar.
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_SENSOR, new Object[]{bluetoothVar.sensorX, bluetoothVar.sensorY, bluetoothVar.sensorZ});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_TEST_SENSOR);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 马达测试
     *
     * @param on       true,打开功能 false,关闭功能
     */
    public void runShockTest(final ResultCallBack callBack, boolean on) {
        bluetooth.testShock(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                // No BluetoothVar lookup is needed here, since nothing is returned; any reply
                // counts as success.
                if (null != callBack) {
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_SHOCK, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_TEST_SHOCK);
            }
        }, on, timeout, AppConfig.macAddress);
    }

    /**
     * Touch测试
     *
     * @param modeTouch 测试模式
     */
    public void runTouchTest(final ResultCallBack callBack, int modeTouch) {
        bluetooth.testTouch(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if (null != callBack) {
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_TOUCH, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_TEST_TOUCH);
            }
        }, modeTouch, timeout, AppConfig.macAddress);
    }
}
