/*
 * Static entry points that forward each call to a command singleton. BluetoothController handles
 * connection and heart-rate listening, ScanTimer handles scanning, and DeviceSettings handles
 * binding, switches and reminders. WatchCommands handles device and watch-face settings,
 * HealthDataManager handles goals and records, NotificationSender and WatchSender handle pushes,
 * and RemoteControlRouter and TransparentCommands handle watch-initiated events. Most methods pass
 * their arguments and ResultCallBack through unchanged. The rest fix a constant, such as the scan
 * length, a goal index or a control type, or, like setTimeFormat, read the current settings first
 * and write them back with one value changed. The last three methods are instance methods, not
 * static ones.
 */
package cn.selnorex.bluetoothsdk.app;

import android.content.Context;

import cn.selnorex.bluetoothsdk.command.BluetoothController;
import cn.selnorex.bluetoothsdk.command.DeviceSettings;
import cn.selnorex.bluetoothsdk.command.FirmwareUpdater;
import cn.selnorex.bluetoothsdk.command.HealthDataManager;
import cn.selnorex.bluetoothsdk.command.NotificationSender;
import cn.selnorex.bluetoothsdk.command.RemoteControlRouter;
import cn.selnorex.bluetoothsdk.command.ScanTimer;
import cn.selnorex.bluetoothsdk.command.TransparentCommands;
import cn.selnorex.bluetoothsdk.command.WatchCommands;
import cn.selnorex.bluetoothsdk.command.WatchSender;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.WeatherData;

import java.util.Date;
import java.util.List;

/**
 * 蓝牙SDK对外接口: 每个方法交给做这件事的单例 (BluetoothController, HealthDataManager, WatchCommands ...).
 */
public class BluetoothSDK
{
    /**
     * 扫描的秒数, 到时停止扫描并以 onStopScan(true) 通知.
     */
    private static final int SCAN_SECONDS = 15;

    /**
     * BluetoothReflector 通过反射创建实例调用下面的实例方法.
     */
    public BluetoothSDK()
    {
    }

    /*=============================================== 连接 ===============================================*/

    public static void initSDK(Context context)
    {
        // Sets up BluetoothController with the given Context before the remote-control route is
        // registered.
        BluetoothController.INSTANCE.init(context);
        // 手表发起的遥控 (音乐, 音量, 拍照, 找手机) 交给 RemoteControlRouter 的回调
        RemoteControlRouter.INSTANCE.registerRemoteControl();
    }

    /**
     * Both the callback and the MAC string go to BluetoothController.connect as given.
     */
    public static void connectByMAC(ResultCallBack callback, String macAddress)
    {
        BluetoothController.INSTANCE.connect(callback, macAddress);
    }

    public static void disConnect(ResultCallBack callback)
    {
        BluetoothController.INSTANCE.disconnect(callback);
    }

    /**
     * Returns BluetoothController.isConnected directly, without a callback.
     */
    public static boolean isConnected()
    {
        return BluetoothController.INSTANCE.isConnected();
    }

    /**
     * The scan always lasts SCAN_SECONDS; deviceNameFilter is passed to ScanTimer unchanged.
     */
    public static void startScan(BluetoothScanCallBack callback, String deviceNameFilter)
    {
        ScanTimer.INSTANCE.startScan(callback, deviceNameFilter, SCAN_SECONDS);
    }

    /**
     * Passes false to ScanTimer, unlike the true reported when the timed scan ends on its own.
     */
    public static void stopScan()
    {
        ScanTimer.INSTANCE.stopScan(false);
    }

    /**
     * Binding takes two calls, start and end, and DeviceSettings handles both.
     */
    public static void bindStart(ResultCallBack callback)
    {
        DeviceSettings.INSTANCE.startBind(callback);
    }

    public static void bindEnd(ResultCallBack callback)
    {
        DeviceSettings.INSTANCE.endBind(callback);
    }

    /*=============================================== 设置 ===============================================*/

    public static void setDeviceTime(ResultCallBack callback, int year, int month, int day, int hour, int minute, int second)
    {
        // 帧的顺序: 年 月 日 时 分 秒, 然后毫秒和四个应用字节为0
        WatchCommands.INSTANCE.setDateTime(callback, year, month, day, hour, minute, second, 0, 0, 0, 0);
    }

