/*
 * Implements PMBluetoothCall as a single facade over the Bluetooth layer for a watch-style device.
 * Connection calls go to BluetoothConnectionManager, and state queries read the per-MAC
 * DeviceConnection entries in BluetoothLeService.deviceConnections. Every other call turns its
 * arguments into one or more command objects, usually as a payload count followed by byte-cast
 * fields. Those commands go to CommandSender.send with a timeout and target MACs. Text fields are
 * cut to fixed byte limits before packing: 90 for names and titles, 240 for message bodies, 48 for
 * reminder text, 128 for calendar content. Multi-part notifications send their text fields first
 * and a closing two-byte command last, all through the shared date formatter.
 */
package cn.selnorex.bluetooth.implement;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothConnectionManager;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.CommandSender;
import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.command.CustomResponseCommand;
import cn.selnorex.bluetooth.calibration.CiphertextCommand;
import cn.selnorex.bluetooth.calibration.CustomizeCountCommand;
import cn.selnorex.bluetooth.calibration.CustomizeListCommand;
import cn.selnorex.bluetooth.calibration.FourByteCommand;
import cn.selnorex.bluetooth.calibration.ParamSetCommand;
import cn.selnorex.bluetooth.calibration.PhotoInfoCommand;
import cn.selnorex.bluetooth.calibration.RawDataCommand;
import cn.selnorex.bluetooth.calibration.TwoByteCommand;
import cn.selnorex.bluetooth.calibration.ScheduleCommand;
import cn.selnorex.bluetooth.calibration.ThreePartDataCommand;
import cn.selnorex.bluetooth.calibration.TransparentDataCommand;
import cn.selnorex.bluetooth.command2.AnalogModeCommand;
import cn.selnorex.bluetooth.command2.BatteryCommand;
import cn.selnorex.bluetooth.command2.DateTimeCommand;
import cn.selnorex.bluetooth.command2.DoNotDisturbCommand;
import cn.selnorex.bluetooth.command2.EventTimeIntervalCommand;
import cn.selnorex.bluetooth.command2.LanguageCommand;
import cn.selnorex.bluetooth.command2.MultiFieldCommand;
import cn.selnorex.bluetooth.command2.NotificationTextSizeCommand;
import cn.selnorex.bluetooth.command2.PowerOffModeCommand;
import cn.selnorex.bluetooth.command2.RestoreFactoryCommand;
import cn.selnorex.bluetooth.command2.ScreenBrightQueryCommand;
import cn.selnorex.bluetooth.command2.ScreenBrightnessCommand;
import cn.selnorex.bluetooth.command2.ShockModeCommand;
import cn.selnorex.bluetooth.command2.ShockStrengthCommand;
import cn.selnorex.bluetooth.command2.SnoozeTimeCommand;
import cn.selnorex.bluetooth.command2.SpecificApplicationCommand;
import cn.selnorex.bluetooth.command2.TimeSurfaceCommand;
import cn.selnorex.bluetooth.command2.TimeZoneCommand;
import cn.selnorex.bluetooth.command2.TrackingStatusCommand;
import cn.selnorex.bluetooth.command2.TranSpeedCommand;
import cn.selnorex.bluetooth.command2.UnitCommand;
import cn.selnorex.bluetooth.command2.VolumeCommand;
import cn.selnorex.bluetooth.command2.WatchFaceCommand;
import cn.selnorex.bluetooth.command2.WatchFaceSettingCommand;
import cn.selnorex.bluetooth.command2.WatchIdCommand;
import cn.selnorex.bluetooth.command2.WeatherCommand;
import cn.selnorex.bluetooth.command2.WorkModeCommand;
import cn.selnorex.bluetooth.command3.DeleteSportDataCommand;
import cn.selnorex.bluetooth.setting.AlarmSettingCommand;
import cn.selnorex.bluetooth.setting.ByteArrayCommand;
import cn.selnorex.bluetooth.setting.ByteArraySettingCommand;
import cn.selnorex.bluetooth.setting.ByteSettingCommand;
import cn.selnorex.bluetooth.setting.ByteSettingVariantCommand;
import cn.selnorex.bluetooth.setting.ExtendedSettingCommand;
import cn.selnorex.bluetooth.setting.TwoByteSettingCommand;
import cn.selnorex.bluetooth.setting.WeatherForecastCommand;
import cn.selnorex.bluetooth.profile.PersonalInfoCommand;
import cn.selnorex.bluetooth.test.DisplayTestCommand;
import cn.selnorex.bluetooth.test.SimpleTestCommand;
import cn.selnorex.bluetooth.test.VibrationTestCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.convert.ProtocolCodec;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT;
import cn.selnorex.bluetooth.mode.Protocol;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetooth.ota.OtaUpgrader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A single-constant enum, so callers share one instance and its one field, the date formatter,
 * across every call path.
 */
public enum MBluetooth implements PMBluetoothCall
{
    /**
     * The only constant; access the facade through MBluetooth.INSTANCE.
     */
    INSTANCE;

