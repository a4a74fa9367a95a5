/*
 * Each public method passes its arguments, the shared timeout and AppConfig.macAddress to one
 * PMBluetoothCall method, together with an anonymous IBluetoothResultCallback. That callback turns
 * the device's reply into a call on the caller's ResultCallBack. Success is reported only when the
 * replying MAC still maps to a BluetoothVar. Failure is reported with the same code whenever a
 * callback was given. Nothing is returned; results arrive only through the callbacks, and a null
 * callBack is allowed everywhere.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.WeatherData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton facade that forwards phone notifications to the connected devices listed in
 * AppConfig.macAddress and reports each outcome to the caller as a fixed result code.
 */
public enum NotificationSender {
    INSTANCE;

    private PMBluetoothCall bluetoothCall = MBluetooth.INSTANCE;
    /**
     * Reply timeout in seconds passed with every send.
     */
    int timeout = 2;


    /**
     * Central null guard for failure reports. The MAC of the failing device is not passed on to
     * the caller.
     */
    private void notifyFail(ResultCallBack callBack, int code){
        if(callBack!=null){
            callBack.onFail(code);
        }
    }

    public void sendIncomeCall(ResultCallBack callBack, String name){
        bluetoothCall.sendIncomeCall(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                // Looks up the connection state of the MAC that answered. If it is no longer
                // known, the success is dropped, and the caller gets neither success nor failure.
                // Every method below follows the same pattern.
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                // The success payload is null; only the code tells the caller which send finished.
                callBack.onSuccess(ResultCallBack.TYPE_INCOME_CALL,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack,ResultCallBack.TYPE_INCOME_CALL);
            }
        }, name, timeout, AppConfig.macAddress);
    }

    public void sendUnreadMessageCount(ResultCallBack callBack){
        bluetoothCall.sendMessageCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                // 408 is a literal, not a ResultCallBack constant. sendMessageCountByType and
                // sendMessageCountByState use the same sendMessageCount call with leading values 3
                // and 4 and report 405 and 407, so callers tell the three count sends apart only
                // by code.
                callBack.onSuccess(408,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack,408);
            }
        }, 6, 1, timeout, AppConfig.macAddress);
    }

    public void sendMissedCall(ResultCallBack callBack, String name, int callCount){
        bluetoothCall.sendMissCall(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(ResultCallBack.TYPE_MISS_CALL,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, ResultCallBack.TYPE_MISS_CALL);
            }
        }, name,new Date(), callCount, timeout, AppConfig.macAddress);
    }

    /**
     * Unlike sendMissedCall, the caller's date and timeZone are passed through as given.
     */
    public void sendSms(ResultCallBack callBack, String phoneNumber, String sms, Date date, int timeZone){
        bluetoothCall.sendSMS(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(ResultCallBack.TYPE_SMS,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, ResultCallBack.TYPE_SMS);
            }
        }, phoneNumber, sms,date, timeZone, timeout, AppConfig.macAddress);
    }

    public void sendSocial(ResultCallBack callBack, String name, String message, Date date, int timeZone, int event_id){
        bluetoothCall.sendSocial(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                // sendSocial and sendSchedule both report 403, so a caller that shares one
                // ResultCallBack between them cannot tell their results apart by code.
                callBack.onSuccess(403,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, 403);
            }
        }, name, message, date, timeZone, event_id, timeout, AppConfig.macAddress);
    }

    public void sendMessageCountByType(ResultCallBack callBack, int appID) {
        bluetoothCall.sendMessageCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(405,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, 405);
            }
        }, 3, appID, timeout, AppConfig.macAddress);
    }

    public void sendSchedule(ResultCallBack callBack, String eveName, Date eventTime, int reminderTime){
        bluetoothCall.sendSchedule(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(403,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, 403);
            }
        }, eveName, eventTime, reminderTime, timeout, AppConfig.macAddress);
    }

    public void sendMessageCountByState(ResultCallBack callBack, int messageNumber){

        bluetoothCall.sendMessageCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(407,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, 407);
            }
        }, 4, messageNumber, timeout, AppConfig.macAddress);
    }

    public void sendNewMessage(ResultCallBack callBack, String title, String content, Date date, int senderType, int notifyType){
        bluetoothCall.sendNewMessage(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(ResultCallBack.TYPE_MESSAGE_PUSH_EX,null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, ResultCallBack.TYPE_MESSAGE_PUSH_EX);
            }
        }, title, content, date, senderType, notifyType, -1, false, timeout, AppConfig.macAddress);
    }

    public void sendWeather(ResultCallBack callBack, List<WeatherData> dataList, String cityName){
        // The caller's WeatherData list is converted to the Bluetooth layer's WeatherBT form
        // before sending, so the conversion runs even if no device answers.
        LinkedList<WeatherBT> btList = ModelConverter.toWeatherBTList(dataList);
        bluetoothCall.sendWeather(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar bluetoothVar = bluetoothCall.getBluetoothVarByMAC(mac);
                if(callBack == null || bluetoothVar==null){
                    return;
                }
                callBack.onSuccess(ResultCallBack.TYPE_SEND_WEATHER, null);
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callBack, ResultCallBack.TYPE_SEND_WEATHER);
            }
        }, btList, cityName, timeout, AppConfig.macAddress);
    }
}