    /**
     * The device-info, battery and face-setting reads below all answer through the callback they
     * are given.
     */
    public static void getDeviceInfo(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.getDeviceInfo(callback);
    }

    public static void getBatteryPower(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.getBatteryPower(callback);
    }

    public static void getTimeSurface(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.getTimeSurfaceSetting(callback);
    }

    public static void setTimeFormat(final ResultCallBack callback, final boolean is24Hour)
    {
        // 先读表盘设置, 只改12/24小时的位置 (下标 1, TYPE_SET_TIME_FORMAT), 其余设置保持不变
        WatchCommands.INSTANCE.getTimeSurfaceSetting(new ResultCallBack()
        {
            @Override
            public void onSuccess(int event, Object[] data)
            {
                // data holds the current face settings in order. Index 1 is replaced with 1 for
                // 24-hour or 0 for 12-hour, and indexes 0 and 2 to 7 are written back as read.
                // Example: reading {a, 0, c, ...} with is24Hour true writes {a, 1, c, ...}.
                WatchCommands.INSTANCE.setTimeSurfaceSetting(callback, 109, (int) data[0], is24Hour ? 1 : 0, (int) data[2], (int) data[3], (int) data[4], (int) data[5], (int) data[6], (int) data[7]);
            }

            @Override
            public void onFail(int event)
            {
                // A failed read is reported as event 109, the same event number the write uses,
                // and only when a callback was given.
                if (callback != null) callback.onFail(109);
            }
        });
    }

    public static void setScreenFormatAndStyle(ResultCallBack callback, boolean screenFormat, int backgroundStyle)
    {
        // The boolean screen format is sent as 1 for true and 0 for false.
        WatchCommands.INSTANCE.setScreenFormat(callback, screenFormat ? 1 : 0, backgroundStyle);
    }

    public static void setBrightScreenTime(ResultCallBack callback, int seconds)
    {
        // seconds is forwarded unchanged to the Ex variant of the bright-screen setter.
        WatchCommands.INSTANCE.setBrightScreenTimeEx(callback, seconds);
    }

    public static void getWeatherDisplayMode(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.getWeatherSetting(callback);
    }

    /**
     * mode is passed to setWeatherSetting as is; getWeatherDisplayMode reads the same setting
     * through getWeatherSetting.
     */
    public static void setWeatherDisplayMode(ResultCallBack callback, int mode)
    {
        WatchCommands.INSTANCE.setWeatherSetting(callback, mode);
    }

    /**
     * type picks the switch and onOff gives its new value; DeviceSettings builds the command.
     */
    public static void setSwitchSetting(ResultCallBack callback, int type, boolean onOff)
    {
        DeviceSettings.INSTANCE.setSwitch(callback, type, onOff);
    }

    public static void getReminder(ResultCallBack callback, int type)
    {
        DeviceSettings.INSTANCE.getReminder(callback, type);
    }

    /**
     * Both the old and the new reminder are passed, together with the reminder id and the type.
     */
    public static void setReminder(ResultCallBack callback, int type, int reminderId, ReminderData oldReminder, ReminderData newReminder)
    {
        DeviceSettings.INSTANCE.setReminder(callback, type, reminderId, oldReminder, newReminder);
    }

    public static void jumpToTakePhoto(ResultCallBack callback)
    {
        // 控制类型 11: 手表进入拍照界面 (TYPE_JUMP_TO_TAKE_PHOTO)
        WatchCommands.INSTANCE.controlDevice(callback, 11);
    }

    /**
     * Only sends the update-mode command; startUpdate is separate and goes through
     * FirmwareUpdater.
     */
    public static void enterUpdateMode(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.enterUpdateMode(callback);
    }

    public static void startUpdate(ResultCallBack callback, String macAddress, String touchPanelPath, String[] picturePaths, String languagePath, String apolloPath)
    {
        // false and null fill two FirmwareUpdater parameters that this method has no argument for.
        // The MAC and file paths follow in the order FirmwareUpdater takes them, with the callback
        // last.
        FirmwareUpdater.INSTANCE.updateApolloFirmware(false, macAddress, touchPanelPath, null, picturePaths, languagePath, apolloPath, callback);
    }