    /**
     * The pattern always yields 15 characters: 8 date digits, a literal T and 6 time digits.
     * sendSMSAndNotify hard-codes 16 (15 plus the index byte) and sendNewMessage hard-codes 15 for
     * the date field, so changing this pattern means changing those lengths too. One instance
     * serves every notification sender in this enum.
     */
    private SimpleDateFormat smsDataTimeSDF = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());

    /**
     * 开启服务
     */
    @Override
    public void startService()
    {
        // Pure delegation. No connection state is touched here; the manager owns the service
        // lifecycle.
        BluetoothConnectionManager.INSTANCE.startService();
    }

    /**
     * Passes the manager's boolean result back unchanged, so its meaning is whatever
     * BluetoothConnectionManager.reConnect reports for this MAC.
     */
    @Override
    public boolean reConnect(String mac)
    {
        return BluetoothConnectionManager.INSTANCE.reConnect(mac);
    }

    /**
     * 关闭服务
     */
    @Override
    public void endService()
    {
        BluetoothConnectionManager.INSTANCE.endService();
    }

    /**
     * 蓝牙服务是否运行
     */
    @Override
    public boolean isBluetoothLeServiceRunning()
    {
        return BluetoothConnectionManager.INSTANCE.isServiceRunning();
    }

    /**
     * 获取 设备 是否支持某功能
     */
    @Override
    public Boolean[] getDeviceSupportService(String mac)
    {
        // Returns null for an empty MAC and for a MAC with no DeviceConnection, so callers must
        // null-check before indexing. Otherwise it returns the connection's boxed Boolean array as
        // is.
        if (!TextUtils.isEmpty(mac))
        {
            DeviceConnection deviceConnection = BluetoothLeService.deviceConnections.get(mac);
            if (deviceConnection != null)
            {
                return deviceConnection.getSupportService();
            }
        }
        return null;
    }

    /**
     * 连接 设备
     */
    @Override
    public void connect(String mac)
    {
        // Shorthand that connects with autoConnect true and rescan false.
        connect(mac, true, false);
    }

    /**
     * 连接 设备
     */
    @Override
    public void connect(String mac, boolean autoConnect, boolean rescan)
    {
        // Both flags are forwarded untouched; this class makes no connection decisions of its own.
        BluetoothConnectionManager.INSTANCE.connect(mac, autoConnect, rescan);
    }

    /**
     * 设置断开蓝牙连接
     */
    @Override
    public void disConnect(String mac)
    {
        BluetoothConnectionManager.INSTANCE.disConnect(mac);
    }

    /**
     * 设备 是否已连接
     */
    @Override
    public boolean isConnect(String mac)
    {
        return BluetoothConnectionManager.INSTANCE.isConnect(mac);
    }

    /**
     * Delegates to the manager. Unlike isConnect, the name points at past connection history, but
     * the answer comes entirely from BluetoothConnectionManager.
     */
    @Override
    public boolean isHasBeenConnected(String mac) {
        return BluetoothConnectionManager.INSTANCE.isHasBeenConnected(mac);
    }

    /**
     * 是否包含同步指令
     */
    @Override
    public boolean checkContainSyncCommand(String mac)
    {
        // An empty or null MAC answers false before the map is read, so a lookup is never made
        // with an empty key.
        if (TextUtils.isEmpty(mac))
        {
            return false;
        }

        DeviceConnection deviceConnection = BluetoothLeService.deviceConnections.get(mac);

        // Each missing link in the chain (no connection, no queue) falls through to false. The
        // result is true only when the queue itself reports a sync command.
        if (deviceConnection != null)
            if (deviceConnection.commandQueue != null)
                if (deviceConnection.commandQueue.hasSyncCommand())
                    return true;

        return false;
    }

    /**
     * 是否包含页面指令
     */
    @Override
    public boolean checkContainPageCommand(String mac)
    {
        // Same guard and lookup chain as checkContainSyncCommand, but it asks the queue about page
        // commands instead.
        if (TextUtils.isEmpty(mac))
        {
            return false;
        }

        DeviceConnection deviceConnection = BluetoothLeService.deviceConnections.get(mac);

        if (deviceConnection != null)
            if (deviceConnection.commandQueue != null)
                if (deviceConnection.commandQueue.hasPageCommand())
                    return true;

        return false;
    }

    @Override
    public void clearContactCalendarCommand(String mac)
    {
        // A no-op for an empty MAC, an unknown MAC or a connection without a queue. No error is
        // raised in any of those cases.
        if (TextUtils.isEmpty(mac))
        {
            return;
        }

        DeviceConnection deviceConnection = BluetoothLeService.deviceConnections.get(mac);

        if (deviceConnection != null)
            if (deviceConnection.commandQueue != null)
                deviceConnection.commandQueue.clearContactCalendarCommand();
    }

    /**
     * Hands the callback to ListenDeviceData.listen8005. register8002CallBack and
     * register8004CallBack below follow the same path into their own listener methods.
     */
    @Override
    public void registerTransparentPassage(IListenDeviceDataCallback iListenDeviceDataCallback)
    {
        ListenDeviceData.INSTANCE.listen8005(iListenDeviceDataCallback);
    }

    @Override
    public void registerRemoteControl(IRemoteControlCommand iRemoteControlCommand)
    {
        // Remote-control registration goes to RemoteControlSend rather than ListenDeviceData, so
        // it is kept separate from the data listeners.
        RemoteControlSend.INSTANCE.registerRemoteControl(iRemoteControlCommand);
    }

    @Override
    public void register8002CallBack(IListenDeviceDataCallback iListenDeviceDataCallback)
    {
        ListenDeviceData.INSTANCE.listen8002(iListenDeviceDataCallback);
    }

    @Override
    public void register8004CallBack(IListenDeviceDataCallback iListenDeviceDataCallback)
    {
        ListenDeviceData.INSTANCE.listen8004(iListenDeviceDataCallback);
    }

    @Override
    public void sendCustomLeaf(IBluetoothResultCallback iBluetoothResultCallback, byte[] bytes, boolean waitResponse, boolean responseNotOnePacket, int timeOut, String... macS)
    {
        // Arrays of six bytes or fewer are dropped without sending anything and without calling
        // the callback. For example, a 6-byte array returns here, while a 7-byte array is wrapped
        // and sent.
        if (bytes == null || bytes.length <= 6) return;
        // The two flags travel into CustomResponseCommand unchanged: whether to wait for a reply,
        // and whether that reply may span more than one packet.
        CustomResponseCommand customResponseCommand = new CustomResponseCommand(iBluetoothResultCallback, bytes, waitResponse, responseNotOnePacket);
        CommandSender.send(customResponseCommand, timeOut, macS);
    }

    @Override
    public void sendCustomLeaf(CustomResponseCommand customResponseCommand, int timeOut, String... macS)
    {
        // Sends a caller-built command directly. It skips the length check that the byte-array
        // overload applies.
        CommandSender.send(customResponseCommand, timeOut, macS);
    }

    @Override
    public void sendCiphertext(IBluetoothResultCallback iBluetoothResultCallback, byte[] ciphertext, int timeOut, String... macS)
    {
        // A null ciphertext returns without sending. An empty array is still sent, with a count of
        // 1.
        if (ciphertext == null)
        {
            return;
        }

        // The count is one more than the ciphertext length, matching the single 0x00 value passed
        // alongside it. A 16-byte ciphertext gives 17.
        int dataLength = ciphertext.length + 1;
        CiphertextCommand ciphertextCommand = new CiphertextCommand(iBluetoothResultCallback, dataLength, 0x00, ciphertext);
        CommandSender.send(ciphertextCommand, timeOut, macS);
    }

    @Override
    public void getWatchID(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Query shape used by most getters in this class: count 1 and a single 0x00 value.
        WatchIdCommand watchIdCommand = new WatchIdCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(watchIdCommand, timeOut, macS);
    }

    @Override
    public void getDeviceVersion(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // getDeviceVersion, getDeviceVersionEx and getDeviceInfo all build DeviceVersionCommand
        // with count 1. They differ only in the selector passed as the third argument: 1 here, 5
        // and 6 below.
        cn.selnorex.bluetooth.command2.DeviceVersionCommand deviceVersionCommand = new cn.selnorex.bluetooth.command2.DeviceVersionCommand(iBluetoothResultCallback, 1, 1);
        CommandSender.send(deviceVersionCommand, timeOut, macS);
    }

    @Override
    public void getDeviceVersionEx(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Same command class as getDeviceVersion, with selector 5.
        cn.selnorex.bluetooth.command2.DeviceVersionCommand deviceVersionCommand = new cn.selnorex.bluetooth.command2.DeviceVersionCommand(iBluetoothResultCallback, 1, 5);
        CommandSender.send(deviceVersionCommand, timeOut, macS);
    }

    @Override
    public void getDeviceInfo(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Same command class again, with selector 6.
        cn.selnorex.bluetooth.command2.DeviceVersionCommand deviceVersionCommand = new cn.selnorex.bluetooth.command2.DeviceVersionCommand(iBluetoothResultCallback, 1, 6);
        CommandSender.send(deviceVersionCommand, timeOut, macS);
    }

    @Override
    public void getDateTime(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Plain query with count 1 and value 0.
        DateTimeCommand dateTimeCommand = new DateTimeCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(dateTimeCommand, timeOut, macS);
    }

    @Override
    public void setDateTime(IBluetoothResultCallback iBluetoothResultCallback, int year, int month, int day, int hour,
            int minute, int second, int ssOfMilliSecond, int app1, int app2, int app3, int app4, int timeOut, String... macS)
    {
        // The count is the constant 0x0c (12) whatever values are given. All eleven values are
        // passed as ints without the byte casts most setters here apply, so any narrowing happens
        // inside DateTimeCommand.
        DateTimeCommand dateTimeCommand = new DateTimeCommand(iBluetoothResultCallback, 0x0c, year, month, day, hour, minute, second, ssOfMilliSecond, app1, app2, app3, app4);
        CommandSender.send(dateTimeCommand, timeOut, macS);
    }

    @Override
    public void getTimeSurfaceSetting(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        TimeSurfaceCommand syncTimeSurfaceCmd = new TimeSurfaceCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(syncTimeSurfaceCmd, timeOut, macS);
    }

    @Override
    public void setTimeSurfaceSetting(IBluetoothResultCallback iBluetoothResultCallback, int clockType, int m, int w, int sn, int cr, int isTo, int tir, int isTp, int timeOut, String... macS)
    {
        // The count 8 matches the eight byte-cast values that follow. Each cast keeps only the low
        // 8 bits of its int, so 256 would be sent as 0.
        TimeSurfaceCommand timeSurfaceCommand = new TimeSurfaceCommand(iBluetoothResultCallback, 8, (byte) clockType, (byte) m, (byte) w, (byte) sn, (byte) cr, (byte) isTo, (byte) tir, (byte) isTp);
        CommandSender.send(timeSurfaceCommand, timeOut, macS);
    }

    @Override
    public void getScreenBrightness(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Brightness query; the setter below builds the same class with count 1.
        ScreenBrightnessCommand screenBrightnessCommand = new ScreenBrightnessCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(screenBrightnessCommand, timeOut, macS);
    }

    @Override
    public void setScreenBrightness(IBluetoothResultCallback iBluetoothResultCallback, int value, int timeOut, String... macS)
    {
        // The int is cast to byte, so values above 255 wrap. For example, 300 (0x12C) is sent as
        // 0x2C, which is 44.
        ScreenBrightnessCommand screenBrightnessCommand = new ScreenBrightnessCommand(iBluetoothResultCallback, 1, (byte) value);
        CommandSender.send(screenBrightnessCommand, timeOut, macS);
    }

    @Override
    public void getBatteryPower(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Read-only query; no battery setter exists in this class.
        BatteryCommand batteryCommand = new BatteryCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(batteryCommand, timeOut, macS);
    }

    @Override
    public void getVolume(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Volume query with count 1 and value 0.
        VolumeCommand volumeCommand = new VolumeCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(volumeCommand, timeOut, macS);
    }

    @Override
    public void setVolume(IBluetoothResultCallback iBluetoothResultCallback, int vol, int timeOut, String... macS)
    {
        // One byte-cast value with count 1; out-of-range volumes wrap the same way brightness
        // does.
        VolumeCommand volumeCommand = new VolumeCommand(iBluetoothResultCallback, 1, (byte) vol);
        CommandSender.send(volumeCommand, timeOut, macS);
    }

    @Override
    public void getShockMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Shock mode query with count 1.
        ShockModeCommand shockModeCommand = new ShockModeCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(shockModeCommand, timeOut, macS);
    }

    @Override
    public void setShockMode(IBluetoothResultCallback iBluetoothResultCallback, int no, int yes, int timeOut, String... macS)
    {
        // Count 2 for two bytes, sent in the order no, then yes.
        ShockModeCommand syncShockModeCmd = new ShockModeCommand(iBluetoothResultCallback, 2, (byte) no, (byte) yes);
        CommandSender.send(syncShockModeCmd, timeOut, macS);
    }

    @Override
    public void getLanguage(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Language query with count 1.
        LanguageCommand languageCommand = new LanguageCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(languageCommand, timeOut, macS);
    }

    @Override
    public void setLanguage(IBluetoothResultCallback iBluetoothResultCallback, String locale, int timeOut, String... macS)
    {
        // The locale string becomes a numeric id through ByteUtils.languageCodeToId, and that id
        // is cast to one byte before packing.
        LanguageCommand languageCommand = new LanguageCommand(iBluetoothResultCallback, 1, (byte) ByteUtils.languageCodeToId(locale));
        CommandSender.send(languageCommand, timeOut, macS);
    }

    @Override
    public void getUnit(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Unit query with count 1.
        UnitCommand unitCommand = new UnitCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(unitCommand, timeOut, macS);
    }

    @Override
    public void setUnit(IBluetoothResultCallback iBluetoothResultCallback, int unit, int timeOut, String... macS)
    {
        // The unit value is sent as a single byte-cast value.
        UnitCommand unitCommand = new UnitCommand(iBluetoothResultCallback, 1, (byte) unit);
        CommandSender.send(unitCommand, timeOut, macS);
    }

    @Override
    public void restoreFactory(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Same shape as a query (count 1, value 0x00), but RestoreFactoryCommand is a different
        // command class, so this call resets the device rather than reading it.
        RestoreFactoryCommand restoreFactoryCommand = new RestoreFactoryCommand(iBluetoothResultCallback, 1, (byte) 0x00);
        CommandSender.send(restoreFactoryCommand, timeOut, macS);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Mode byte 0x00 with count 1 and no extra data.
        MultiFieldCommand multiFieldCommand = new MultiFieldCommand(iBluetoothResultCallback, 1, (byte) 0x00);
        CommandSender.send(multiFieldCommand, timeOut, macS);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback iBluetoothResultCallback, byte[] bytes1, byte mask1, byte[] bytes2, byte mask2, byte[] bytes3, byte mask3, int timeOut, String... macS)
    {
        // Mode byte 0x01 with a fixed count of 16. The count is not derived from the three arrays,
        // so callers must pass arrays of the sizes MultiFieldCommand expects.
        MultiFieldCommand multiFieldCommand = new MultiFieldCommand(iBluetoothResultCallback, 16, (byte) 0x01, bytes1, mask1, bytes2, mask2, bytes3, mask3);
        CommandSender.send(multiFieldCommand, timeOut, macS);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback iBluetoothResultCallback, byte[] bytes, int timeOut, String... macS)
    {
        // Mode byte 0x01 with a fixed count of 5. As with the three-array overload, the array
        // length is not checked here.
        MultiFieldCommand multiFieldCommand = new MultiFieldCommand(iBluetoothResultCallback, 5, (byte) 0x01, bytes);
        CommandSender.send(multiFieldCommand, timeOut, macS);
    }

    @Override
    public void getShockStrength(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Shock strength query with count 1.
        ShockStrengthCommand shockStrengthCommand = new ShockStrengthCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(shockStrengthCommand, timeOut, macS);
    }

    @Override
    public void setShockStrength(IBluetoothResultCallback iBluetoothResultCallback, int strength, int timeOut, String... macS)
    {
        // The strength is cast to one byte; values above 255 wrap.
        ShockStrengthCommand shockStrengthCommand = new ShockStrengthCommand(iBluetoothResultCallback, 1, (byte) strength);
        CommandSender.send(shockStrengthCommand, timeOut, macS);
    }

    @Override
    public void getWorkMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Work mode query with count 1.
        WorkModeCommand workModeCommand = new WorkModeCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(workModeCommand, timeOut, macS);
    }

    @Override
    public void setWorkMode(IBluetoothResultCallback iBluetoothResultCallback, int mode, int timeOut, String... macS)
    {
        // The mode is cast to one byte and sent with count 1.
        WorkModeCommand workModeCommand = new WorkModeCommand(iBluetoothResultCallback, 1, (byte) mode);
        CommandSender.send(workModeCommand, timeOut, macS);
    }

    @Override
    public void getBrightScreenTime(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Uses ScreenBrightCommand. The Ex variants below use ScreenBrightQueryCommand instead.
        cn.selnorex.bluetooth.command2.ScreenBrightCommand screenBrightCommand = new cn.selnorex.bluetooth.command2.ScreenBrightCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(screenBrightCommand, timeOut, macS);
    }

    @Override
    public void setBrightScreenTime(IBluetoothResultCallback iBluetoothResultCallback, int time, int timeOut, String... macS)
    {
        // The time is cast to one byte, so this variant can carry 0 to 255 only.
        cn.selnorex.bluetooth.command2.ScreenBrightCommand screenBrightCommand = new cn.selnorex.bluetooth.command2.ScreenBrightCommand(iBluetoothResultCallback, 1, (byte) time);
        CommandSender.send(screenBrightCommand, timeOut, macS);
    }

    @Override
    public void getBrightScreenTimeEx(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // The trailing true marks this as a query; the setter passes false.
        ScreenBrightQueryCommand screenBrightQueryCommand = new ScreenBrightQueryCommand(iBluetoothResultCallback, 1, 0, true);
        CommandSender.send(screenBrightQueryCommand, timeOut, macS);
    }

    @Override
    public void setBrightScreenTimeEx(IBluetoothResultCallback iBluetoothResultCallback, int time, int timeOut, String... macS)
    {
        // Unlike setBrightScreenTime, the time stays an int and the count is 2. The false flag
        // selects the set form of ScreenBrightQueryCommand.
        ScreenBrightQueryCommand screenBrightQueryCommand = new ScreenBrightQueryCommand(iBluetoothResultCallback, 2, time, false);
        CommandSender.send(screenBrightQueryCommand, timeOut, macS);
    }

    @Override
    public void getSnoozeTime(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Snooze time query with count 1.
        SnoozeTimeCommand snoozeTimeCommand = new SnoozeTimeCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(snoozeTimeCommand, timeOut, macS);
    }

    @Override
    public void setSnoozeTime(IBluetoothResultCallback iBluetoothResultCallback, int time, int timeOut, String... macS)
    {
        // The snooze time is cast to one byte and sent with count 1.
        SnoozeTimeCommand snoozeTimeCommand = new SnoozeTimeCommand(iBluetoothResultCallback, 1, (byte) time);
        CommandSender.send(snoozeTimeCommand, timeOut, macS);
    }

    @Override
    public void getDoNotDisturb(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Do-not-disturb query with count 1.
        DoNotDisturbCommand doNotDisturbCommand = new DoNotDisturbCommand(iBluetoothResultCallback, 1, 0);
        CommandSender.send(doNotDisturbCommand, timeOut, macS);
    }

    @Override
    public void setDoNotDisturb(IBluetoothResultCallback iBluetoothResultCallback, boolean isOpen, int startHour, int startMin, int endHour, int endMin, int timeOut, String... macS)
    {
        // The count 5 matches the flag plus four time bytes. For example, on from 22:30 to 07:00
        // sends 1, 22, 30, 7, 0.
        DoNotDisturbCommand doNotDisturbCommand = new DoNotDisturbCommand(iBluetoothResultCallback, 5, isOpen ? (byte) 1 : (byte) 0, (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin);
        CommandSender.send(doNotDisturbCommand, timeOut, macS);
    }

    @Override
    public void setTranSpeed(IBluetoothResultCallback iBluetoothResultCallback, int speed, int timeOut, String... macS)
    {
        // Setter only; this class has no matching getter for transfer speed.
        TranSpeedCommand tranSpeedCommand = new TranSpeedCommand(iBluetoothResultCallback, 1, (byte) speed);
        CommandSender.send(tranSpeedCommand, timeOut, macS);
    }

    @Override
    public void getTimeZone(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Time zone query with count 1.
        TimeZoneCommand timeZoneCommand = new TimeZoneCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(timeZoneCommand, timeOut, macS);
    }

    @Override
    public void setTimeZone(IBluetoothResultCallback iBluetoothResultCallback, int symbol, int hour, int min, String district, int timeOut, String... macS)
    {
        // The district text is cut to 90 bytes of its platform-default encoding (UTF-8 on
        // Android). The cut is by bytes, not characters. A null district throws
        // NullPointerException here.
        int districtLength = district.getBytes().length > 90 ? 90 : district.getBytes().length;
        byte[] districtBytes = new byte[districtLength];
        System.arraycopy(district.getBytes(), 0, districtBytes, 0, districtBytes.length);
        // The count adds 3 for the sign, hour and minute bytes. For example, an 8-byte district
        // gives 11.
        TimeZoneCommand timeZoneCommand = new TimeZoneCommand(iBluetoothResultCallback, districtBytes.length + 3, (byte) symbol, (byte) hour, (byte) min, districtBytes);
        CommandSender.send(timeZoneCommand, timeOut, macS);
    }

    @Override
    public void getNotificationsTextSize(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Text size query with count 1.
        NotificationTextSizeCommand notificationTextSizeCommand = new NotificationTextSizeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(notificationTextSizeCommand, timeOut, macS);
    }

    @Override
    public void setNotificationsTextSize(IBluetoothResultCallback iBluetoothResultCallback, int size, int timeOut, String... macS)
    {
        // The size is cast to one byte and sent with count 1.
        NotificationTextSizeCommand notificationTextSizeCommand = new NotificationTextSizeCommand(iBluetoothResultCallback, 1, (byte) size);
        CommandSender.send(notificationTextSizeCommand, timeOut, macS);
    }

    @Override
    public void getControlDeviceStatus(IBluetoothResultCallback iBluetoothResultCallback, int status, int timeOut, String... macS)
    {
        // TrackingStatusCommand with status passed as an int. controlDevice below builds the same
        // class with status cast to byte; both use count 1.
        TrackingStatusCommand trackingStatusCommand = new TrackingStatusCommand(iBluetoothResultCallback, 1, status);
        CommandSender.send(trackingStatusCommand, timeOut, macS);
    }

    @Override
    public void controlDevice(IBluetoothResultCallback iBluetoothResultCallback, int status, int timeOut, String... macS)
    {
        // The status is cast to one byte, so only its low 8 bits reach the command.
        TrackingStatusCommand trackingStatusCommand = new TrackingStatusCommand(iBluetoothResultCallback, 1, (byte) status);
        CommandSender.send(trackingStatusCommand, timeOut, macS);
    }

    @Override
    public void getAnalogMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Analog mode query with count 1.
        AnalogModeCommand analogModeCommand = new AnalogModeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(analogModeCommand, timeOut, macS);
    }

    @Override
    public void setAnalogMode(IBluetoothResultCallback iBluetoothResultCallback, int type, boolean isHourMinute, int timeOut, String... macS)
    {
        // Two bytes: the type, then 1 or 0 for the hour-minute flag.
        AnalogModeCommand analogModeCommand = new AnalogModeCommand(iBluetoothResultCallback, 2, (byte) type, isHourMinute ? (byte) 1 : (byte) 0x00);
        CommandSender.send(analogModeCommand, timeOut, macS);
    }

    @Override
    public void getPowerOffMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Power-off mode query with count 1.
        PowerOffModeCommand powerOffModeCommand = new PowerOffModeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(powerOffModeCommand, timeOut, macS);
    }

    @Override
    public void setPowerOffMode(IBluetoothResultCallback iBluetoothResultCallback, int mode, int timeOut, String... macS)
    {
        // The mode is cast to one byte and sent with count 1.
        PowerOffModeCommand powerOffModeCommand = new PowerOffModeCommand(iBluetoothResultCallback, 1, (byte) mode);
        CommandSender.send(powerOffModeCommand, timeOut, macS);
    }

    @Override
    public void getCustomizeWatchFaceCRCAndIDEx(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Query form with count 1 and selector 0. The address slot is null because no address is
        // needed.
        WatchFaceCommand watchFaceCommand = new WatchFaceCommand(iBluetoothResultCallback, 1, 0, null);
        CommandSender.send(watchFaceCommand, timeOut, macS);
    }

    @Override
    public void getCustomizeWatchFaceAddressEx(IBluetoothResultCallback iBluetoothResultCallback, byte[] address, int timeOut, String... macS)
    {
        // Count 0x05 with selector 0x01. The address array is passed as given and its length is
        // not checked against the count.
        WatchFaceCommand watchFaceCommand = new WatchFaceCommand(iBluetoothResultCallback, 0x05, 0x01, address);
        CommandSender.send(watchFaceCommand, timeOut, macS);
    }

    @Override
    public void delCustomizeWatchFaceEx(IBluetoothResultCallback iBluetoothResultCallback, boolean isDelAll, byte[] address, int timeOut, String... macS)
    {
        // Delete-all sends count 1 with selector 0, otherwise count 5 with selector 1. The address
        // is passed either way, and the trailing null fills the data slot of the five-argument
        // constructor.
        WatchFaceCommand watchFaceCommand = new WatchFaceCommand
                (
                        iBluetoothResultCallback, isDelAll ? 1 : 5, isDelAll ? (byte) 0 : (byte) 1, address, null
                );
        CommandSender.send(watchFaceCommand, timeOut, macS);
    }

    @Override
    public void setCustomizeWatchFaceEx(IBluetoothResultCallback iBluetoothResultCallback, byte[] address, CustomizeWatchFaceBT customizeWatchFaceBT, int timeOut, String... macS)
    {
        // A null watch face yields null data, so the command carries only the address part.
        byte[] data = customizeWatchFaceBT != null ? customizeWatchFaceBT.getBytes() : null;
        int faceDataLength = data != null ? data.length : 0;
        // The count is the face data length plus 5. A 20-byte face gives 25, and a null face gives
        // 5.
        WatchFaceCommand watchFaceCommand = new WatchFaceCommand(iBluetoothResultCallback, faceDataLength + 5, (byte) 2, address, data);
        CommandSender.send(watchFaceCommand, timeOut, macS);
    }

    @Override
    public void getCustomizeWatchFace(IBluetoothResultCallback iBluetoothResultCallback, byte[] address, int timeOut, String... macS)
    {
        // Count 2 with the address; the length of the address array is not checked here.
        WatchFaceSettingCommand watchFaceSettingCommand = new WatchFaceSettingCommand(iBluetoothResultCallback, 2, address);
        CommandSender.send(watchFaceSettingCommand, timeOut, macS);
    }



    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback iBluetoothResultCallback, boolean isConfine,
                                      byte[] watchPackSN, byte[] bl, byte[] blS,
                                      byte[] dt, byte[] sc, byte[] gv, int bt, byte[] baR, boolean gs,
                                      byte[] firstData, byte[] secondData, int timeOut, String... macS)
    {
        // Two 0xFF bytes are the default text value supplied when the caller omits textB. The call
        // then delegates to the full overload.
        byte[] defaultTextB = new byte[2];
        defaultTextB[0] = (byte) 0xFF;
        defaultTextB[1] = (byte) 0xFF;
        setCustomizeWatchFace(iBluetoothResultCallback, isConfine,
                watchPackSN, bl, blS, dt, sc, gv, (byte) bt, baR, gs, firstData, secondData, defaultTextB, timeOut, macS);
    }

    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback iBluetoothResultCallback, boolean isConfine,
                                      byte[] watchPackSN, byte[] bl, byte[] blS,
                                      byte[] dt, byte[] sc, byte[] gv, int bt, byte[] baR, boolean gs,
                                      byte[] firstData, byte[] secondData, byte[] textB, int timeOut, String... macS)
    {
        // The count is fixed at 23 whatever the array lengths are. isConfine maps to 1 or 0, but
        // gs maps to 1 or -1 (0xFF) rather than 0. bt is narrowed to one byte.
        WatchFaceSettingCommand watchFaceSettingCommand = new WatchFaceSettingCommand(iBluetoothResultCallback, 23,
                isConfine ? (byte) 1 : (byte) 0, watchPackSN, bl, blS, dt, sc, gv, (byte) bt, baR, gs ? (byte) 1 : (byte) -1, firstData, secondData, textB);
        CommandSender.send(watchFaceSettingCommand, timeOut, macS);
    }

    @Override
    public void getWeatherSetting(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Weather setting query with count 1.
        WeatherCommand weatherCommand = new WeatherCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(weatherCommand, timeOut, macS);
    }

    @Override
    public void setWeatherSetting(IBluetoothResultCallback iBluetoothResultCallback, int interval, int isTemp, int timeOut, String... macS)
    {
        // Count 2 for the interval byte followed by the temperature flag byte.
        WeatherCommand weatherCommand = new WeatherCommand(iBluetoothResultCallback, 2, (byte) interval, (byte) isTemp);
        CommandSender.send(weatherCommand, timeOut, macS);
    }

    @Override
    public void getEventTimeInterval(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // The type is passed as an int with count 1; the setter casts it to byte.
        EventTimeIntervalCommand eventTimeIntervalCommand = new EventTimeIntervalCommand(iBluetoothResultCallback, 1, type);
        CommandSender.send(eventTimeIntervalCommand, timeOut, macS);
    }

    @Override
    public void setEventTimeInterval(IBluetoothResultCallback iBluetoothResultCallback, int type, int interval, int timeOut, String... macS)
    {
        // Count 2 for the type and interval, both byte-cast.
        EventTimeIntervalCommand eventTimeIntervalCommand = new EventTimeIntervalCommand(iBluetoothResultCallback, 2, (byte) type, (byte) interval);
        CommandSender.send(eventTimeIntervalCommand, timeOut, macS);
    }

    @Override
    public void getSpecificApplicationUnit(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Query with count 1 and value 0x00.
        SpecificApplicationCommand specificApplicationCommand = new SpecificApplicationCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(specificApplicationCommand, timeOut, macS);
    }

    @Override
    public void setSpecificApplicationUnit(IBluetoothResultCallback iBluetoothResultCallback, int type, int value, int calorie, int timeOut, String... macS)
    {
        // The calorie bytes stay null unless calorie is positive.
        byte[] calorieDataBytes = null;
        int dataLength;
        // A zero or negative calorie encodes nothing and drops the count from 6 to 2. That means a
        // calorie value of 0 can never be sent explicitly.
        if (calorie > 0)
        {
            calorieDataBytes = ByteUtils.codepointToBytes(calorie);
            dataLength = 6;
        }
        else
        {
            dataLength = 2;
        }

        // Type and value are byte-cast; calorieDataBytes may be null on the short path.
        SpecificApplicationCommand specificApplicationCommand = new SpecificApplicationCommand(iBluetoothResultCallback, dataLength, (byte) type, (byte) value, calorieDataBytes);
        CommandSender.send(specificApplicationCommand, timeOut, macS);
    }

    @Override
    public void getNBIOTInfo(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // getNBIOTInfo and sendNBIOTCommand build the same NbiotCommand with count 0x01. The only
        // difference is that this one takes the type as an int and the other as a byte.
        cn.selnorex.bluetooth.command2.NbiotCommand nbiotCommand = new cn.selnorex.bluetooth.command2.NbiotCommand(iBluetoothResultCallback, 0x01, type);
        CommandSender.send(nbiotCommand, timeOut, macS);
    }

    @Override
    public void sendNBIOTCommand(IBluetoothResultCallback iBluetoothResultCallback, byte type, int timeOut, String... macS)
    {
        // Identical payload shape to getNBIOTInfo, with a byte-typed argument.
        cn.selnorex.bluetooth.command2.NbiotCommand nbiotCommand = new cn.selnorex.bluetooth.command2.NbiotCommand(iBluetoothResultCallback, 0x01, type);
        CommandSender.send(nbiotCommand, timeOut, macS);
    }

    @Override
    public void getTimeFormatUnitDateFormatBatteryShow(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {

    }

    @Override
    public void getUserInfo(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Profile query with count 1.
        cn.selnorex.bluetooth.profile.PersonalInfoCommand personalInfoCommand = new PersonalInfoCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(personalInfoCommand, timeOut, macS);
    }

    @Override
    public void setUserInfo(IBluetoothResultCallback iBluetoothResultCallback, int sex, int age, float weight, float stature, int timeOut, String... macS)
    {
        // Count 5 for the packed values, in the order sex, age, weight, stature. The weight is
        // truncated to a whole number, so 65.9 becomes 65. The stature is scaled by 10 before
        // truncation, so 175.5 becomes 1755.
        PersonalInfoCommand personalInfoCommand = new PersonalInfoCommand(iBluetoothResultCallback, 5, sex, age, (int) weight, (int) (stature * 10));
        CommandSender.send(personalInfoCommand, timeOut, macS);
    }

    @Override
    public void getUsageHabits(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Usage habit query with count 1.
        cn.selnorex.bluetooth.profile.UsageHabitCommand usageHabitCommand = new cn.selnorex.bluetooth.profile.UsageHabitCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(usageHabitCommand, timeOut, macS);
    }

    @Override
    public void setUsageHabits(IBluetoothResultCallback iBluetoothResultCallback, int type, int time, String... macS)
    {
        // There is no separate timeout parameter: the int named time is passed to
        // CommandSender.send as the timeout. The type is cast to byte.
        cn.selnorex.bluetooth.profile.UsageHabitCommand usageHabitCommand = new cn.selnorex.bluetooth.profile.UsageHabitCommand(iBluetoothResultCallback, 1, (byte) type);
        CommandSender.send(usageHabitCommand, time, macS);
    }

    @Override
    public void getUserName(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // User name query with count 1.
        cn.selnorex.bluetooth.profile.UserNameCommand userNameCommand = new cn.selnorex.bluetooth.profile.UserNameCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(userNameCommand, timeOut, macS);
    }

    @Override
    public void setUserName(IBluetoothResultCallback iBluetoothResultCallback, String name, int timeOut, String... macS)
    {
        // The count is fixed at 0x10 (16) whatever the name length is. The name goes in as a
        // String, so any encoding or cutting happens inside UserNameCommand.
        cn.selnorex.bluetooth.profile.UserNameCommand userNameCommand = new cn.selnorex.bluetooth.profile.UserNameCommand
                (
                        iBluetoothResultCallback,
                        0x10,
                        name
                );
        CommandSender.send(userNameCommand, timeOut, macS);
    }

    @Override
    public void getGoal(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Goal query with count 1.
        cn.selnorex.bluetooth.command3.GoalCommand goalCommand = new cn.selnorex.bluetooth.command3.GoalCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(goalCommand, timeOut, macS);
    }

    @Override
    public void setGoal(IBluetoothResultCallback iBluetoothResultCallback, int type, int value, int timeOut, String... macS)
    {
        // Count 4, the byte-cast type, the value as an unnarrowed int, and a constant trailing
        // byte 1.
        cn.selnorex.bluetooth.command3.GoalCommand goalCommand = new cn.selnorex.bluetooth.command3.GoalCommand(iBluetoothResultCallback, 4, (byte) type, value, (byte) 1);
        CommandSender.send(goalCommand, timeOut, macS);
    }

    @Override
    public void getSportSleepMode(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Sport/sleep mode query with count 1.
        cn.selnorex.bluetooth.command3.SportSleepModeCommand sportSleepModeCommand = new cn.selnorex.bluetooth.command3.SportSleepModeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(sportSleepModeCommand, timeOut, macS);
    }

    @Override
    public void getAllDataTypeCount(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Count query with count 1, read-only.
        cn.selnorex.bluetooth.command3.AllDataTypeCountCommand allDataTypeCountCommand = new cn.selnorex.bluetooth.command3.AllDataTypeCountCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(allDataTypeCountCommand, timeOut, macS);
    }

    @Override
    public void deleteSportData(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Delete command with selector 0x00.
        DeleteSportDataCommand deleteSportDataCommand = new DeleteSportDataCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(deleteSportDataCommand, timeOut, macS);
    }

    @Override
    public void getSportData(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Count 2 with the stamp. getSleepData below passes its stamp with count 1 instead.
        cn.selnorex.bluetooth.command3.SportDataCommand sportDataCommand = new cn.selnorex.bluetooth.command3.SportDataCommand(iBluetoothResultCallback, 2, 0x00, stamp);
        CommandSender.send(sportDataCommand, timeOut, macS);
    }

    @Override
    public void deleteSleepData(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Delete command with selector 0x00.
        cn.selnorex.bluetooth.command3.DeleteSleepDataCommand deleteSleepDataCommand = new cn.selnorex.bluetooth.command3.DeleteSleepDataCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(deleteSleepDataCommand, timeOut, macS);
    }

    @Override
    public void getSleepData(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Count 1 with value 0x00 and the stamp, unlike the count 2 that getSportData uses.
        cn.selnorex.bluetooth.command3.SleepDataCommand sleepDataCommand = new cn.selnorex.bluetooth.command3.SleepDataCommand(iBluetoothResultCallback, 1, 0x00, stamp);
        CommandSender.send(sleepDataCommand, timeOut, macS);
    }

    @Override
    public void initDevice(IBluetoothResultCallback iBluetoothResultCallback, int unit, int languageId, int timeFormat, int dataFormat, float stature, float weight, int gender, int age, int goalType, String... macS)
    {

    }

    @Override
    public void getDeviceDisplay(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Display items query with count 1.
        cn.selnorex.bluetooth.command3.DisplayItemsCommand displayItemsCommand = new cn.selnorex.bluetooth.command3.DisplayItemsCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(displayItemsCommand, timeOut, macS);
    }

    @Override
    public void getAutoSleep(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Sleep time query with count 1.
        cn.selnorex.bluetooth.command3.SleepTimeCommand sleepTimeCommand = new cn.selnorex.bluetooth.command3.SleepTimeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(sleepTimeCommand, timeOut, macS);
    }

    @Override
    public void setAutoSleep(IBluetoothResultCallback iBluetoothResultCallback, int bedTimeHour, int bedTimeMin, int awakeTimeHour, int awakeTimeMin, int remindSleepCycle, int timeOut, String... macS)
    {
        // Count 5 for five byte-cast values: bedtime hour and minute, wake hour and minute, and
        // the remind cycle.
        cn.selnorex.bluetooth.command3.SleepTimeCommand sleepTimeCommand = new cn.selnorex.bluetooth.command3.SleepTimeCommand(iBluetoothResultCallback, 5, (byte) bedTimeHour, (byte) bedTimeMin, (byte) awakeTimeHour, (byte) awakeTimeMin, (byte) remindSleepCycle);
        CommandSender.send(sleepTimeCommand, timeOut, macS);
    }

    @Override
    public void getHeartRateCount(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Heart-rate count query with count 1.
        cn.selnorex.bluetooth.command3.HeartRateCountCommand heartRateCountCommand = new cn.selnorex.bluetooth.command3.HeartRateCountCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(heartRateCountCommand, timeOut, macS);
    }

    @Override
    public void deleteHeartRateData(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Deletes with selector 0x00. deleteMoodData reuses this class with selector 0x01.
        cn.selnorex.bluetooth.command3.DeleteHeartRateCommand deleteHeartRateCommand = new cn.selnorex.bluetooth.command3.DeleteHeartRateCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(deleteHeartRateCommand, timeOut, macS);
    }

    @Override
    public void getHeartRateData(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Data request with count 1, value 0x00 and the stamp.
        cn.selnorex.bluetooth.command3.HeartRateDataCommand heartRateDataCommand = new cn.selnorex.bluetooth.command3.HeartRateDataCommand(iBluetoothResultCallback, 1, 0x00, stamp);
        CommandSender.send(heartRateDataCommand, timeOut, macS);
    }

    @Override
    public void deleteMoodData(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Mood deletion has no class of its own: it reuses DeleteHeartRateCommand and differs from
        // deleteHeartRateData only by selector 0x01.
        cn.selnorex.bluetooth.command3.DeleteHeartRateCommand deleteHeartRateCommand = new cn.selnorex.bluetooth.command3.DeleteHeartRateCommand(iBluetoothResultCallback, 0x01, 0x01);
        CommandSender.send(deleteHeartRateCommand, timeOut, macS);
    }

    @Override
    public void getMoodData(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Mood data request with count 0x01, value 0x00 and the stamp.
        cn.selnorex.bluetooth.command3.GetMoodDataCommand getMoodDataCommand = new cn.selnorex.bluetooth.command3.GetMoodDataCommand(iBluetoothResultCallback, 0x01, 0x00, stamp);
        CommandSender.send(getMoodDataCommand, timeOut, macS);
    }

    @Override
    public void getAutoHeartRateFrequency(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Auto-track query with count 1.
        cn.selnorex.bluetooth.command3.HeartRateAutoTrackCommand heartRateAutoTrackCommand = new cn.selnorex.bluetooth.command3.HeartRateAutoTrackCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(heartRateAutoTrackCommand, timeOut, macS);
    }

    @Override
    public void setAutoHeartRateFrequency(IBluetoothResultCallback iBluetoothResultCallback, int autoHR, int timeOut, String... macS)
    {
        // The frequency is cast to one byte and sent with count 1.
        cn.selnorex.bluetooth.command3.HeartRateAutoTrackCommand heartRateAutoTrackCommand = new cn.selnorex.bluetooth.command3.HeartRateAutoTrackCommand(iBluetoothResultCallback, 1, (byte) autoHR);
        CommandSender.send(heartRateAutoTrackCommand, timeOut, macS);
    }

    @Override
    public void getHeartRateAlarmThreshold(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Threshold query with count 1.
        cn.selnorex.bluetooth.command3.HeartRateSettingCommand heartRateSettingCommand = new cn.selnorex.bluetooth.command3.HeartRateSettingCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(heartRateSettingCommand, timeOut, macS);
    }

    @Override
    public void setHeartRateAlarmThreshold(IBluetoothResultCallback iBluetoothResultCallback, int isOpenAlert, int minValue, int maxValue, int timeOut, String... macS)
    {
        // The constructor receives max before min, which is the reverse of this method's parameter
        // order. The alert turns on only when isOpenAlert is exactly 1; any other value, such as
        // 2, sends it off.
        cn.selnorex.bluetooth.command3.HeartRateSettingCommand heartRateSettingCommand = new cn.selnorex.bluetooth.command3.HeartRateSettingCommand(iBluetoothResultCallback, 3, (byte) maxValue, (byte) minValue, isOpenAlert == 0x01);
        CommandSender.send(heartRateSettingCommand, timeOut, macS);
    }

    @Override
    public void getInactivityAlert(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Inactivity alert query with count 1.
        cn.selnorex.bluetooth.command3.InactivityAlertCommand inactivityAlertCommand = new cn.selnorex.bluetooth.command3.InactivityAlertCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(inactivityAlertCommand, timeOut, macS);
    }

    @Override
    public void setInactivityAlert(IBluetoothResultCallback iBluetoothResultCallback, int alertSwitch, int cycle, int interval, int start_Hour, int start_Minute, int end_Hour, int end_Minute, int step, int timeOut, String... macS)
    {
        // When alertSwitch is 1, the switch flag is set by adding 128, which is the high bit, to
        // the cycle byte. This assumes cycle is below 128.
        int switchAndCycle = cycle;
        // Example: with cycle 3 and alertSwitch 1, switchAndCycle becomes 131 (0x83). Any
        // alertSwitch other than 1 leaves the high bit clear.
        if (alertSwitch == 1)
        {
            switchAndCycle = switchAndCycle + 128;
        }

        // The count is fixed at 8 and the values go in as ints, so narrowing happens inside
        // InactivityAlertCommand.
        cn.selnorex.bluetooth.command3.InactivityAlertCommand inactivityAlertCommand = new cn.selnorex.bluetooth.command3.InactivityAlertCommand
                (
                        iBluetoothResultCallback, 8, switchAndCycle, interval, start_Hour, start_Minute, end_Hour, end_Minute, step
                );
        CommandSender.send(inactivityAlertCommand, timeOut, macS);
    }

    @Override
    public void getCaloriesType(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Calories type query with count 1.
        cn.selnorex.bluetooth.command3.CaloriesTypeCommand caloriesTypeCommand = new cn.selnorex.bluetooth.command3.CaloriesTypeCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(caloriesTypeCommand, timeOut, macS);
    }

    @Override
    public void setCaloriesType(IBluetoothResultCallback iBluetoothResultCallback, boolean isTotal, int timeOut, String... macS)
    {
        // true selects 1 and false selects 0, sent as one byte.
        cn.selnorex.bluetooth.command3.CaloriesTypeCommand caloriesTypeCommand = new cn.selnorex.bluetooth.command3.CaloriesTypeCommand(iBluetoothResultCallback, 1, isTotal ? (byte) 1 : (byte) 0x00);
        CommandSender.send(caloriesTypeCommand, timeOut, macS);
    }

    @Override
    public void getHeartRateDataEx(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Same shape as getHeartRateData but uses HeartRateDataExCommand.
        cn.selnorex.bluetooth.command3.HeartRateDataExCommand heartRateDataCommand = new cn.selnorex.bluetooth.command3.HeartRateDataExCommand(iBluetoothResultCallback, 1, 0x00, stamp);
        CommandSender.send(heartRateDataCommand, timeOut, macS);
    }

    @Override
    public void getRealTimeSportDataCount(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Count query with count 1.
        cn.selnorex.bluetooth.command3.RealTimeSportCountCommand realTimeSportCountCommand = new cn.selnorex.bluetooth.command3.RealTimeSportCountCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(realTimeSportCountCommand, timeOut, macS);
    }

    @Override
    public void getRealTimeSportTime(IBluetoothResultCallback iBluetoothResultCallback, int stamp, int timeOut, String... macS)
    {
        // Count 2 with the stamp, matching getSportData's shape.
        cn.selnorex.bluetooth.command3.RealTimeSportCommand realTimeSportCommand = new cn.selnorex.bluetooth.command3.RealTimeSportCommand(iBluetoothResultCallback, 2, 0x00, stamp);
        CommandSender.send(realTimeSportCommand, timeOut, macS);
    }

    @Override
    public void deleteRealTimeSportTime(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Typed delete with selector 0x00.
        cn.selnorex.bluetooth.command3.DeleteTypedDataCommand deleteTypedDataCommand = new cn.selnorex.bluetooth.command3.DeleteTypedDataCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(deleteTypedDataCommand,timeOut,macS);
    }

    @Override
    public void getGPSCount(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // The type is passed as an int. delGPSCount below builds the same GpsCountCommand with the
        // type cast to byte, so the class separates the two cases.
        cn.selnorex.bluetooth.command3.GpsCountCommand gpsCountCommand = new cn.selnorex.bluetooth.command3.GpsCountCommand(iBluetoothResultCallback, 1, type);
        CommandSender.send(gpsCountCommand, timeOut, macS);
    }

    @Override
    public void delGPSCount(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // Same class and count as getGPSCount; only the byte cast of the type differs.
        cn.selnorex.bluetooth.command3.GpsCountCommand gpsCountCommand = new cn.selnorex.bluetooth.command3.GpsCountCommand(iBluetoothResultCallback, 1, (byte) type);
        CommandSender.send(gpsCountCommand, timeOut, macS);
    }

    @Override
    public void getGPSData(IBluetoothResultCallback iBluetoothResultCallback, int time, int type, int timeOut, String... macS)
    {
        // Count 1, then the time and type as ints.
        cn.selnorex.bluetooth.command3.GetGpsDataCommand getGpsDataCommand = new cn.selnorex.bluetooth.command3.GetGpsDataCommand(iBluetoothResultCallback, 1, time, type);
        CommandSender.send(getGpsDataCommand, timeOut, macS);
    }

    @Override
    public void sendPhoneName(IBluetoothResultCallback iBluetoothResultCallback,int commandId, int type, byte[] data, int timeOut, String... macS)
    {
        // No length is computed here: commandId fills the slot the other builders use for the
        // payload count, and the caller's bytes pass through unchanged.
        ByteSettingCommand byteSettingCommand = new ByteSettingCommand(iBluetoothResultCallback, commandId, (byte) type, data);
        CommandSender.send(byteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendSMSAndNotify(IBluetoothResultCallback iBluetoothResultCallback, int commandId, int type, byte[] data, int msgType, int timeOut, String... macS)
    {
        // msgType picks the command class: 0 ByteSettingVariantCommand, 1 ByteArrayCommand, 2
        // ByteArraySettingCommand, 3 AlarmSettingCommand. Any other value sends nothing and never
        // touches the callback.
        switch (msgType)
        {
            case 0:
                ByteSettingVariantCommand byteSettingVariantCommand = new ByteSettingVariantCommand(iBluetoothResultCallback, commandId, (byte) type, data);
                CommandSender.send(byteSettingVariantCommand, timeOut, macS);
                break;
            case 1:
                ByteArrayCommand byteArrayCommand = new ByteArrayCommand(iBluetoothResultCallback, commandId, (byte) type, data);
                CommandSender.send(byteArrayCommand, timeOut, macS);
                break;
            case 2:
                ByteArraySettingCommand byteArraySettingCommand = new ByteArraySettingCommand(iBluetoothResultCallback, commandId, (byte) type, data);
                CommandSender.send(byteArraySettingCommand, timeOut, macS);
                break;
            case 3:
                AlarmSettingCommand alarmSettingCommand = new AlarmSettingCommand(iBluetoothResultCallback, commandId, (byte) type, data);
                CommandSender.send(alarmSettingCommand, timeOut, macS);
                break;
        }
    }

    @Override
    public void sendSocial(IBluetoothResultCallback iBluetoothResultCallback, String name, String content, Date date, int type, int notify, int timeOut, String... macS)
    {
        // A null date makes format throw before anything is sent.
        String dateStr = smsDataTimeSDF.format(date);
        // Sends the name, content and date fields at indices 0, 1 and 2 through ByteArrayCommand
        // (msgType 1), then the closing two-byte command. A field whose bytes come out empty is
        // skipped by the helper, but the remaining fields and the closing command still go.
        sendSMSAndNotify(iBluetoothResultCallback, name, 0x00, 0x01, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, content, 0x01, 0x01, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, dateStr, 0x02, 0x01, timeOut, macS);
        // The closing command carries the caller's type and notify bytes. sendSMS, sendEmail and
        // sendSchedule use fixed first bytes instead.
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) type, (byte) notify);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    /**
     * Shared by sendSocial, sendSMS, sendEmail and sendSchedule. It encodes one text field,
     * prefixes its index, and dispatches on msgType with the same table as the public overload. A
     * null context throws NullPointerException at the first getBytes call.
     */
    private void sendSMSAndNotify(IBluetoothResultCallback iBluetoothResultCallback, String context, int idx, int msgType, int timeOut, String... macS)
    {
        // Non-date fields are cut to 90 bytes of the default encoding, and the count adds one for
        // the index byte. A 100-byte content becomes 90 bytes with count 91.
        int dataLength = context.getBytes().length > 90 ? 90 : context.getBytes().length;
        byte[] dataBytes = null;
        dataLength = dataLength + 1;

        // The date field skips the 90-byte cut and uses a fixed count of 16: the formatter's 15
        // characters plus the index byte.
        if (idx == 0x02)
        {
            dataLength = 16;
            // US-ASCII encodes one byte per character
            try
            {
                dataBytes = context.getBytes("US-ASCII");
            }
            catch (Exception e)
            {
                // If encoding fails, dataBytes stays null and the null check below returns without
                // sending.
                e.printStackTrace();
            }
        }
        else
        {
            int msgLeng = dataLength - 1;
            dataBytes = new byte[msgLeng];
            System.arraycopy(context.getBytes(), 0, dataBytes, 0, dataBytes.length);
        }

        // An empty string yields a zero-length array and the field is silently dropped. The caller
        // goes on with its remaining sends.
        if (dataBytes == null || dataBytes.length == 0) return;
        // Unknown msgType values fall through the switch and nothing is sent.
        switch (msgType)
        {
            case 0:
                ByteSettingVariantCommand byteSettingVariantCommand = new ByteSettingVariantCommand(iBluetoothResultCallback, dataLength, (byte) idx, dataBytes);
                CommandSender.send(byteSettingVariantCommand, timeOut, macS);
                break;
            case 1:
                ByteArrayCommand byteArrayCommand = new ByteArrayCommand(iBluetoothResultCallback, dataLength, (byte) idx, dataBytes);
                CommandSender.send(byteArrayCommand, timeOut, macS);
                break;
            case 2:
                ByteArraySettingCommand byteArraySettingCommand = new ByteArraySettingCommand(iBluetoothResultCallback, dataLength, (byte) idx, dataBytes);
                CommandSender.send(byteArraySettingCommand, timeOut, macS);
                break;
            case 3:
                AlarmSettingCommand alarmSettingCommand = new AlarmSettingCommand(iBluetoothResultCallback, dataLength, (byte) idx, dataBytes);
                CommandSender.send(alarmSettingCommand, timeOut, macS);
                break;
        }
    }

    @Override
    public void sendIncomeCall(IBluetoothResultCallback iBluetoothResultCallback, String name, int timeOut, String... macS)
    {
        // The name is cut to 90 bytes, and the count adds 1 for the index byte 0x00. A 12-byte
        // name gives count 13. A null name throws here.
        int dataLength = name.getBytes().length > 90 ? 90 : name.getBytes().length;
        dataLength = dataLength + 1;
        byte[] dataBytes = new byte[dataLength - 1];
        System.arraycopy(name.getBytes(), 0, dataBytes, 0, dataBytes.length);
        ByteSettingCommand byteSettingCommand = new ByteSettingCommand(iBluetoothResultCallback, dataLength, (byte) 0x00, dataBytes);
        CommandSender.send(byteSettingCommand, timeOut, macS);
        // Incoming-call notification ends with the fixed pair 5, 1. Unlike the helper path, an
        // empty name is still sent as a zero-length field.
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) 5, (byte) 1);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendMissCall(IBluetoothResultCallback iBluetoothResultCallback, String name, Date date, int notify, int timeOut, String... macS)
    {
        // The name goes in at index 0x02 through ByteSettingCommand, not through the helper's
        // index 0. It uses the same 90-byte cut with one extra count byte.
        int dataLength = name.getBytes().length > 90 ? 90 : name.getBytes().length;
        dataLength = dataLength + 1;
        byte[] dataBytes = new byte[dataLength - 1];
        System.arraycopy(name.getBytes(), 0, dataBytes, 0, dataBytes.length);
        ByteSettingCommand byteSettingCommand = new ByteSettingCommand(iBluetoothResultCallback, dataLength, (byte) 0x02, dataBytes);
        CommandSender.send(byteSettingCommand, timeOut, macS);
        // The date goes in at index 0x03. Its 15 formatted characters pass the 90-byte cut
        // untouched, so the count is 16. A null date throws here, after the name has already been
        // sent.
        String dateStr = smsDataTimeSDF.format(date);
        dataLength = dateStr.getBytes().length > 90 ? 90 : dateStr.getBytes().length;
        dataLength = dataLength + 1;
        dataBytes = new byte[dataLength - 1];
        System.arraycopy(dateStr.getBytes(), 0, dataBytes, 0, dataBytes.length);
        ByteSettingCommand byteSettingCommand1 = new ByteSettingCommand(iBluetoothResultCallback, dataLength, (byte) 0x03, dataBytes);
        CommandSender.send(byteSettingCommand1, timeOut, macS);
        // The closing command pairs 0 with the caller's notify byte.
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) 0, (byte) notify);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendNewMessage(IBluetoothResultCallback iBluetoothResultCallback, String title, String content, Date date, int senderType, int notifyType, int dial, boolean isSilent, int timeOut, String... macS)
    {
        // An empty or null title returns before anything is built; the content and date alone are
        // never sent.
        if (TextUtils.isEmpty(title)) return;
        byte[] titleDataBytes = title.getBytes();
        // The title is cut to 90 bytes of the default encoding. The cut is by bytes, so a
        // multi-byte character at the edge may be split.
        int titleLength = titleDataBytes.length > 90 ? 90 : titleDataBytes.length;

        byte[] contentDataBytes = null;
        int contentLength;
        if (!TextUtils.isEmpty(content))
        {
            contentDataBytes = content.getBytes();
            // The content allows up to 240 bytes, larger than the 90-byte fields elsewhere. An
            // empty or null content contributes no bytes.
            contentLength = contentDataBytes.length > 240 ? 240 : contentDataBytes.length;
        }
        else
        {
            contentLength = 0;
        }

        String dateStr = "";
        int dateLength = 0;
        if (date != null)
        {
            // 15 equals the formatter's fixed output length. The date stays out of the body
            // entirely when no date is given.
            dateLength = 15;
            dateStr = smsDataTimeSDF.format(date);
        }

        // The body is laid out as title, then content, then date, with no separators. The title
        // and content length bytes sent alongside it are what mark where each part ends.
        byte[] msgBody = new byte[titleLength + contentLength + dateLength];

        System.arraycopy(titleDataBytes, 0, msgBody, 0, titleLength);

        if (contentLength > 0)
        {
            System.arraycopy(contentDataBytes, 0, msgBody, titleLength, contentLength);
        }

        if (dateLength > 0)
            System.arraycopy(dateStr.getBytes(), 0, msgBody, titleLength + contentLength, dateLength);

        // 4 header bytes, then the notify type and dial bytes
        int dataLength = titleLength + 0x04 + contentLength + dateLength + 2;

        // Example count: a 5-byte title, 20-byte content and a date give 5 + 4 + 20 + 15 + 2 = 46.
        // The title and content lengths are narrowed to bytes, so 240 travels as bit pattern 0xF0.
        ExtendedSettingCommand extendedSettingCommand = new
                ExtendedSettingCommand(iBluetoothResultCallback, dataLength, (byte) senderType, (byte) notifyType,
                (byte) titleLength, (byte) contentLength, msgBody, (byte) dial, isSilent ? (byte) 1 : (byte) 0);

        CommandSender.send(extendedSettingCommand, timeOut, macS);
    }

    @Override
    public void getSwitchSetting(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Switch query with count 1.
        cn.selnorex.bluetooth.command.command4.SwitchSettingCommand switchSettingCommand = new cn.selnorex.bluetooth.command.command4.SwitchSettingCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(switchSettingCommand, timeOut, macS);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback iBluetoothResultCallback, int type, boolean isOpen, int timeOut, String... macS)
    {
        // Count 3 with the byte-cast type and a 1/0 open flag.
        cn.selnorex.bluetooth.command.command4.SwitchSettingCommand switchSettingCommand = new cn.selnorex.bluetooth.command.command4.SwitchSettingCommand(iBluetoothResultCallback, 3, (byte) type, isOpen ? (byte) 1 : (byte) 0);
        CommandSender.send(switchSettingCommand, timeOut, macS);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback iBluetoothResultCallback, boolean alarmSwitch,
                                 boolean eventRemindSwitch, boolean periodRemindSwitch, boolean betweenRemindSwitch,
                                 boolean tapAwakeSwitch, boolean tapRecordSwitch, boolean backLightSwitch,
                                 int languageId, String... macS)
    {

    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback iBluetoothResultCallback, long value, int timeOut, String... macS)
    {
        // The long is packed into 4 bytes by ByteUtils.longToBytes and sent with count 5.
        byte[] valueBytes = ByteUtils.longToBytes(value, 4);
        cn.selnorex.bluetooth.command.command4.SwitchSettingCommand switchSettingCommand = new cn.selnorex.bluetooth.command.command4.SwitchSettingCommand(iBluetoothResultCallback, 5, valueBytes);
        CommandSender.send(switchSettingCommand, timeOut, macS);
    }

    @Override
    public void getReminderCount(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Reminder count query with count 1.
        cn.selnorex.bluetooth.command.command4.ReminderCountCommand reminderCountCommand = new cn.selnorex.bluetooth.command.command4.ReminderCountCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(reminderCountCommand, timeOut, macS);
    }

    @Override
    public void getReminderEx(IBluetoothResultCallback iBluetoothResultCallback, int type, int remindId, int timeOut, String... macS)
    {
        // Dispatches the reminder query by type: 0 plain, 1 date, 2 shock, 3 date and shock, 4
        // repeat. Any other type sends nothing.
        switch (type)
        {
            case 0:
                getReminder(iBluetoothResultCallback, remindId, timeOut, macS);
                break;
            case 1:
                getReminderExDate(iBluetoothResultCallback, remindId, timeOut, macS);
                break;
            case 2:
                getReminderExShock(iBluetoothResultCallback, remindId, timeOut, macS);
                break;
            case 3:
                getReminderExDateShock(iBluetoothResultCallback, remindId, timeOut, macS);
                break;
            case 4:
                gerReminderExDateShockRepeat(iBluetoothResultCallback, remindId, timeOut, macS);
                break;
        }
    }

    @Override
    public void getReminder(IBluetoothResultCallback iBluetoothResultCallback, int remindId, int timeOut, String... macS)
    {
        // Count 1, value 0x00 and the reminder id. The four variants below share this shape and
        // differ only in class.
        cn.selnorex.bluetooth.command.command4.ReminderCommand reminderCommand = new cn.selnorex.bluetooth.command.command4.ReminderCommand(iBluetoothResultCallback, 1, 0x00, remindId);
        CommandSender.send(reminderCommand, timeOut, macS);
    }

    @Override
    public void getReminderExDate(IBluetoothResultCallback iBluetoothResultCallback, int remindId, int timeOut, String... macS)
    {
        // Date variant of the reminder query.
        cn.selnorex.bluetooth.command.command4.ReminderDateCommand reminderDateCommand = new cn.selnorex.bluetooth.command.command4.ReminderDateCommand(iBluetoothResultCallback, 1, 0x00, remindId);
        CommandSender.send(reminderDateCommand, timeOut, macS);
    }

    @Override
    public void getReminderExShock(IBluetoothResultCallback iBluetoothResultCallback, int remindId, int timeOut, String... macS)
    {
        // Shock variant of the reminder query.
        cn.selnorex.bluetooth.command.command4.ReminderShockCommand reminderShockCommand = new cn.selnorex.bluetooth.command.command4.ReminderShockCommand(iBluetoothResultCallback, 1, 0x00, remindId);
        CommandSender.send(reminderShockCommand, timeOut, macS);
    }

    @Override
    public void getReminderExDateShock(IBluetoothResultCallback iBluetoothResultCallback, int remindId, int timeOut, String... macS)
    {
        // Date-and-shock variant of the reminder query.
        cn.selnorex.bluetooth.command.command4.ReminderDateShockCommand reminderDateShockCommand = new cn.selnorex.bluetooth.command.command4.ReminderDateShockCommand(iBluetoothResultCallback, 1, 0x00, remindId);
        CommandSender.send(reminderDateShockCommand, timeOut, macS);
    }

    @Override
    public void gerReminderExDateShockRepeat(IBluetoothResultCallback iBluetoothResultCallback, int remindId, int timeOut, String... macS)
    {
        // Repeat variant, reached from getReminderEx case 4.
        cn.selnorex.bluetooth.command.command4.ReminderRepeatCommand reminderRepeatCommand = new cn.selnorex.bluetooth.command.command4.ReminderRepeatCommand(iBluetoothResultCallback, 1, 0x00, remindId);
        CommandSender.send(reminderRepeatCommand, timeOut, macS);
    }

    /**
     * subreminderType picks the length pair (baseLengthWithTop, baseLength) and the command class.
     * Unknown values use the default pair (11, 6) and ReminderCommand. For type 3, the reminder
     * sent is a fresh empty ReminderBT.
     */
    @Override
    public void setReminder(IBluetoothResultCallback iBluetoothResultCallback, int type, ReminderBT reminder, ReminderBT topReminder, int subreminderType, int timeOut, String... macS)
    {
        int baseLength = 0;
        int baseLengthWithTop = 0;
        switch (subreminderType)
        {
            default:
                baseLengthWithTop = 11;
                baseLength = 6;
                break;
            case 1:
                baseLengthWithTop = 19;
                baseLength = 10;
                break;
            case 2:
                baseLengthWithTop = 13;
                baseLength = 7;
                break;
            case 3:
                baseLengthWithTop = 21;
                baseLength = 11;
                break;
            case 4:
                baseLengthWithTop = 29;
                baseLength = 15;
                break;
        }
        // msgLeng starts at the short base length, and msgTitleLeng holds the longer one for the
        // type-1 swap.
        int msgLeng = baseLength;
        int msgTitleLeng = baseLengthWithTop;
        // A null topReminder with a type other than 1 or 3 would leave reminderBT null, and the
        // content check below would throw.
        ReminderBT reminderBT = type == 3 ? new ReminderBT() : topReminder;
        // Unless type is 1, the top slot is a fresh empty ReminderBT.
        ReminderBT topReminderBT = new ReminderBT();
        byte[] contentBytes = null;

        // Type 1 swaps the roles: reminder becomes the top entry, topReminder supplies the
        // content, and the base length grows to the larger baseLengthWithTop value.
        if (type == 1)
        {
            topReminderBT = reminder;
            reminderBT = topReminder;
            msgLeng = msgTitleLeng;
        }

        // Empty content leaves contentBytes null and msgLeng at its base length.
        if (!TextUtils.isEmpty(reminderBT.content))
        {
            // Content is capped at 48 bytes. Example: subreminderType 1, type 0 and 60 content
            // bytes give msgLeng 10 + 48 = 58. The same input with type 1 gives 19 + 48 = 67.
            msgLeng += (reminderBT.content.getBytes().length > 48 ? 48 : reminderBT.content.getBytes().length);
            // Subtracting whichever base was used recovers just the content length. In the type-1
            // example, 67 - 19 = 48.
            contentBytes = new byte[msgLeng - (type == 1 ? msgTitleLeng : baseLength)];
            System.arraycopy(reminderBT.content.getBytes(), 0, contentBytes, 0, contentBytes.length);
        }

        // The default branch below covers every other subreminderType, so command is never null at
        // getLeaf.
        BaseCommand command = null;
        switch (subreminderType)
        {
            default:
                command = new cn.selnorex.bluetooth.command.command4.ReminderCommand(iBluetoothResultCallback, msgLeng, (byte) type, topReminderBT, contentBytes, reminderBT);
                break;
            case 1:
                command = new cn.selnorex.bluetooth.command.command4.ReminderDateCommand(iBluetoothResultCallback, msgLeng, (byte) type, topReminderBT, contentBytes, reminderBT);
                break;
            case 2:
                command = new cn.selnorex.bluetooth.command.command4.ReminderShockCommand(iBluetoothResultCallback, msgLeng, (byte) type, topReminderBT, contentBytes, reminderBT);
                break;
            case 3:
                command = new cn.selnorex.bluetooth.command.command4.ReminderDateShockCommand(iBluetoothResultCallback, msgLeng, (byte) type, topReminderBT, contentBytes, reminderBT);
                break;
            case 4:
                command = new cn.selnorex.bluetooth.command.command4.ReminderRepeatCommand(iBluetoothResultCallback, msgLeng, (byte) type, topReminderBT, contentBytes, reminderBT);
                break;
        }

        // The leaf is built here only to log it as hex under the tag "test"; the send uses the
        // command object itself.
        byte[] leaf = command.getLeaf();
        Logger.log("test", "leaf : " + ByteUtils.bytesToHexString(leaf));
        CommandSender.send(command, timeOut, macS);
    }

    /**
     * Packs eight values into 4 bytes each, giving a 32-byte payload.
     */
    @Override
    public void setCalendarMonthView(IBluetoothResultCallback iBluetoothResultCallback, long m1, long m2, long m3, long m4, long m5, long m6, long m7, long m8, int timeOut, String... macS)
    {
        byte[] dataBytes = new byte[8 * 4];
        byte[] l1Bytes = ByteUtils.longToBytes(m2, 4);
        byte[] l2Bytes = ByteUtils.longToBytes(m1, 4);
        byte[] l3Bytes = ByteUtils.longToBytes(m3, 4);
        byte[] l4Bytes = ByteUtils.longToBytes(m4, 4);
        byte[] l5Bytes = ByteUtils.longToBytes(m5, 4);
        byte[] l6Bytes = ByteUtils.longToBytes(m6, 4);
        byte[] l7Bytes = ByteUtils.longToBytes(m7, 4);
        byte[] l8Bytes = ByteUtils.longToBytes(m8, 4);

        System.arraycopy(l1Bytes, 0, dataBytes, 0 * 4, 4);
        System.arraycopy(l2Bytes, 0, dataBytes, 1 * 4, 4);
        System.arraycopy(l3Bytes, 0, dataBytes, 2 * 4, 4);
        System.arraycopy(l4Bytes, 0, dataBytes, 3 * 4, 4);
        System.arraycopy(l5Bytes, 0, dataBytes, 4 * 4, 4);
        System.arraycopy(l6Bytes, 0, dataBytes, 5 * 4, 4);
        System.arraycopy(l7Bytes, 0, dataBytes, 6 * 4, 4);
        System.arraycopy(l8Bytes, 0, dataBytes, 7 * 4, 4);

        // The count is the full 32-byte array length.
        cn.selnorex.bluetooth.command.command4.CalendarMonthViewCommand calendarMonthViewCommand = new cn.selnorex.bluetooth.command.command4.CalendarMonthViewCommand(iBluetoothResultCallback, dataBytes.length, dataBytes);
        CommandSender.send(calendarMonthViewCommand, timeOut, macS);
    }

    /**
     * Sends one CalendarDayViewCommand per list entry. A null list throws, and an empty list sends
     * nothing.
     */
    @Override
    public void setCalendarDayView(IBluetoothResultCallback iBluetoothResultCallback, List<CalendarBT> calendarBTList, int timeOut, String... macS)
    {
        int contentByteSize = 128;
        int countByteSize = 90;
        int countLength = 0;
        int contentLength = 0;
        int iconLength = 0;
        byte[] reminderIconDataBytes = null;

        int hasCountSubPackage = 0;
        int hasContentSubPackage = 0;
        int hasReminderIconSubPackage = 0;

        // Flags and lengths are reset at the top of each pass so one entry's optional parts never
        // leak into the next.
        for (CalendarBT item:calendarBTList)
        {
            hasCountSubPackage = 0;
            hasContentSubPackage = 0;
            hasReminderIconSubPackage = 0;

            countLength = 0;
            contentLength = 0;
            iconLength = 0;

            if (!TextUtils.isEmpty(item.area))
            {
                hasCountSubPackage = 1;
                // The area is capped at 90 bytes. The >= test makes exactly 90 take the same
                // branch as longer text, with the same result.
                countLength = item.area.getBytes().length >= countByteSize ? countByteSize : item.area.getBytes().length;
            }

            if (!TextUtils.isEmpty(item.content))
            {
                hasContentSubPackage = 1;
                // The content is capped at 128 bytes in the same way.
                contentLength = item.content.getBytes().length >= contentByteSize ? contentByteSize : item.content.getBytes().length;
            }

            // Only the first reminder in the list is used; it is encoded through codepointToBytes
            // to get the icon bytes.
            if (item.reminderList != null && item.reminderList.size() > 0)
            {
                hasReminderIconSubPackage = 1;
                reminderIconDataBytes = ByteUtils.codepointToBytes(item.reminderList.get(0));
                iconLength = reminderIconDataBytes.length;
            }

            // 10 is the fixed part of the count. Example: a 6-byte area, 20-byte content and
            // 4-byte icon give 40, with a 30-byte payload.
            int dataLength = 10 + countLength + contentLength + iconLength;
            byte[] dataBytes = null;

            // With no area, content or icon, the count stays 10 and dataBytes stays null.
            if (dataLength > 10)
            {
                dataBytes = new byte[countLength + contentLength + iconLength];
                if (hasCountSubPackage == 1)
                    System.arraycopy(item.area.getBytes(), 0, dataBytes, 0, countLength);
                if (hasContentSubPackage == 1)
                    System.arraycopy(item.content.getBytes(), 0, dataBytes, countLength, contentLength);
                // The icon is encoded a second time here rather than reusing
                // reminderIconDataBytes; both calls receive the same value.
                if (hasReminderIconSubPackage == 1)
                    System.arraycopy(ByteUtils.codepointToBytes(item.reminderList.get(0)), 0, dataBytes, countLength + contentLength, iconLength);
            }

            // Date and time fields are passed as ints, with the area and content lengths so the
            // parts can be split apart again.
            cn.selnorex.bluetooth.command.command4.CalendarDayViewCommand calendarDayViewCommand = new cn.selnorex.bluetooth.command.command4.CalendarDayViewCommand
                    (
                            iBluetoothResultCallback, dataLength, (byte) item.flag, item.year, item.month, item.day, item.hour, item.min, item.second, countLength, contentLength, dataBytes
                    );
            CommandSender.send(calendarDayViewCommand, timeOut, macS);
        }
    }

    @Override
    public void getUID(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // UID query with count 1.
        cn.selnorex.bluetooth.command.command4.UidCommand uidCommand = new cn.selnorex.bluetooth.command.command4.UidCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(uidCommand, timeOut, macS);
    }

    @Override
    public void setUID(IBluetoothResultCallback iBluetoothResultCallback, int uid, int timeOut, String... macS)
    {
        // Count 5 with the byte 0x00 followed by the uid. bindStart uses the same class with its
        // accId in that byte.
        cn.selnorex.bluetooth.command.command4.UidCommand uidCommand = new cn.selnorex.bluetooth.command.command4.UidCommand(iBluetoothResultCallback, 5, (byte) 0x00, uid);
        CommandSender.send(uidCommand, timeOut, macS);
    }

    @Override
    public void checkInit(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Same class as bindEnd; 0x00 here, 0x01 there.
        cn.selnorex.bluetooth.command.command4.CheckInitCommand checkInitCommand = new cn.selnorex.bluetooth.command.command4.CheckInitCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(checkInitCommand, timeOut, macS);
    }

    @Override
    public void bindStart(IBluetoothResultCallback iBluetoothResultCallback, byte accId, int uid, int timeOut, String... macS)
    {
        // Identical to setUID except that the caller's accId replaces 0x00.
        cn.selnorex.bluetooth.command.command4.UidCommand uidCommand = new cn.selnorex.bluetooth.command.command4.UidCommand(iBluetoothResultCallback, 5, accId, uid);
        CommandSender.send(uidCommand, timeOut, macS);
    }

    @Override
    public void bindEnd(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // CheckInitCommand with 0x01, the counterpart of checkInit's 0x00.
        cn.selnorex.bluetooth.command.command4.CheckInitCommand checkInitCommand = new cn.selnorex.bluetooth.command.command4.CheckInitCommand(iBluetoothResultCallback, 1, (byte) 0x01);
        CommandSender.send(checkInitCommand, timeOut, macS);
    }

    @Override
    public void sendSongName(boolean pause, String name, int timeOut, String... macS)
    {
        // A null or empty connection map stops the call before any bytes are built.
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;

        // Paused maps to 0x00 and playing to 0x01.
        byte playState = pause ? (byte) 0x00 : (byte) 0x01;
        byte[] dataBytes = name.getBytes();
        // The name is cut to 90 bytes. A null name throws at getBytes above.
        int msgSize = dataBytes.length > 90 ? 90 : dataBytes.length;
        byte[] nameBytes = new byte[msgSize];
        System.arraycopy(dataBytes, 0, nameBytes, 0, nameBytes.length);
        // With no targets given, the song name goes to every MAC in deviceConnections.
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);
        // No callback is attached. The count is one state byte plus the name, so a 30-byte name
        // gives 31.
        RawDataCommand leaf = new RawDataCommand(1 + nameBytes.length, playState, nameBytes);
        CommandSender.send(leaf, timeOut, macS);
    }

    @Override
    public void sendStop(int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;

        // Stop is signalled by command byte 0xFF with no data and count 0x01.
        byte commandId = (byte) 0xFF;
        byte[] dataBytesNull = null;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);
        RawDataCommand leaf = new RawDataCommand(0x01, commandId, dataBytesNull);
        CommandSender.send(leaf, timeOut, macS);
    }

    @Override
    public void sendVolume(int volume, int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        // Volume uses command byte 0x02 plus one byte-cast value, so the count is 0x02 and values
        // above 255 wrap.
        byte commandId = (byte) 0x02;
        byte[] dataBytes = new byte[1];
        dataBytes[0] = (byte) volume;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);
        RawDataCommand leaf = new RawDataCommand(0x02, commandId, dataBytes);
        CommandSender.send(leaf, timeOut, macS);
    }

    @Override
    public void getCustomizeWatchFaceCRCAndID(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // CRC/ID query with count 1.
        cn.selnorex.bluetooth.command2.WatchFaceCrcCommand watchFaceCrcCommand = new cn.selnorex.bluetooth.command2.WatchFaceCrcCommand(iBluetoothResultCallback, 1, 0x00);
        CommandSender.send(watchFaceCrcCommand, timeOut, macS);
    }

    @Override
    public void delCustomizeWatchFace(IBluetoothResultCallback iBluetoothResultCallback, byte[] crcs, int timeOut, String... macS)
    {
        // Deletion is skipped entirely when nothing is connected.
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);
        // The count is 1 plus the CRC bytes. A null or empty crcs gives count 1 and is passed
        // through as is.
        int msgSize = 1;
        if (crcs != null && crcs.length > 0)
        {
            msgSize += crcs.length;
        }
        cn.selnorex.bluetooth.command2.WatchFaceCrcCommand watchFaceCrcCommand = new cn.selnorex.bluetooth.command2.WatchFaceCrcCommand(iBluetoothResultCallback, msgSize, crcs);
        CommandSender.send(watchFaceCrcCommand, timeOut, macS);
    }

    @Override
    public void getCustomizeCountCRC(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Same no-connection guard and target fallback as the raw senders, although this is a
        // query with a callback.
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        CustomizeCountCommand customizeCountCommand = new CustomizeCountCommand(iBluetoothResultCallback, 0x01, 0x00);
        CommandSender.send(customizeCountCommand, timeOut, macS);
    }

    @Override
    public void setCustomizeCountCRC(IBluetoothResultCallback iBluetoothResultCallback, int commandId, int[] datas, int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        // Each int becomes 2 bytes, so n values give count 1 + 2n. Values {3, 260} give count 5. A
        // null datas throws here, after the guards.
        int dataLength = 1 + datas.length * 2;
        byte[] countS = new byte[datas.length * 2];

        // Bytes are placed pairwise in ByteUtils.intToBytesLength order, so the device sees that
        // function's byte order.
        for (int i = 0; i < datas.length; i++)
        {
            byte[] t = ByteUtils.intToBytesLength(datas[i], 2);
            countS[i * 2] = t[0];
            countS[i * 2 + 1] = t[1];
        }

        CustomizeCountCommand customizeCountCommand = new CustomizeCountCommand(iBluetoothResultCallback, dataLength, (byte) commandId, countS);
        CommandSender.send(customizeCountCommand, timeOut, macS);
    }

    @Override
    public void getCustomizeReply(IBluetoothResultCallback iBluetoothResultCallback, int commandId,
                                  int[] datas, int lastValue, int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        // Without datas the count stays 1 and valueBytes stays null.
        int dataLength = 1;
        byte[] valueBytes = null;
        if (datas != null && datas.length > 0)
        {
            dataLength += datas.length * 2;
            valueBytes = new byte[datas.length * 2];
            for (int i = 0; i < datas.length; i++)
            {
                byte[] t = ByteUtils.intToBytesLength(datas[i], 2);
                valueBytes[i * 2] = t[0];
                valueBytes[i * 2 + 1] = t[1];
            }
        }

        // lastValue is passed separately and is not included in dataLength.
        CustomizeListCommand customizeListCommand = new CustomizeListCommand(iBluetoothResultCallback, dataLength, (byte) commandId, valueBytes, lastValue);
        CommandSender.send(customizeListCommand, timeOut, macS);
    }

    @Override
    public void setCustomizeReply(IBluetoothResultCallback iBluetoothResultCallback, int commandId,
                                  int customizeListIndex, int replyId, String reply, int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        // The reply id is encoded as 2 bytes through ByteUtils.intToBytesLength.
        byte[] replyIdBytes = ByteUtils.intToBytesLength(replyId, 2);
        byte[] replyContentBytes = ByteUtils.unicodeEscapeToBytes(reply);
        // A null conversion counts as zero bytes and the null array is still passed on.
        int replyLength = replyContentBytes == null ? 0 : replyContentBytes.length;

        // The count adds 4 to the reply bytes, so a 10-byte reply gives 14.
        CustomizeListCommand customizeListCommand = new CustomizeListCommand(iBluetoothResultCallback, 4 + replyLength, (byte) commandId, (byte) customizeListIndex, replyIdBytes, replyContentBytes);
        CommandSender.send(customizeListCommand, timeOut, macS);
    }

    @Override
    public void sendCheckTransparentCommand(IBluetoothResultCallback iBluetoothResultCallback, byte[] data, int timeOut, String... macS)
    {
        // The count is the raw data length, and true marks the check form. A null data throws on
        // data.length.
        TransparentDataCommand transparentCommand = new TransparentDataCommand(iBluetoothResultCallback, data.length, data, true);
        CommandSender.send(transparentCommand, timeOut, macS);
    }

    @Override
    public void sendSetTransparentCommand(IBluetoothResultCallback iBluetoothResultCallback, byte[] data, int timeOut, String... macS)
    {
        // Same as the check form but with false for the set form.
        TransparentDataCommand transparentCommand = new TransparentDataCommand(iBluetoothResultCallback, data.length, data, false);
        CommandSender.send(transparentCommand, timeOut, macS);
    }

    @Override
    public void sendReplyResponse(int type, boolean isSuccess, int timeOut, String... macS)
    {
        // Response senders have no callback; they only need a connected device and a target list.
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        // Type 0 uses byte -35 (0xDD) and any other type uses -26 (0xE6).
        int commandId = type == 0 ? -35 : -26;
        // The status byte is inverted relative to isSuccess: success sends 0 and failure sends 1.
        TwoByteCommand responseCommand = new TwoByteCommand((byte) commandId, !isSuccess ? (byte) 1 : (byte) 0);
        CommandSender.send(responseCommand, timeOut, macS);
    }

    @Override
    public void sendTakePhotoResponse(int timeOut, String... macS)
    {
        if (BluetoothLeService.deviceConnections == null) return;
        if (BluetoothLeService.deviceConnections.size() <= 0) return;
        if (macS == null || macS.length <= 0)
            macS = BluetoothLeService.deviceConnections.keySet().toArray(new String[0]);

        // A fixed pair, -47 (0xD1) then 0.
        TwoByteCommand responseCommand = new TwoByteCommand((byte) -47, (byte) 0);
        CommandSender.send(responseCommand, 3, macS);
    }

    @Override
    public void sendNFCDataResult(int result, int timeOut, String... macS)
    {
        // Byte -40 (0xD8) with the result. Unlike the responses above, there is no connection
        // guard and no target fallback.
        TwoByteCommand responseCommand = new TwoByteCommand((byte) -40, (byte) result);
        CommandSender.send(responseCommand, timeOut, macS);
    }

    @Override
    public void sendSOSResult(int result, int timeOut, String... macS)
    {
        // Byte -39 (0xD9) with the result, sent to the given MACs only.
        TwoByteCommand responseCommand = new TwoByteCommand((byte) -39, (byte) result);
        CommandSender.send(responseCommand, timeOut, macS);
    }

    @Override
    public void machineTiming(IBluetoothResultCallback iBluetoothResultCallback, int year, int month, int day, int hour, int minute, int timeOut, String... macS)
    {
        // Count 0x07 with the date and time passed as ints, so narrowing happens in
        // ParamSetCommand.
        ParamSetCommand paramSetCommand = new ParamSetCommand(iBluetoothResultCallback, 0x07, year, month, day, hour, minute);
        CommandSender.send(paramSetCommand, timeOut, macS);
    }

    @Override
    public void watchMoveOneOld(IBluetoothResultCallback iBluetoothResultCallback, boolean isZero, boolean isCrown, int cmd_ID, int timeOut, String... macS)
    {
        // The Old variants pass false as the last flag and the others pass true; that flag is the
        // only difference between each pair.
        ScheduleCommand scheduleCommand = new ScheduleCommand(iBluetoothResultCallback, 0x04, isZero ? 0x01 : 0x00, isCrown ? 0x01 : 0x00, cmd_ID, false);
        CommandSender.send(scheduleCommand, timeOut, macS);
    }

    @Override
    public void watchMoveKeepOld(IBluetoothResultCallback iBluetoothResultCallback, boolean isZero, boolean isCrown, int cmd_ID, int timeOut, String... macS)
    {
        // Count 0x03 with four zero bytes in the colour and brightness slots.
        // watchMoveKeepWithColorBrightness fills those slots instead.
        CiphertextCommand ciphertextCommand = new CiphertextCommand(iBluetoothResultCallback, 0x03, isZero ? 0x01 : 0x00, isCrown ? 0x01 : 0x00, cmd_ID, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, false);
        CommandSender.send(ciphertextCommand, timeOut, macS);
    }

    @Override
    public void watchMoveOne(IBluetoothResultCallback iBluetoothResultCallback, boolean isZero, boolean isCrown, int cmd_ID, int timeOut, String... macS)
    {
        // Same as watchMoveOneOld with the final flag true.
        ScheduleCommand scheduleCommand = new ScheduleCommand(iBluetoothResultCallback, 0x04, isZero ? 0x01 : 0x00, isCrown ? 0x01 : 0x00, cmd_ID, true);
        CommandSender.send(scheduleCommand, timeOut, macS);
    }

    @Override
    public void watchMoveKeep(IBluetoothResultCallback iBluetoothResultCallback, boolean isZero, boolean isCrown, int cmd_ID, int timeOut, String... macS)
    {
        // Same as watchMoveKeepOld with the final flag true.
        CiphertextCommand ciphertextCommand = new CiphertextCommand(iBluetoothResultCallback, 0x03, isZero ? 0x01 : 0x00, isCrown ? 0x01 : 0x00, cmd_ID, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, true);
        CommandSender.send(ciphertextCommand, timeOut, macS);
    }

    @Override
    public void watchMoveKeepWithColorBrightness(IBluetoothResultCallback iBluetoothResultCallback, boolean isZero, boolean isCrown, int cmd_ID, int r, int g, int b, int bright, int timeOut, String... macS)
    {
        // r, g, b and bright are each cast to one byte, so values above 255 wrap.
        CiphertextCommand ciphertextCommand = new CiphertextCommand(iBluetoothResultCallback, 0x03, isZero ? 0x01 : 0x00, isCrown ? 0x01 : 0x00, cmd_ID, (byte) r, (byte) g, (byte) b, (byte) bright, true);
        CommandSender.send(ciphertextCommand, timeOut, macS);
    }

    @Override
    public void sendOTAPhoto(IBluetoothResultCallback iBluetoothResultCallback, int commandId, byte[] data1, byte[] data2, byte[] data3, int timeOut, String... macS)
    {
        // The caller's commandId and all three parts are forwarded without any length computation
        // here.
        ThreePartDataCommand threePartDataCommand = new ThreePartDataCommand(iBluetoothResultCallback, commandId, data1, data2, data3);
        CommandSender.send(threePartDataCommand, timeOut, macS);
    }

    @Override
    public void getPhotoAttribute(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Photo attribute query with count 0x01.
        PhotoInfoCommand photoInfoCommand = new PhotoInfoCommand(iBluetoothResultCallback, 0x01, 0x00);
        CommandSender.send(photoInfoCommand, timeOut, macS);
    }

    @Override
    public void setPhotoAttribute(IBluetoothResultCallback iBluetoothResultCallback, int _form, int type, int dateType, String pathName, String div, int timeOut, String... macS)
    {
        // An empty path or divider returns without sending.
        if (TextUtils.isEmpty(pathName) || TextUtils.isEmpty(div)) return;

        // _form is encoded as 2 bytes.
        byte[] formBytes = ByteUtils.intToBytesLength(_form, 2);
        byte[] pathNameBytes = pathName.getBytes();
        byte[] divBytes = div.getBytes();

        // The count is the path plus 6 plus the divider, so a 10-byte path and 1-byte divider give
        // 17.
        int dataLength = pathNameBytes.length + 6 + divBytes.length;

        PhotoInfoCommand photoInfoCommand = new PhotoInfoCommand(iBluetoothResultCallback, dataLength, formBytes, (byte) type, (byte) dateType, pathNameBytes, divBytes);
        CommandSender.send(photoInfoCommand, timeOut, macS);
    }

    @Override
    public void getWatchPointerPosition(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Pointer position query with count 0x01.
        cn.selnorex.bluetooth.calibration.HandPositionCommand handPositionCommand = new cn.selnorex.bluetooth.calibration.HandPositionCommand(iBluetoothResultCallback, 0x01, 0x00);
        CommandSender.send(handPositionCommand, timeOut, macS);
    }

    @Override
    public void setWatchPointerPosition(IBluetoothResultCallback iBluetoothResultCallback, int second, int minute, int hour, int date, int timeOut, String... macS)
    {
        // Each of the four positions becomes 2 bytes, in the order second, minute, hour, date.
        byte[] secondBytes = ByteUtils.intToBytesLength(second, 2);
        byte[] minuteBytes = ByteUtils.intToBytesLength(minute, 2);
        byte[] hourBytes = ByteUtils.intToBytesLength(hour, 2);
        byte[] dateBytes = ByteUtils.intToBytesLength(date, 2);
        // Count 0x08 is the four 2-byte fields.
        cn.selnorex.bluetooth.calibration.HandPositionCommand handPositionCommand = new cn.selnorex.bluetooth.calibration.HandPositionCommand(iBluetoothResultCallback, 0x08, secondBytes, minuteBytes, hourBytes, dateBytes);
        CommandSender.send(handPositionCommand, timeOut, macS);
    }

    @Override
    public void setPhoneContact(IBluetoothResultCallback iBluetoothResultCallback, int type, int index, String name, String phoneNum, int timeOut, String... macS)
    {
        try
        {
            byte[] nameBytes = null;
            byte[] numBytes = null;
            // Name and number are encoded explicitly as UTF-8, unlike the default-charset encoding
            // used elsewhere in this class.
            if (!TextUtils.isEmpty(name)) nameBytes = name.getBytes("utf-8");
            if (!TextUtils.isEmpty(phoneNum)) numBytes = phoneNum.getBytes("utf-8");
            // The name is capped at 16 bytes and the number at 30.
            int nameSize = nameBytes == null ? 0 : (nameBytes.length > 16 ? 16 : nameBytes.length);
            int phoneSize = numBytes == null ? 0 : (numBytes.length > 30 ? 30 : numBytes.length);

            byte[] valueBytes = null;
            // When both are empty, valueBytes stays null and only the four fixed bytes are
            // described by the count.
            if (phoneSize > 0 || nameSize > 0)
            {
                valueBytes = new byte[nameSize + phoneSize];
                if (nameBytes != null)
                    System.arraycopy(nameBytes, 0,
                            valueBytes, 0, nameSize);
                if (numBytes != null)
                    System.arraycopy(numBytes, 0,
                            valueBytes, nameSize, phoneSize);
            }
            // The count is 4 plus the two sizes, so a 6-byte name and 11-byte number give 21.
            FourByteCommand fourByteCommand = new FourByteCommand(iBluetoothResultCallback, 4 + nameSize + phoneSize, (byte) type, (byte) index, (byte) nameSize, (byte) phoneSize, valueBytes);
            CommandSender.send(fourByteCommand, timeOut, macS);
        }
        catch (Exception e)
        {
            // Any exception is printed and nothing is sent; this method itself never reports the
            // failure to the callback.
            e.printStackTrace();
        }
    }

    @Override
    public BluetoothVar getBluetoothVarByMAC(String mac)
    {
        // Returns null for an empty MAC, an empty map, an unknown MAC or a connection without a
        // BluetoothVar.
        if (TextUtils.isEmpty(mac)) return null;
        if (BluetoothLeService.deviceConnections == null || BluetoothLeService.deviceConnections.size() == 0) return null;
        DeviceConnection dc = BluetoothLeService.deviceConnections.get(mac);
        if (dc != null)
            if (dc.bluetoothVar != null)
                return dc.bluetoothVar;
        return null;
    }

    @Override
    public void clearSendCommand(String... macS)
    {
        // Null or empty targets do nothing. There is no fallback to all connected devices here.
        if (macS == null || macS.length == 0) return;
        for (String mac : macS)
        {
            // Unknown MACs and connections without a queue are skipped.
            DeviceConnection dc = BluetoothLeService.deviceConnections.get(mac);
            if (dc != null)
            {
                if (dc.commandQueue != null)
                    dc.commandQueue.clearSendCommand();
            }
        }
    }

    @Override
    public void sendSMS(IBluetoothResultCallback iBluetoothResultCallback, String name, String content, Date date, int notifyType, int timeOut, String... macS)
    {
        // SMS fields go out through ByteSettingVariantCommand (msgType 0), and the closing command
        // starts with 0x01.
        String dateStr = smsDataTimeSDF.format(date);
        sendSMSAndNotify(iBluetoothResultCallback, name, 0x00, 0x00, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, content, 0x01, 0x00, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, dateStr, 0x02, 0x00, timeOut, macS);
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) 0x01, (byte) notifyType);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendEmail(IBluetoothResultCallback iBluetoothResultCallback, String name, String mail, Date date, int notifyType, int timeOut, String... macS)
    {
        // Email uses msgType 2 (ByteArraySettingCommand) and the closing first byte 0x03.
        String dateStr = smsDataTimeSDF.format(date);
        sendSMSAndNotify(iBluetoothResultCallback, name, 0x00, 0x02, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, mail, 0x01, 0x02, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, dateStr, 0x02, 0x02, timeOut, macS);
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) 0x03, (byte) notifyType);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendSchedule(IBluetoothResultCallback iBluetoothResultCallback, String name, Date date, int notifyType, int timeOut, String... macS)
    {
        // A schedule has no field at index 0: the name goes in at index 1, then the date at index
        // 2, and the closing first byte is 0x04.
        String dateStr = smsDataTimeSDF.format(date);
        sendSMSAndNotify(iBluetoothResultCallback, name, 0x01, 0x02, timeOut, macS);
        sendSMSAndNotify(iBluetoothResultCallback, dateStr, 0x02, 0x02, timeOut, macS);
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) 0x04, (byte) notifyType);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    @Override
    public void sendMessageCount(IBluetoothResultCallback iBluetoothResultCallback, int messageID, int messageCount, int timeOut, String... macS)
    {
        // Sends just the closing-style pair with no text fields, carrying the message id and
        // count.
        TwoByteSettingCommand twoByteSettingCommand = new TwoByteSettingCommand(iBluetoothResultCallback, 2, (byte) messageID, (byte) messageCount);
        CommandSender.send(twoByteSettingCommand, timeOut, macS);
    }

    /**
     * Each weather entry takes 5 bytes (at most 5 entries are sent), and the city name adds up to
     * 90 bytes. Example: 3 days and an 8-byte city give 23. A null list throws.
     */
    @Override
    public void sendWeather(IBluetoothResultCallback iBluetoothResultCallback, List<WeatherBT> weatherBTS, String cityName, int timeOut, String... macS)
    {
        // The whole list is still passed to WeatherForecastCommand; only the count is capped.
        int msgSize = (weatherBTS.size() >= 5 ? 5 : weatherBTS.size()) * 5;
        byte[] cityNameBytes = null;
        if (!TextUtils.isEmpty(cityName))
        {
            // The city name is cut to 90 bytes, and an empty city leaves cityNameBytes null and
            // the count unchanged.
            int len = cityName.getBytes().length > 90 ? 90 : cityName.getBytes().length;
            if (len > 0)
            {
                cityNameBytes = new byte[len];
                System.arraycopy(cityName.getBytes(), 0, cityNameBytes, 0, cityNameBytes.length);
            }
            msgSize += len;
        }
        WeatherForecastCommand weatherForecastCommand = new WeatherForecastCommand(iBluetoothResultCallback, msgSize, weatherBTS, cityNameBytes);
        CommandSender.send(weatherForecastCommand, timeOut, macS);
    }

    @Override
    public void getProtocolSet(IBluetoothResultCallback iBluetoothResultCallback, List<Protocol> protocols, int timeOut, String... macS)
    {
        // The true flag selects the get encoding; an empty or null encoding sends nothing.
        byte[] data = ProtocolCodec.INSTANCE.encodeAll(protocols, true);
        if (data == null || data.length == 0) return;
        cn.selnorex.bluetooth.command.command4.ProtocolSetCommand protocolSetCommand = new cn.selnorex.bluetooth.command.command4.ProtocolSetCommand(iBluetoothResultCallback, data.length, true, data);
        CommandSender.send(protocolSetCommand, timeOut, macS);
    }

    @Override
    public void setProtocolSet(IBluetoothResultCallback iBluetoothResultCallback, List<Protocol> protocols, int timeOut, String... macS)
    {
        // The false flag selects the set encoding, with the same empty check.
        byte[] data = ProtocolCodec.INSTANCE.encodeAll(protocols, false);
        if (data == null || data.length == 0) return;
        cn.selnorex.bluetooth.command.command4.ProtocolSetCommand protocolSetCommand = new cn.selnorex.bluetooth.command.command4.ProtocolSetCommand(iBluetoothResultCallback, data.length, false, data);
        CommandSender.send(protocolSetCommand, timeOut, macS);
    }

    @Override
    public void testFlash(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Display test with count 0x01.
        DisplayTestCommand displayTestCommand = new DisplayTestCommand(iBluetoothResultCallback, 0x01, 0x00);
        CommandSender.send(displayTestCommand, timeOut, macS);
    }

    @Override
    public void testSensor(IBluetoothResultCallback iBluetoothResultCallback, int timeOut, String... macS)
    {
        // Sensor test with count 0x01.
        cn.selnorex.bluetooth.test.SensorTestCommand sensorTestCommand = new cn.selnorex.bluetooth.test.SensorTestCommand(iBluetoothResultCallback, 0x01, 0x00);
        CommandSender.send(sensorTestCommand, timeOut, macS);
    }

    @Override
    public void testLCD(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // LCD test with the byte-cast type.
        cn.selnorex.bluetooth.test.LcdTestCommand lcdTestCommand = new cn.selnorex.bluetooth.test.LcdTestCommand(iBluetoothResultCallback, 0x01, (byte) type);
        CommandSender.send(lcdTestCommand, timeOut, macS);
    }

    @Override
    public void testShock(IBluetoothResultCallback iBluetoothResultCallback, boolean isClose, int timeOut, String... macS)
    {
        // isClose maps to 1 and open maps to 0.
        VibrationTestCommand vibrationTestCommand = new VibrationTestCommand(iBluetoothResultCallback, 1, isClose ? (byte) 0x01 : (byte) 0x00);
        CommandSender.send(vibrationTestCommand, timeOut, macS);
    }

    @Override
    public void testTouch(IBluetoothResultCallback iBluetoothResultCallback, int type, int timeOut, String... macS)
    {
        // Touch test with the byte-cast type.
        SimpleTestCommand simpleTestCommand = new SimpleTestCommand(iBluetoothResultCallback, 0x01, (byte) type);
        CommandSender.send(simpleTestCommand, timeOut, macS);
    }

    @Override
    public void writeWatchID(IBluetoothResultCallback iBluetoothResultCallback, String id, int timeOut, String... macS)
    {
        try
        {
            // US-ASCII replaces characters outside ASCII with '?'. A null id throws inside the try
            // and is printed, so nothing is sent.
            byte[] idBytes = id.getBytes("US-ASCII");
            // The count is 4 plus the id bytes, so a 10-character id gives 14.
            cn.selnorex.bluetooth.test.WatchIdCommand watchIdWriteCommand = new cn.selnorex.bluetooth.test.WatchIdCommand(iBluetoothResultCallback, 4 + idBytes.length, idBytes);
            CommandSender.send(watchIdWriteCommand, timeOut, macS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void updateApollo(String address, String touchChip, String heartRateChip, String[] galleryChips, String language, String apolloChip, IUpdateProgressCallBack progressCallBack)
    {
        // Firmware updates bypass CommandSender entirely; OtaUpgrader runs the upgrade from chip
        // names and reports progress through the callback.
        OtaUpgrader.INSTANCE.startUpgradeByChips(address, touchChip, heartRateChip, galleryChips, language, apolloChip, progressCallBack);
    }

    @Override
    public void updateImage(String firmware, byte[] middle, byte[] other, byte[] font, IUpdateProgressCallBack progressCallBack)
    {
        // The data variant passes the firmware name and raw images straight to
        // OtaUpgrader.startUpgradeByData.
        OtaUpgrader.INSTANCE.startUpgradeByData(firmware, middle, other, font, progressCallBack);
    }
}
