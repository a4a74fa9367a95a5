/*
 * Implements the PMBluetoothCall watch API for one device protocol. Each call becomes a command
 * object from the command4 package, which is handed to CommandSender.send together with a numeric
 * argument (named cmd, delayTime, timeOut, timestamp or sendStatus depending on the method) and
 * the target addresses. Connection lifecycle calls go to BluetoothConnectionManager.INSTANCE, and
 * listener registration goes to the ListenDeviceData and RemoteControlSend singletons. Per-device
 * queries read the shared BluetoothLeService.connections map, keyed by address. Where one call
 * issues several commands, they reach CommandSender in the order written, and in some of these
 * calls the caller's callback is attached only to a later command.
 */
package cn.selnorex.bluetooth.implement;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.BluetoothConnectionManager;
import cn.selnorex.bluetooth.CommandSender;
import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.command.CustomResponseCommand;
import cn.selnorex.bluetooth.command4.ReminderSetCommand;
import cn.selnorex.bluetooth.command4.NotificationSwitchCommand;
import cn.selnorex.bluetooth.command4.DisplaySettingCommand;
import cn.selnorex.bluetooth.command4.WatchIdCommand;
import cn.selnorex.bluetooth.command4.BatteryCommand;
import cn.selnorex.bluetooth.command4.RawFrameCommand;
import cn.selnorex.bluetooth.command4.ScheduleCommand;
import cn.selnorex.bluetooth.command4.FeatureToggleCommand;
import cn.selnorex.bluetooth.command4.ModeCommand;
import cn.selnorex.bluetooth.command4.DeviceVersionCommand;
import cn.selnorex.bluetooth.command4.GoalsCommand;
import cn.selnorex.bluetooth.command4.ReminderListCommand;
import cn.selnorex.bluetooth.command4.SleepDataQuery;
import cn.selnorex.bluetooth.command4.SportDataQuery;
import cn.selnorex.bluetooth.command4.ActivityCountRequest;
import cn.selnorex.bluetooth.command4.PersonalInfoRequest;
import cn.selnorex.bluetooth.command4.InactivityAlertSetting;
import cn.selnorex.bluetooth.command4.ParamValueSetting;
import cn.selnorex.bluetooth.command4.SportTargetSetting;
import cn.selnorex.bluetooth.command4.TripleValueSetting;
import cn.selnorex.bluetooth.command4.RaiseHandWakeSetting;
import cn.selnorex.bluetooth.command4.StatusQuery;
import cn.selnorex.bluetooth.command4.ScreenBrightnessSetting;
import cn.selnorex.bluetooth.command4.DeviceNameSetting;
import cn.selnorex.bluetooth.command4.FourByteSetting;
import cn.selnorex.bluetooth.command4.DistanceGoalSetting;
import cn.selnorex.bluetooth.command4.IntValueSetting;
import cn.selnorex.bluetooth.command4.UserProfileSetting;
import cn.selnorex.bluetooth.command4.ReminderTimeCommand;
import cn.selnorex.bluetooth.convert.Logger;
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

import java.util.Date;
import java.util.List;

/**
 * Enum singleton with no instance fields. It routes each interface call either to a manager
 * singleton or to CommandSender, so every piece of per-device state lives in
 * BluetoothLeService.connections and the command objects, not here.
 */
public enum MBluetooth6E implements PMBluetoothCall {

    /**
     * The only constant. Callers reach every method through it, and the enum form makes the JVM
     * create it exactly once during class initialisation.
     */
    INSTANCE;
    private static final String TAG = MBluetooth6E.class.getSimpleName();

    /**
     * The lifecycle methods here and below forward unchanged to
     * BluetoothConnectionManager.INSTANCE and add no checks of their own. Their behaviour on null
     * or unknown addresses is therefore whatever that manager does.
     */
    @Override
    public void startService() {
        BluetoothConnectionManager.INSTANCE.start();
    }

    @Override
    public boolean reConnect(String address) {
        return BluetoothConnectionManager.INSTANCE.reconnect(address);
    }

    @Override
    public void endService() {
        BluetoothConnectionManager.INSTANCE.stop();
    }

    @Override
    public boolean isBluetoothLeServiceRunning() {
        return BluetoothConnectionManager.INSTANCE.isRunning();
    }

    /**
     * @param address
     * @return 设备所支持的蓝牙命令
     */
    @Override
    public Boolean[] getDeviceSupportService(String address) {
        // A null or empty address returns null without touching the connection map. A non-empty
        // address with no entry in BluetoothLeService.connections also returns null, so callers
        // must null-check before indexing the returned array.
        if (!TextUtils.isEmpty(address)) {
            DeviceConnection deviceConnection = BluetoothLeService.connections.get(address);
            if (deviceConnection != null)
                return deviceConnection.getSupportService();
        }
        return null;
    }

    @Override
    public void connect(String address) {
        // Shorthand for the three-argument connect with both auto-connect and
        // search-if-disconnected set to false.
        connect(address, false, false);
    }

    @Override
    public void connect(String mAddress, boolean isAutoConnect, boolean isSearchIfDisconnected) {
        BluetoothConnectionManager.INSTANCE.connect(mAddress, isAutoConnect, isSearchIfDisconnected);
    }

    @Override
    public void disConnect(String deviceAddress) {
        BluetoothConnectionManager.INSTANCE.disconnect(deviceAddress);
    }

    @Override
    public boolean isConnect(String address) {
        return BluetoothConnectionManager.INSTANCE.isConnected(address);
    }

    @Override
    public boolean isHasBeenConnected(String address) {
        return BluetoothConnectionManager.INSTANCE.hasBeenConnected(address);
    }