    /*=============================================== 表盘 ===============================================*/

    public static void getCustomizeWatchFaceCRCOrID(ResultCallBack callback)
    {
        WatchCommands.INSTANCE.getCustomizeWatchFaceCRCAndId(callback);
    }

    public static void deleteOneCustomizeWatchFace(ResultCallBack callback, int crcOrId)
    {
        // 表盘以4字节的 CRC 或 ID 标识, 与查询时返回的一样
        WatchCommands.INSTANCE.delCustomizeWatchFaceByAddress(callback, crcOrId);
    }

    public static void setCustomizeWatchFace(ResultCallBack callback, String name, int crcOrId, String binPath, int customizeWidth, byte[] backgroundColor, byte[] otherColor, byte[] hourColor,
                                             byte[] minuteColor, byte[] secondColor, int timeFormat, byte[] criticalPointColor, boolean useBottom, byte[] stepsColor, byte[] caloriesColor, byte[] customImgId)
    {
        // All sixteen arguments are forwarded in the same order, with the color arrays passed on
        // without checks here.
        WatchCommands.INSTANCE.setCustomizeWatchFace(callback, name, crcOrId, binPath, customizeWidth, backgroundColor, otherColor, hourColor,
                minuteColor, secondColor, timeFormat, criticalPointColor, useBottom, stepsColor, caloriesColor, customImgId);
    }

    /*=============================================== 健康数据 ===============================================*/

    public static void getGoalSetting(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getGoals(callback);
    }

    /**
     * setGoals takes a goal index and a value: 0 for steps, 1 for calories, 2 for distance, 3 for
     * sleep and 4 for sport time, as fixed by these five methods.
     */
    public static void setStepGoal(ResultCallBack callback, int steps)
    {
        HealthDataManager.INSTANCE.setGoals(callback, 0, steps);
    }

    public static void setCaloriesGoal(ResultCallBack callback, int calories)
    {
        HealthDataManager.INSTANCE.setGoals(callback, 1, calories);
    }

    public static void setDistanceGoal(ResultCallBack callback, int distance)
    {
        HealthDataManager.INSTANCE.setGoals(callback, 2, distance);
    }

    public static void setSleepGoal(ResultCallBack callback, int sleep)
    {
        HealthDataManager.INSTANCE.setGoals(callback, 3, sleep);
    }

    public static void setSportTimeGoal(ResultCallBack callback, int sportTime)
    {
        HealthDataManager.INSTANCE.setGoals(callback, 4, sportTime);
    }

    public static void getSportData(ResultCallBack callback)
    {
        // The sport, sleep and heart-rate reads each have a matching delete method below.
        HealthDataManager.INSTANCE.getSportData(callback);
    }

