/*
 * Wraps the shared Bluetooth library object in a singleton that connects to one watch, polls its
 * state and relays device data to ResultCallBack listeners. Every call addresses the device
 * through the global AppConfig.macAddress, which connect sets, so connect must run before the
 * other calls reach the intended watch. init must run first because it starts the library service.
 * Waiting for a connection and reporting live heart rate are each a Runnable that reposts itself
 * once a second on a single Handler until its condition ends it.
 */
package cn.selnorex.bluetoothsdk.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.codec.DebugLog;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

/**
 * Description: 蓝牙底层操作类.
 */
public enum BluetoothController
{
    /**
     * 蓝牙操作类单例.
     */
    INSTANCE;

    /**
     * Every method here goes through this one library instance, the same one WatchSender uses.
     */
    private PMBluetoothCall bluetoothCall = MBluetooth.INSTANCE;
    /**
     * The handler binds to the looper of the thread that first touches INSTANCE, so that thread
     * needs a looper; both polling runnables run on it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Held until the polling loop sees the link up, then cleared so the caller is told only once.
     */
    private ResultCallBack connectCallback = null;
    /**
     * Read on every heart-rate tick, so setting it to null ends the loop at its next run.
     */
    private ResultCallBack heartRateCallback = null;

    /**
     * 初始化蓝牙库.
     *
     * @param context context
     * @return boolean
     */
    public boolean init(Context context)
    {
        // A null context leaves the library uninitialized and the service unstarted.
        if (context == null) return false;
        // 初始化蓝牙库
        BluetoothAppContext.INSTANCE.init(context, DebugLog.debugEnabled);
        // The service starts only after the library context has been set above.
        bluetoothCall.startService();
        return true;
    }


    /**
     * 连接蓝牙.
     *
     * @param macAddress 手表蓝牙mac地址
     */
    public void connect(ResultCallBack callback, String macAddress)
    {
        // An already connected device gets no new attempt; the callback is told of the connection
        // at once.
        if (isConnected())
        {
            if (callback != null) callback.onSuccess(ResultCallBack.TYPE_CONNECT, null);
            return;
        }

        connectCallback = callback;

        // The address is stored before the connect request, so isConnected and all later commands
        // use it.
        AppConfig.macAddress = macAddress;
        bluetoothCall.connect(macAddress);

        // Without a callback nothing polls, and the caller must check isConnected itself. With
        // one, the first check runs a second later and repeats every second until connected.
        if (connectCallback != null) handler.postDelayed(connectWaitRunnable, 1000);
    }

    /**
     * 断开蓝牙.
     */
    public void disconnect(ResultCallBack callback)
    {
        // Success is reported right after the request is issued, without waiting for the link to
        // drop.
        bluetoothCall.disConnect(AppConfig.macAddress);
        if (callback != null) callback.onSuccess(ResultCallBack.TYPE_DISCONNECT, null);
    }

    /**
     * 是否已经连接上设备.
     */
    public boolean isConnected()
    {
        // Reflects only the last address passed to connect, not any other device the library
        // holds.
        return bluetoothCall.isConnect(AppConfig.macAddress);
    }

    /**
     * 监听实时心率的发送.
     *
     * @param callback 结果回调
     */
    public void listenHeartRate(ResultCallBack callback)
    {
        this.heartRateCallback = callback;

        if (this.heartRateCallback != null)
        {
            // A pending run is removed first, so calling again keeps a single loop.
            handler.removeCallbacks(heartRateRunnable);
            // The first tick runs as soon as the handler's queue reaches it, and each later tick
            // follows a second apart.
            handler.post(heartRateRunnable);
        }
        else
        {
            // A null callback only cancels the pending tick.
            handler.removeCallbacks(heartRateRunnable);
        }
    }

    /**
     * 获取设备支持的功能.
     *
     * @return Boolean[] 功能配置表
     */
    public Boolean[] getDeviceSupportService()
    {
        return bluetoothCall.getDeviceSupportService(AppConfig.macAddress);
    }

    /**
     * 发送自定义数据给手环.
     *
     * @param data 需要发送的数据
     * @param isCrc 是否需要校验
     */
    public void sendCustomLeaf(byte[] data, boolean isCrc)
    {
        // Sent with no result callback, so the caller gets no confirmation; the remaining literal
        // arguments go to the library as they stand.
        bluetoothCall.sendCustomLeaf(null, data, isCrc, true, 2, new String[]{AppConfig.macAddress});
    }

    /**
     * 发送密文给手环.
     *
     * @param callback 结果回调
     * @param ciphertext 手机的密文内容
     */
    public void sendCiphertext(final ResultCallBack callback, byte[] ciphertext)
    {
        bluetoothCall.sendCiphertext(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                // The reply is read from the per-device state the library keeps for the MAC that
                // answered; if there is none, the caller hears nothing.
                BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                if (callback != null && bleVar != null)
                {
                    callback.onSuccess(1100, new Object[]{bleVar.ciphertextArray});
                }
            }

            @Override
            public void onFail(String macAddress)
            {
                if (callback != null)
                {
                    callback.onFail(1100);
                }
            }
        }, ciphertext, 2, AppConfig.macAddress);
    }

    /**
     * 监听设备回传给手机的8002数据.
     *
     * @param callback 结果回调
     */
    public void register8002Listener(final ResultCallBack callback)
    {
        bluetoothCall.register8002CallBack(new IListenDeviceDataCallback()
        {
            @Override
            public void getDeviceData(byte[] array)
            {
                // Null payloads are dropped without telling the caller.
                if (callback != null && array != null)
                {
                    callback.onSuccess(8002, new Object[]{array});
                }
            }
        });
    }

    /**
     * 监听设备回传给手机的8004数据.
     *
     * @param callback 结果回调
     */
    public void register8004Listener(final ResultCallBack callback)
    {
        bluetoothCall.register8004CallBack(new IListenDeviceDataCallback()
        {
            @Override
            public void getDeviceData(byte[] data)
            {
                if (callback != null && data != null)
                {
                    callback.onSuccess(8004, new Object[]{data});
                }
            }
        });
    }


    /**
     * 每秒回调一次实时心率的任务.
     */
    private Runnable heartRateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Each tick reports the value and time the library last stored for the current
            // address, so an unchanged reading is repeated every second.
            BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(AppConfig.macAddress);
            if (heartRateCallback != null && bleVar != null)
            {
                DebugLog.logInfo(tag, "开始实时心率 " + bleVar.realTimeHeartRateValue);
                heartRateCallback.onSuccess(ResultCallBack.TYPE_REAL_TIME_HEART_RATE_DATA, new Object[]{bleVar.realTimeHeartRateValue, bleVar.realTimeHeartRateTime});
                // Rescheduling happens only on this branch, so a missing callback or missing
                // device state ends the loop.
                handler.postDelayed(heartRateRunnable, 1_000L);
            }
            else
            {
                DebugLog.logInfo(tag, "结束实时心率");
            }
        }
    };

    /**
     * 连接等待.
     */
    private Runnable connectWaitRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Polling has no limit and continues every second until the link is up.
            if (isConnected() == false)
            {
                handler.postDelayed(connectWaitRunnable, 1_000L);
            }
            else
            {
                if (connectCallback != null)
                {
                    connectCallback.onSuccess(ResultCallBack.TYPE_CONNECT, null);
                    connectCallback = null;
                }
            }
        }
    };

    /**
     * This field is initialized after the runnables in textual order, but they read it only when
     * run, after the enum constant is built.
     */
    private String tag = getClass().getSimpleName();
}