    /**
     * 是否同步指令
     */
    @Override
    public boolean checkContainSyncCommand(String mac) {
        // Returns false for an empty address, for an address with no DeviceConnection, or for a
        // connection whose commandManager is null. Only a live command manager is actually asked
        // whether it holds a sync command.
        if (TextUtils.isEmpty(mac))
            return false;
        DeviceConnection connection = BluetoothLeService.connections.get(mac);
        boolean result = false;
        if (connection != null && connection.commandManager != null) {
            result = connection.commandManager.containsSyncCommand();
        }
        return result;
    }

    /**
     * 是否含有page命令
     */
    @Override
    public boolean checkContainPageCommand(String mac) {
        // Uses the same guard chain as checkContainSyncCommand, so any missing link yields false.
        // Only a live command manager is asked about queued page commands.
        if (TextUtils.isEmpty(mac))
            return false;
        DeviceConnection connection = BluetoothLeService.connections.get(mac);
        boolean result = false;
        if (connection != null && connection.commandManager != null) {
            result = connection.commandManager.containsPageCommand();
        }
        return result;
    }

    /**
     * 清空通知和联系人发送指令队列
     *
     * @param mac
     */
    @Override
    public void clearContactCalendarCommand(String mac) {
        // An empty address, a missing connection or a null command manager makes this a silent
        // no-op. Otherwise only that one device's manager is told to clear, and other connected
        // devices keep their queues.
        if (TextUtils.isEmpty(mac))
            return;
        DeviceConnection connection = BluetoothLeService.connections.get(mac);
        if (connection != null && connection.commandManager != null) {
            connection.commandManager.clearContactCalendar();
        }
    }

    /**
     * The transparent-passage callback is registered on the 8005 listener of ListenDeviceData.
     * register8002CallBack and register8004CallBack below register on the listeners of the
     * matching number.
     */
    @Override
    public void registerTransparentPassage(IListenDeviceDataCallback callback) {
        ListenDeviceData.INSTANCE.listen8005(callback);
    }

    @Override
    public void registerRemoteControl(IRemoteControlCommand command) {
        RemoteControlSend.INSTANCE.registerRemoteControl(command);
    }

    @Override
    public void register8002CallBack(IListenDeviceDataCallback callback) {
        ListenDeviceData.INSTANCE.listen8002(callback);
    }

    @Override
    public void register8004CallBack(IListenDeviceDataCallback callBack) {
        ListenDeviceData.INSTANCE.listen8004(callBack);
    }

    @Override
    public void sendCustomLeaf(IBluetoothResultCallback callback, byte[] bytes, boolean isUniversalCmd, boolean isDeleteBefore, int timeOut, String... mails) {
        // A null array, or one of four bytes or fewer, returns before any command is built, so the
        // callback is never handed to a command. A 5-byte frame is the shortest one accepted.
        if (bytes == null || bytes.length <= 4)
            return;
        // isDeleteBefore goes into the RawFrameCommand constructor. timeOut becomes the numeric
        // argument of CommandSender.send, in the slot where other methods pass cmd.
        RawFrameCommand command = new RawFrameCommand(callback, bytes, isDeleteBefore);
        CommandSender.send(command, timeOut, mails);
    }

    //获取手表id
    @Override
    public void getWatchID(IBluetoothResultCallback callback, int cmd, String... mails) {
        // Most getters and setters below share this shape: build one command around the caller's
        // callback, then pass it, the numeric argument and the target addresses straight to
        // CommandSender.send with no validation in between.
        WatchIdCommand command = new WatchIdCommand(callback);
        CommandSender.send(command, cmd, mails);
    }