    public static void deleteSportData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.deleteSportData(callback);
    }

    public static void getSleepData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getSleepData(callback);
    }

    public static void deleteSleepData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.deleteSleepData(callback);
    }

    public static void getRealTimeSportData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getRealTimeSportData(callback);
    }

    public static void getHeartRateData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getHeartRateData(callback);
    }

    public static void deleteHeartRateData(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.deleteHeartRateData(callback);
    }

    public static void getAutoHeartRateFrequency(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getAutoHeartRateFrequency(callback);
    }

    public static void setAutoHeartRateFrequency(ResultCallBack callback, int frequency)
    {
        // The frequency is passed to HealthDataManager unchanged, and getAutoHeartRateFrequency
        // reads it back.
        HealthDataManager.INSTANCE.setAutoHeartRateFrequency(callback, frequency);
    }

    public static void getHeartRateAlarmThreshold(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getHeartRateAlarmThreshold(callback);
    }

    /**
     * 顺序是 开关, 最低, 最高; 原样传下: MBluetooth 把后两个对调, 帧里是 最高, 最低, 开关 (getHeartRateAlarmThreshold 返回 开关, 最高, 最低)
     */
    public static void setHeartRateAlarmThreshold(ResultCallBack callback, int alarmSwitch, int heartRateMin, int heartRateMax)
    {
        HealthDataManager.INSTANCE.setHeartRateAlarmThreshold(callback, alarmSwitch, heartRateMin, heartRateMax);
    }

    /**
     * The callback is only kept when listen is true; otherwise null is passed and the argument
     * goes unused.
     */
    public static void setRealHeartRateCallBack(ResultCallBack callback, boolean listen)
    {
        // false 停止每秒一次的实时心率回调
        BluetoothController.INSTANCE.listenHeartRate(listen ? callback : null);
    }

    public static void getAutoSleep(ResultCallBack callback)
    {
        HealthDataManager.INSTANCE.getAutoSleep(callback);
    }

    public static void setAutoSleep(ResultCallBack callback, int bedTimeHour, int bedTimeMin, int awakeTimeHour, int awakeTimeMin, int remindSleepCycle)
    {
        // The bed and wake times go as separate hour and minute ints, followed by
        // remindSleepCycle.
        HealthDataManager.INSTANCE.setAutoSleep(callback, bedTimeHour, bedTimeMin, awakeTimeHour, awakeTimeMin, remindSleepCycle);
    }

    /*=============================================== 推送 ===============================================*/

    public static void sendMessagePushEx(ResultCallBack callback, String title, String content, Date date, int senderType, int notifyType)
    {
        // Title, content, date and the two type codes go to sendNewMessage unchanged.
        NotificationSender.INSTANCE.sendNewMessage(callback, title, content, date, senderType, notifyType);
    }

    public static void sendWeather(ResultCallBack callback, List<WeatherData> weatherList, String cityName)
    {
        // The weather list and city name are sent together in one call.
        NotificationSender.INSTANCE.sendWeather(callback, weatherList, cityName);
    }

    public static void sendSongName(boolean isPlaying, String songName)
    {
        // These WatchSender calls take no callback, so the caller gets no result from them.
        WatchSender.INSTANCE.sendSongTitle(isPlaying, songName);
    }

    public static void sendReplyResponse(int id, boolean success)
    {
        WatchSender.INSTANCE.sendReplyResponse(id, success);
    }

    public static void sendTakePhoneResponse()
    {
        WatchSender.INSTANCE.sendTakePhotoResponse();
    }

    /*=============================================== 监听 ===============================================*/

    public static void setMusicCallBack(ResultCallBack callback)
    {
        // Each of these setters hands one callback to RemoteControlRouter for one kind of event; a
        // null callback is forwarded as is.
        RemoteControlRouter.INSTANCE.setMusicCallback(callback);
    }

    public static void setVolumeCallBack(ResultCallBack callback)
    {
        RemoteControlRouter.INSTANCE.setVolumeCallback(callback);
    }

    public static void setFindPhoneCallBack(ResultCallBack callback)
    {
        RemoteControlRouter.INSTANCE.setFindPhoneCallback(callback);
    }

    public static void setSmsReplyCallBack(ResultCallBack callback)
    {
        RemoteControlRouter.INSTANCE.setReplyCallback(callback);
    }

    public static void setTakePhotoCallBack(ResultCallBack callback)
    {
        RemoteControlRouter.INSTANCE.setTakePhotoCallback(callback);
    }

    public static void setDeviceResponseCallBack(ResultCallBack callback)
    {
        RemoteControlRouter.INSTANCE.setDeviceActiveCallback(callback);
    }

    public static void setTransparentPassageCallBack(ResultCallBack callback)
    {
        // Passthrough data is registered with TransparentCommands, not with RemoteControlRouter.
        TransparentCommands.INSTANCE.registerPassthrough(callback);
    }

    /*=============================================== 指针 (BluetoothReflector) ===============================================*/

    public void setHourMoveOne(ResultCallBack callback, boolean light, int result)
    {
        // light and result go to watchMoveOneShot unchanged.
        WatchSender.INSTANCE.watchMoveOneShot(callback, light, result);
    }

    public void machineTiming(ResultCallBack callback, int year, int month, int day, int hour, int minute)
    {
        // No seconds are passed here, unlike setDeviceTime.
        WatchSender.INSTANCE.setMachineTiming(callback, year, month, day, hour, minute);
    }

    public void sendTestCommand(ResultCallBack callback, byte[] ciphertext)
    {
        // The ciphertext bytes go to BluetoothController as given, with no framing added in this
        // method.
        BluetoothController.INSTANCE.sendCiphertext(callback, ciphertext);
    }
}