    //获取设备版本信息
    @Override
    public void getDeviceVersion(IBluetoothResultCallback callback, int cmd, String... mails) {
        // Builds the same command with selector byte 0x03 as getDeviceVersionEx does, so the two
        // methods queue identical requests.
        DeviceVersionCommand command = new DeviceVersionCommand(callback, (byte) 0x03);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getDeviceVersionEx(IBluetoothResultCallback callback, int cmd, String... mails) {
        DeviceVersionCommand command = new DeviceVersionCommand(callback, (byte) 0x03);
        CommandSender.send(command, cmd, mails);
    }

    //设置日期时间
    @Override
    public void setDateTime(IBluetoothResultCallback callback, int year, int month, int day, int hour, int minute, int second, int hour1,
                            int minute1, int second1, int timezoneHour, int timezoneMinute, int cmd, String... mails) {
        // Only year through second reach ScheduleCommand. The second time triple and the timezone
        // hour and minute are accepted for the interface but are not forwarded.
        ScheduleCommand command = new ScheduleCommand(callback, year, month, day, hour, minute,
                second);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getDateTime(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void getTimeFormatUnitDateFormatBatteryShow(IBluetoothResultCallback callback, int cmd, String... mails) {
        // The getter uses the callback-only DisplaySettingCommand constructor. The setter below
        // uses the four-value constructor of the same class, taking time format, unit, date format
        // and battery display in that order.
        DisplaySettingCommand command = new DisplaySettingCommand(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void setTimeFormatUnitDateFormatBatteryShow(IBluetoothResultCallback callback, int timeFormat, int unitFormat, int dateFormat, int batteryShow, int cmd, String... mails) {
        DisplaySettingCommand command = new DisplaySettingCommand(callback, timeFormat, unitFormat, dateFormat, batteryShow);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getScreenBrightness(IBluetoothResultCallback callback, int cmd, String... mails) {
        ScreenBrightnessSetting command = new ScreenBrightnessSetting(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void setScreenBrightness(IBluetoothResultCallback callback, int screenBrightnessTime, int cmd, String... mails) {
        // The int is narrowed to a byte, keeping its low eight bits. For example, 30 stays 30,
        // while 200 becomes -56 as a signed byte and keeps the same bit pattern on the wire.
        ScreenBrightnessSetting command = new ScreenBrightnessSetting(callback, (byte) screenBrightnessTime);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getBatteryPower(IBluetoothResultCallback callback, int cmd, String... mails) {
        BatteryCommand command = new BatteryCommand(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void restoreFactory(IBluetoothResultCallback callback, int cmd, String... mails) {
        // Sends a StatusQuery built only from the callback; no extra argument travels with it.
        StatusQuery command = new StatusQuery(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getUserInfo(IBluetoothResultCallback callback, int cmd, String... mails) {
        PersonalInfoRequest command = new PersonalInfoRequest(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void setUserInfo(IBluetoothResultCallback callback, int age, int gender, float height, float weight, int cmd, String... mails) {
        // Height is truncated to whole units and weight is scaled by 100 before truncation. For
        // example, height 172.9 and weight 70.5 become 172 and 7050.
        UserProfileSetting command = new UserProfileSetting(callback, age, gender, (int) height, (int) (weight * 100));
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getGoal(IBluetoothResultCallback callback, int cmd, String... mails) {
        // Issues five requests that all share one callback. The display-setting read goes first,
        // then four GoalsCommand instances with selector bytes 0x85, 0x82, 0x81 and 0x86, handed
        // to CommandSender in exactly that order.
        getTimeFormatUnitDateFormatBatteryShow(callback, cmd, mails);

        GoalsCommand command1 = new GoalsCommand(callback, (byte) 0x85);
        CommandSender.send(command1, cmd, mails);

        GoalsCommand command2 = new GoalsCommand(callback, (byte) 0x82);
        CommandSender.send(command2, cmd, mails);

        GoalsCommand command3 = new GoalsCommand(callback, (byte) 0x81);
        CommandSender.send(command3, cmd, mails);

        GoalsCommand command4 = new GoalsCommand(callback, (byte) 0x86);
        CommandSender.send(command4, cmd, mails);
    }

    @Override
    public void setGoal(IBluetoothResultCallback callback, int goalsType, int goalsValue, int cmd, String... mails) {
        BaseCommand command = null;

        // goalsType 0 builds an IntValueSetting from goalsValue alone. Types 1 to 3 share
        // DistanceGoalSetting, which also receives the type itself so one class can serve all
        // three.
        switch (goalsType) {
            case 0:
                command = new IntValueSetting(callback, goalsValue);
                break;
            case 1:
            case 2:
            case 3:
                command = new DistanceGoalSetting(callback, goalsType,
                        goalsValue);
                break;

        }

        // Any goalsType outside 0 to 3 leaves command null. The call then sends nothing and never
        // hands the callback to a command.
        if (command != null) {
            CommandSender.send(command, cmd, mails);
        }
    }


    //获取所有类型的数据
    @Override
    public void getAllDataTypeCount(IBluetoothResultCallback callback, int cmd, String... mails) {
        // The request with argument 1 carries a null callback. Only the second request, with
        // argument 2, carries the caller's callback, so the caller is wired to the later request
        // alone.
        ActivityCountRequest command = new ActivityCountRequest(null, 1);
        CommandSender.send(command, cmd, mails);

        ActivityCountRequest command1 = new ActivityCountRequest(callback, 2);
        CommandSender.send(command1, cmd, mails);
    }

    //删除运动数据
    @Override
    public void deleteSportData(IBluetoothResultCallback callback, int cmd, String... mails) {
        // deleteSportData and deleteSleepData differ only in the ModeCommand argument, 1 here and
        // 2 there.
        ModeCommand command = new ModeCommand(callback, 1);
        CommandSender.send(command, cmd, mails);

    }

    @Override
    public void getSportData(IBluetoothResultCallback callback, int sportDataCount, int timestamp, String... mails) {
        // Builds the query from the callback alone. The value passed as timestamp is what goes to
        // CommandSender.send as its numeric argument, and sportDataCount is not read.
        SportDataQuery command = new SportDataQuery(callback);
        CommandSender.send(command, timestamp, mails);
    }


    //删除睡眠数据
    @Override
    public void deleteSleepData(IBluetoothResultCallback callback, int cmd, String... mails) {
        ModeCommand command = new ModeCommand(callback, 2);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getSleepData(IBluetoothResultCallback callback, int sleepDataCount, int timestamp, String... mails) {
        // Mirrors getSportData. SleepDataQuery takes only the callback, and timestamp is the
        // numeric argument given to CommandSender.send.
        SleepDataQuery command = new SleepDataQuery(callback);
        CommandSender.send(command, timestamp, mails);
    }

    @Override
    public void setAutoSleep(IBluetoothResultCallback callback, int isOpenScreenBrightness, int timeStamp, int hour, int minute, int second, int cmd, String... mails) {
        // Four values reach FourByteSetting: the open flag, timeStamp, hour and minute. The second
        // argument is not forwarded, and cmd is the send argument.
        FourByteSetting command = new FourByteSetting(callback, isOpenScreenBrightness, timeStamp, hour, minute);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getAutoSleep(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void getInactivityAlert(IBluetoothResultCallback callback, int cmd, String... mails) {
        // The callback-only constructor is used for the read. setInactivityAlert below uses the
        // seven-value constructor of the same class.
        InactivityAlertSetting command = new InactivityAlertSetting(callback);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void setInactivityAlert(IBluetoothResultCallback callback, int isOpen, int startHour, int startMinute, int endHour, int endMinute, int interval, int repeat, int language, int cmd, String... mails) {
        // the open flag is carried in the high bit of the start hour
        int on = startHour;
        // Only isOpen equal to 1 sets the flag. For example, startHour 9 becomes 137 (9 + 128),
        // while isOpen 0 or 2 sends 9 unchanged. The start hour must stay below 128 for the flag
        // to remain separable from the hour.
        if (isOpen == 1) on = startHour + 128;
        InactivityAlertSetting command = new InactivityAlertSetting(callback, on, startMinute
                , endHour, endMinute, interval, repeat, language);
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void sendIncomeCall(IBluetoothResultCallback callback, String phoneName, int cmd, String... mails) {
        // A null or empty caller name is replaced with a fixed English placeholder, so
        // DeviceNameSetting always receives non-empty text.
        if (TextUtils.isEmpty(phoneName))
            phoneName = "Phone number is empty!!!";
        // The name command is queued before the alert command. The alert uses index 1 and value
        // 16, the same pair sendMessageCount produces for socialStatus 5, and its enable value is
        // fixed at 1 rather than taken from a parameter.
        DeviceNameSetting command2 = new DeviceNameSetting(callback, phoneName);
        CommandSender.send(command2, cmd, mails);

        TripleValueSetting command1 = new TripleValueSetting(callback, 1, 16, 1);
        CommandSender.send(command1, cmd, mails);
    }

    @Override
    public void sendMissCall(IBluetoothResultCallback callback, String phoneName, Date time, int enable, int cmd, String... mails) {
        // Only enable reaches the device; phoneName and time are not forwarded. The value 2 with
        // index 1 equals what sendMessageCount sends for socialStatus 0.
        TripleValueSetting command = new TripleValueSetting(callback, 1, 2,
                enable);
        CommandSender.send(command, cmd, mails);
    }


    @Override
    public void sendSMS(IBluetoothResultCallback callback, String sendName, String content, Date time, int enable, int cmd, String... mails) {

        // sendName, content and time are not forwarded. The value 8 with index 1 equals what
        // sendMessageCount sends for socialStatus 1.
        TripleValueSetting command1 = new TripleValueSetting(callback, 1, 8, enable);
        CommandSender.send(command1, cmd, mails);
    }

    @Override
    public void sendSocial(IBluetoothResultCallback callback, String title, String content, Date time, int type, int enable, int cmd, String... mails) {
        Logger.i("test28T", "-----=发送社交》。。");
        // title, content, time and type are not forwarded. The value 32 with index 1 equals what
        // sendMessageCount sends for socialStatus 2.
        TripleValueSetting command2 = new TripleValueSetting(callback, 1, 32, enable);
        CommandSender.send(command2, cmd, mails);
    }

    @Override
    public void sendEmail(IBluetoothResultCallback callback, String mail, String email, Date emailSendTime, int enable, int cmd, String... mails) {

        // Neither address text nor send time is forwarded. The value 1 with index 1 equals what
        // sendMessageCount sends for socialStatus 3.
        TripleValueSetting command1 = new TripleValueSetting(callback, 1, 1, enable);
        CommandSender.send(command1, cmd, mails);
    }

    @Override
    public void sendSchedule(IBluetoothResultCallback callback, String scheduleName, Date scheduleTime, int enable, int cmd, String... mails) {

        // scheduleName and scheduleTime are not forwarded. The value 4 with index 1 equals what
        // sendMessageCount sends for socialStatus 4.
        TripleValueSetting command1 = new TripleValueSetting(callback, 1, 4, enable);
        CommandSender.send(command1, cmd, mails);
    }

    @Override
    public void sendMessageCount(IBluetoothResultCallback callback, int socialStatus, int enable, int sendStatus, String... mails) {
        // Both variables start at the values for socialStatus 0, and the switch overwrites them.
        // Every alertType the switch can yield is either a single bit (0x01, 0x02, 0x04, 0x08,
        // 0x10, 0x20 or 0x40) or 0 for an unknown status.
        int alertType = 0x02;
        int index = 0x01;
        // For example, socialStatus 6 gives index 2 and alertType 0x40, and it is the only case
        // that changes index. socialStatus 5 gives index 1 with alertType 0x10. Any value outside
        // 0 to 6 still sends a command, with index 1 and alertType 0.
        switch (socialStatus) {
            case 1:
                alertType = 0x08;
                break;
            case 2:
                alertType = 0x20;
                break;
            case 3:
                alertType = 0x01;
                break;
            case 4:
                alertType = 0x04;
                break;
            case 5:
                alertType = 0x10;
                break;
            case 6:
                alertType = 0x40;
                index = 2;
                break;
            case 0:
                alertType = 0x02;
                break;
            default:
                alertType = 0;
                break;
        }

        TripleValueSetting command = new TripleValueSetting(callback, index, alertType,
                enable);
        // sendStatus, not a cmd parameter, is the numeric argument handed to CommandSender.send
        // here.
        CommandSender.send(command, sendStatus, mails);
    }

    @Override
    public void getSwitchSetting(IBluetoothResultCallback callback, int cmd, String... mails) {
        // Queues two reads with the same callback: the raise-hand setting first, then
        // NotificationSwitchCommand with the fixed value 255 instead of a mask assembled from
        // flags.
        RaiseHandWakeSetting raiseHandWakeSetting = new RaiseHandWakeSetting(callback);
        CommandSender.send(raiseHandWakeSetting, cmd, mails);

        NotificationSwitchCommand notificationSwitchCommand = new NotificationSwitchCommand(callback, 255);
        CommandSender.send(notificationSwitchCommand, cmd, mails);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, int type, boolean enable, int sendstaus, String... mails) {
        // Only type 14 is handled, mapping enable to byte 1 or 0. Every other type returns without
        // sending anything.
        if (type == 14) {
            RaiseHandWakeSetting raiseHandWakeSetting = new RaiseHandWakeSetting(callback, enable ? (byte) 0x01 : 0x00);
            CommandSender.send(raiseHandWakeSetting, sendstaus, mails);
        }
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, boolean isPhoneCallOpen, boolean isSmsOpen, boolean isWeChatOpen, boolean isFacebookOpen,
                                 boolean isTwitterOpen, boolean isWhatsAppOpen, boolean isInstagramOpen, int cmd, String... mails) {
        // Each flag adds a distinct bit, so the additions act as a bitwise OR. For example, phone
        // call plus SMS gives 0x40 + 0x01 = 0x41, and all seven flags give 0x7F. The phone-call
        // bit is assigned rather than added, which works only because it is tested first while
        // states is still 0; moving that test later would wipe the bits set before it.
        int states = 0;
        if (isPhoneCallOpen) {
            states = 0x40;
        }
        if (isSmsOpen) {
            states += 0x01;
        }
        if (isWeChatOpen) {
            states += 0x02;
        }
        if (isFacebookOpen) {
            states += 0x04;
        }
        if (isTwitterOpen) {
            states += 0x10;
        }
        if (isWhatsAppOpen) {
            states += 0x08;
        }
        if (isInstagramOpen) {
            states += 0x20;
        }

        NotificationSwitchCommand notificationSwitchCommand = new NotificationSwitchCommand(callback, states);
        CommandSender.send(notificationSwitchCommand, cmd, mails);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, long switchValue, int delayTime, String... mail) {
    }

    @Override
    public void getReminderEx(IBluetoothResultCallback callback, int index, int type, int cmd, String... mails) {
        // getReminderEx and the five getReminder variants below all send the same callback-only
        // ReminderListCommand. Their index, type and size arguments are not forwarded, so all six
        // queue identical requests.
        ReminderListCommand command = new ReminderListCommand(callback);//闹钟
        CommandSender.send(command, cmd, mails);

    }

    @Override
    public void getReminder(IBluetoothResultCallback callback, int size, int cmd, String... mails) {
        ReminderListCommand command = new ReminderListCommand(callback);//获取闹钟
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getReminderExDate(IBluetoothResultCallback callback, int size, int cmd, String... mails) {
        ReminderListCommand command = new ReminderListCommand(callback);//获取闹钟
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getReminderExShock(IBluetoothResultCallback callback, int size, int cmd, String... mails) {
        ReminderListCommand command = new ReminderListCommand(callback);//获取闹钟
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getReminderExDateShock(IBluetoothResultCallback callback, int size, int cmd, String... mails) {
        ReminderListCommand command = new ReminderListCommand(callback);//获取闹钟
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void gerReminderExDateShockRepeat(IBluetoothResultCallback callback, int size, int cmd, String... mails) {
        ReminderListCommand command = new ReminderListCommand(callback);//获取闹钟
        CommandSender.send(command, cmd, mails);
    }

    @Override
    public void getReminderCount(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }


    @Override
    public void setReminder(IBluetoothResultCallback callback, int setType, ReminderBT oldReminderBT, ReminderBT newReminderBT, int index, int cmd, String... mails) {

        // setType chooses the action. Values other than 0 to 3 fall through the switch and send
        // nothing.
        switch (setType) {
            case 0: {
                // Only newReminderBT is read here, so oldReminderBT may be null for setType 0.
                ReminderSetCommand command = new ReminderSetCommand(callback, newReminderBT);//发闹钟
                CommandSender.send(command, cmd, mails);
                break;
            }
            case 1: {
                // Both reminders are dereferenced, so setType 1 needs non-null old and new values.
                // When hour, min and cycle are unchanged and the new reminder has enable false, a
                // single ReminderTimeCommand for the new reminder is sent with the caller's
                // callback. Any other difference takes the two-step path below.
                if (oldReminderBT.hour == newReminderBT.hour && oldReminderBT.min == newReminderBT.min && oldReminderBT.cycle == newReminderBT.cycle && newReminderBT.enable == false) {
                    ReminderTimeCommand reminderTimeCommand = new ReminderTimeCommand(callback, newReminderBT);//删除闹钟
                    CommandSender.send(reminderTimeCommand, cmd, mails);
                } else {
                    //删除重发
                    ReminderTimeCommand reminderTimeCommand = new ReminderTimeCommand(null, oldReminderBT);//删除闹钟
                    CommandSender.send(reminderTimeCommand, cmd, mails);
                    ReminderSetCommand command = new ReminderSetCommand(callback, newReminderBT);//发闹钟
                    CommandSender.send(command, cmd, mails);
                }
                break;
            }
            case 2: {
                // Uses newReminderBT as the reminder to act on; oldReminderBT and index are
                // ignored.
                ReminderTimeCommand reminderTimeCommand = new ReminderTimeCommand(callback, newReminderBT);//删除闹钟
                CommandSender.send(reminderTimeCommand, cmd, mails);
                break;
            }
            case 3: {
                // The FeatureToggleCommand is built from the callback alone; neither reminder nor
                // index is used for setType 3.
                FeatureToggleCommand command2 = new FeatureToggleCommand(callback);
                CommandSender.send(command2, cmd, mails);
                break;
            }
        }
    }

    @Override
    public void initDevice(IBluetoothResultCallback callback, int idAddress, int cmd, int stepGoals, int kcalGoals, float height, float weight, int gender, int age, int delayTime, String... mails) {

        // Here cmd is a SportTargetSetting constructor argument, and delayTime is the value handed
        // to CommandSender.send. Height and weight are converted as in setUserInfo, so 165.0 and
        // 58.25 become 165 and 5825.
        SportTargetSetting sportTargetSetting = new SportTargetSetting(callback, idAddress, cmd, stepGoals, kcalGoals, (int) height, (int) (100 * weight));

        CommandSender.send(sportTargetSetting, delayTime, mails);

        // Gender and age travel in a second command, queued after the targets with the same delay,
        // callback and addresses.
        ParamValueSetting paramValueSetting = new ParamValueSetting(callback, gender, age);

        CommandSender.send(paramValueSetting, delayTime, mails);
    }


    @Override
    public BluetoothVar getBluetoothVarByMAC(String mac) {
        // Returns null for an empty address and for a null or empty connection map, before any
        // lookup happens.
        if (TextUtils.isEmpty(mac) || BluetoothLeService.connections == null
                || BluetoothLeService.connections.size() == 0) {
            return null;
        }
        DeviceConnection connection = BluetoothLeService.connections.get(mac);
        // A connection whose bluetoothVar is still null is treated the same as a missing
        // connection, so callers cannot distinguish the two from the return value.
        if (connection != null && connection.bluetoothVar != null) {
            return connection.bluetoothVar;
        } else {
            return null;
        }
    }

    /**
     * 清空mac对应的mail的命令
     *
     * @param mails
     */
    @Override
    public void clearSendCommand(String... mails) {
        // A null or empty array returns at once. Otherwise each address is looked up
        // independently, and an address with no connection or no command manager is skipped rather
        // than ending the loop.
        if (mails == null || mails.length == 0)
            return;

        for (String mac : mails) {
            DeviceConnection deviceConnection = BluetoothLeService.connections.get(mac);
            if (deviceConnection != null && deviceConnection.commandManager != null) {
                deviceConnection.commandManager.clearSend();
            }
        }
    }

    @Override
    public void sendCustomLeaf(CustomResponseCommand customResponseCommand, int responseCMDType, String... mails) {

    }

    @Override
    public void getCustomizeWatchFace(IBluetoothResultCallback bluetoothResultCallback, byte[] customizeWatchFace, int i, String... strings) {

    }

    @Override
    public void sendCheckTransparentCommand(IBluetoothResultCallback bluetoothResultCallback, byte[] checkCode, int i, String... strings) {

    }

    @Override
    public void getBrightScreenTimeEx(IBluetoothResultCallback bluetoothResultCallback, int i, String... strings) {

    }


    @Override
    public void watchMoveKeep(IBluetoothResultCallback bluetoothResultCallback, boolean b, boolean b1, int i, int i1, String... strings) {

    }

    @Override
    public void watchMoveKeepWithColorBrightness(IBluetoothResultCallback bluetoothResultCallback, boolean b, boolean b1, int i, int i1, int i2, int i3, int i4, int i5, String... strings) {

    }


    @Override
    public void setProtocolSet(IBluetoothResultCallback bluetoothResultCallback, List<Protocol> list, int i, String... strings) {

    }

    @Override
    public void getProtocolSet(IBluetoothResultCallback callback, List<Protocol> list, int delayTime, String... mail) {
    }

    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback bluetoothResultCallback, boolean b, byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5, int i, byte[] bytes6, boolean b1, byte[] bytes7, byte[] result, int i1, String... strings) {

    }

    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback bluetoothResultCallback, boolean b, byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5, int i, byte[] bytes6, boolean b1, byte[] bytes7, byte[] result, byte[] halfResult, int i1, String... strings) {

    }

    @Override
    public void testTouch(IBluetoothResultCallback bluetoothResultCallback, int i, int i1, String... strings) {

    }

    @Override
    public void setAnalogMode(IBluetoothResultCallback callBack, int type, boolean success, int delayTime, String... mail) {
    }

    @Override
    public void getAnalogMode(IBluetoothResultCallback callBack, int delayTime, String... mail) {
    }

    @Override
    public void setWatchPointerPosition(IBluetoothResultCallback callBack, int hour, int miniuts, int second, int dayValue, int delayTime, String... mail) {

    }

    @Override
    public void sendSongName(boolean isNotPlaying, String songName, int delayTime, String... mail) {

    }


    @Override
    public void setTimeSurfaceSetting(IBluetoothResultCallback callback, int index, int fontType, int mY_Position1, int networkAM_PM, int batteryPercent, int mY_Position2, int indicatorUpDown, int indicatorOpen, int responseCode, String... mail) {

    }

    @Override
    public void getTimeSurfaceSetting(IBluetoothResultCallback callback, int responseCode, String... mail) {
    }

    @Override
    public void watchMoveOne(IBluetoothResultCallback callback, boolean isAM_PM, boolean is24Hour, int responseMode, int delayTime, String... mail) {
    }

    @Override
    public void watchMoveKeepOld(IBluetoothResultCallback callback, boolean isAM_PM, boolean is24Hour, int responseMode, int delayTime, String... mail) {
    }

    @Override
    public void watchMoveOneOld(IBluetoothResultCallback callback, boolean isAM_PM, boolean is24Hour, int responseMode, int delayTime, String... mail) {
    }

    @Override
    public void delCustomizeWatchFace(IBluetoothResultCallback callback, byte[] watchID, int delayTime, String... mail) {
    }

    @Override
    public void delCustomizeWatchFaceEx(IBluetoothResultCallback callBack, boolean isDeleteAll, byte[] watchFaceIds, int delayTime, String... mail) {
    }

    @Override
    public void setCustomizeWatchFaceEx(IBluetoothResultCallback callBack, byte[] qSIconIDs, CustomizeWatchFaceBT customizeWatchFaceBT, int delayTime, String... mail) {
    }

    @Override
    public void getCustomizeWatchFaceCRCAndID(IBluetoothResultCallback callBack, int delayTime, String... mail) {
    }


    @Override
    public void getCustomizeWatchFaceCRCAndIDEx(IBluetoothResultCallback callBack, int delayTime, String... mail) {
    }

    @Override
    public void getCustomizeWatchFaceAddressEx(IBluetoothResultCallback callBack, byte[] qSIconIDs, int delayTime, String... mail) {
    }

    @Override
    public void getCustomizeCountCRC(IBluetoothResultCallback callBack, int delayTime, String... mail) {
    }

    @Override
    public void getCustomizeReply(IBluetoothResultCallback callBack, int replySize, int[] replyIndexes, int totalPage, int delayTime, String... mail) {
    }

    @Override
    public void setCustomizeCountCRC(IBluetoothResultCallback callBack, int size, int[] crcList, int delayTime, String... mail) {

    }

    @Override
    public void setCustomizeReply(IBluetoothResultCallback callBack, int startIndex, int endIndex, int result, String replyString, int delayTime, String... mail) {

    }

    @Override
    public void getPhotoAttribute(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setPhotoAttribute(IBluetoothResultCallback callback, int totalPieces, int screenWidth, int screenHeight, String maxPieceSize, String allPieceSize, int delayTime, String... mail) {
    }


    @Override
    public void sendReplyResponse(int replyType, boolean isResponsed, int delayTime, String... mail) {

    }


    @Override
    public void sendNBIOTCommand(IBluetoothResultCallback callback, byte command, int delayTime, String... mail) {
    }

    @Override
    public void getNBIOTInfo(IBluetoothResultCallback callback, int type, int delayTime, String... mail) {
    }

    @Override
    public void setWeatherSetting(IBluetoothResultCallback callback, int degreeUnit, int item, int delayTime, String... mail) {

    }

    @Override
    public void getWeatherSetting(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setCalendarDayView(IBluetoothResultCallback callback, List<CalendarBT> calendarBTList, int delayTime, String... mail) {

    }

    @Override
    public void setCalendarMonthView(IBluetoothResultCallback callback, long step, long tiem, long month, long sunday, long monday, long tuesday, long wednesday, long thursday, int delayTime, String... mail) {

    }

    @Override
    public void setNotificationsTextSize(IBluetoothResultCallback callback, int textSize, int delayTime, String... mail) {
    }

    @Override
    public void getNotificationsTextSize(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void sendWeather(IBluetoothResultCallback callback, List<WeatherBT> weatherBTs, String cityName, int delayTime, String... mail) {
    }

    @Override
    public void sendTakePhotoResponse(int delayTime, String... mail) {
    }

    @Override
    public void sendStop(int delayTime, String... mail) {
    }

    @Override
    public void sendVolume(int volume, int delayTime, String... mail) {
    }

    @Override
    public void sendPhoneName(IBluetoothResultCallback callBack, int nameLength, int packageTotal, byte[] s, int delayTime, String... mail) {
    }

    @Override
    public void sendNFCDataResult(int cardType, int result, String... mail) {
    }

    @Override
    public void sendSOSResult(int headerRaw, int result, String... mail) {
    }

    @Override
    public void sendSMSAndNotify(IBluetoothResultCallback callback, int nameLength, int packageTotal, byte[] name, int command, int delayTime, String... mail) {
    }

    @Override
    public void sendNewMessage(IBluetoothResultCallback callback, String name, String message, Date time, int messageTotal, int currentIndex, int nameCount, boolean isContinue, int mailType, String... mail) {
    }

    @Override
    public void sendOTAPhoto(IBluetoothResultCallback callback, int setVersion, byte[] setSDK, byte[] setResolution, byte[] setSize, int delayMsec, String... mail) {
    }


    @Override
    public void setUnit(IBluetoothResultCallback callback, int unit, int cmd, String... mails) {
    }

    @Override
    public void getUnit(IBluetoothResultCallback callback, int cmd, String... mails) {

    }

    @Override
    public void controlDevice(IBluetoothResultCallback callback, int operateType, int delayTime, String... mail) {

    }

    @Override
    public void getControlDeviceStatus(IBluetoothResultCallback callback, int operateType, int delayTime, String... mail) {

    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, byte[] updateIDs, int delayTime, String... mail) {
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, byte[] bootloaderID, byte sizeHigh, byte[] updateID, byte sizeHigh1, byte[] size, byte sizeHigh2, int delayTime, String... mail) {
    }

    @Override
    public void getLanguage(IBluetoothResultCallback callback, int delayTime, String... mails) {
    }

    @Override
    public void setLanguage(IBluetoothResultCallback callback, String language, int delayTime, String... mail) {
    }

    @Override
    public void getGPSData(IBluetoothResultCallback callback, int index, int data, int delayTime, String... mail) {
    }


    @Override
    public void sendCiphertext(IBluetoothResultCallback callback, byte[] checkCode, int delayTime, String... mail) {
    }


    @Override
    public void sendSetTransparentCommand(IBluetoothResultCallback callback, byte[] headCode, int delayTime, String... mail) {
    }

    @Override
    public void updateApollo(String contextPath, String ninebiotSn, String watchPath, String[] fontsPath, String thumbnailPath, String patchPath, IUpdateProgressCallBack updateProgressCallBack) {
    }

    @Override
    public void updateImage(String path, byte[] bytes, byte[] bytes1, byte[] bytes2, IUpdateProgressCallBack updateProgressCallBack) {
    }


    @Override
    public void setDoNotDisturb(IBluetoothResultCallback callback, boolean isOpen, int beginHour, int beginMinute, int endHour, int endMinutes, int keepOnAfterWakeUp, String... mail) {
    }

    @Override
    public void getDoNotDisturb(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setWorkMode(IBluetoothResultCallback callback, int model, int delayTime, String... mail) {
    }

    @Override
    public void getWorkMode(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setPowerOffMode(IBluetoothResultCallback callBack, int type, int delay, String... mail) {
    }

    @Override
    public void getPowerOffMode(IBluetoothResultCallback callBack, int delay, String... mail) {
    }

    @Override
    public void setAutoHeartRateFrequency(IBluetoothResultCallback callback, int frequency, int delayTime, String... mail) {
    }

    @Override
    public void getAutoHeartRateFrequency(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setBrightScreenTime(IBluetoothResultCallback callback, int type, int delayTime, String... mail) {
    }

    @Override
    public void getBrightScreenTime(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setBrightScreenTimeEx(IBluetoothResultCallback callback, int type, int delayTime, String... mail) {
    }

    @Override
    public void setCaloriesType(IBluetoothResultCallback callback, boolean isLocalCalculatingCalories, int delayTime, String... mail) {
    }

    @Override
    public void getCaloriesType(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setShockStrength(IBluetoothResultCallback callback, int status, int delayTime, String... mail) {
    }

    @Override
    public void getShockStrength(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setShockMode(IBluetoothResultCallback callback, int defaultShockType, int otherShockType, int delayTime, String... mail) {
    }

    @Override
    public void getShockMode(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void getVolume(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setVolume(IBluetoothResultCallback callback, int volume, int delayTime, String... mail) {
    }

    @Override
    public void getUsageHabits(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setUsageHabits(IBluetoothResultCallback callback, int habit, int delayTime, String... mail) {
    }

    @Override
    public void getTimeZone(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setTimeZone(IBluetoothResultCallback callback, int timeZone, int dstTime, int customHour, String customMinute, int delayTime, String... mail) {
    }

    @Override
    public void setSpecificApplicationUnit(IBluetoothResultCallback callBack, int phoneType, int state, int type, int delayTime, String... mail) {
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, int delayTime, String... macs) {
    }

    @Override
    public void getUID(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setUID(IBluetoothResultCallback callback, int address, int delayTime, String... mail) {
    }

    @Override
    public void checkInit(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void getDeviceDisplay(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setEventTimeInterval(IBluetoothResultCallback callback, int isOpen, int eventTimeOrInterval, int delayTime, String... mail) {
    }

    @Override
    public void getEventTimeInterval(IBluetoothResultCallback callback, int eventTimeOrInterval, int delayTime, String... mail) {
    }

    @Override
    public void setHeartRateAlarmThreshold(IBluetoothResultCallback callBack, int theUpper, int maxValue, int minValue, int delayTime, String... str) {
    }

    @Override
    public void getHeartRateAlarmThreshold(IBluetoothResultCallback callBack, int delayTime, String... str) {
    }

    @Override
    public void getWatchPointerPosition(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void getDeviceInfo(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }


    @Override
    public void getSportSleepMode(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void machineTiming(IBluetoothResultCallback callBack, int hour, int minute, int second, int style, int alarmStatus, int delayTime, String... mail) {
    }

    /**
     * 单项测试
     */
    @Override
    public void testLCD(IBluetoothResultCallback callback, int testMode, int delayTime, String... mail) {
    }

    @Override
    public void testFlash(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void testShock(IBluetoothResultCallback callback, boolean isOpen, int delayTime, String... mail) {
    }

    @Override
    public void testSensor(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setSnoozeTime(IBluetoothResultCallback callback, int snoozeTime, int delayTime, String... mail) {
    }

    @Override
    public void getSnoozeTime(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void deleteMoodData(IBluetoothResultCallback callBack, int delayTime, String... mail) {

    }

    @Override
    public void getMoodData(IBluetoothResultCallback callBack, int dataCount, int delayTime, String... mail) {
    }

    @Override
    public void deleteHeartRateData(IBluetoothResultCallback callBack, int delayTime, String... mail) {

    }

    @Override
    public void getHeartRateData(IBluetoothResultCallback callBack, int size, int delayTime, String... mail) {
    }

    @Override
    public void getHeartRateDataEx(IBluetoothResultCallback callBack, int size, int delayTime, String... mail) {
    }

    @Override
    public void getGPSCount(IBluetoothResultCallback callback, int index, int delayTIme, String... mail) {
    }

    @Override
    public void delGPSCount(IBluetoothResultCallback callback, int index, int delayTIme, String... mail) {
    }

    @Override
    public void getHeartRateCount(IBluetoothResultCallback callBack, int delayTime, String... mail) {
    }

    @Override
    public void bindStart(IBluetoothResultCallback callBack, byte sex, int age, int height, String... mail) {
    }

    @Override
    public void bindEnd(IBluetoothResultCallback callBack, int total, String... mail) {
    }

    @Override
    public void deleteRealTimeSportTime(IBluetoothResultCallback callback, int delayTime, String... str) {
    }

    @Override
    public void getRealTimeSportTime(IBluetoothResultCallback callback, int dataIndex, int cmd, String... str) {
    }

    @Override
    public void getRealTimeSportDataCount(IBluetoothResultCallback callback, int cmd, String... str) {
    }

    @Override
    public void getSpecificApplicationUnit(IBluetoothResultCallback callback, int cmd, String... mails) {
    }

    @Override
    public void setTranSpeed(IBluetoothResultCallback callBack, int speed, int response, String... mail) {

    }

    @Override
    public void setPhoneContact(IBluetoothResultCallback callback, int index, int total, String name, String number, int delayTime, String... mail) {
    }

    @Override
    public void getUserName(IBluetoothResultCallback callback, int delayTime, String... mail) {
    }

    @Override
    public void setUserName(IBluetoothResultCallback callback, String userName, int delayTime, String... mail) {
    }

    @Override
    public void writeWatchID(IBluetoothResultCallback callback, String watchID, int delayTime, String... mail) {
    }

}
