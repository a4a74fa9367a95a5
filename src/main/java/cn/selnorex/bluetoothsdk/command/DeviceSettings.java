/*
 * Sends device settings requests to the watch over the shared Bluetooth singleton: switch flags,
 * reminders, bind and unbind handshakes, the first-bind init check, and calendar views. Each
 * request goes to AppConfig.macAddress with the shared timeout. On success, the string handed to
 * onSuccess is used as a MAC key to look up a BluetoothVar, and values from it are passed to the
 * caller's ResultCallBack with a command code. Every failure goes through notifyFail with that
 * same code. getReminder chains two requests: it reads the reminder count first, then uses it to
 * pick one of four list requests, whose replies are converted by reminderListCallback.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.CalendarData;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.SwitchType;

import java.util.LinkedList;
import java.util.List;

/**
 * A single-constant enum gives one process-wide instance, so the timeout field below is shared by
 * every caller of these settings methods.
 */
public enum DeviceSettings {

    INSTANCE;

    /**
     * Every request and every BluetoothVar lookup in this class goes through this one Bluetooth
     * implementation.
     */
    private PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    /**
     * Passed as the reply timeout in seconds on every request. It is package-visible and not final,
     * so a change here affects every later call from this singleton.
     */
    int timeout = 2;

    /**
     * Common failure path. The callBack is checked for null here, so any public method may be
     * called with a null callBack and simply send the command without reporting back.
     */
    private void notifyFail(ResultCallBack callBack, int commandCode) {
        if (callBack != null) {
            callBack.onFail(commandCode);
        }
    }

    /**
     * 获取所有开关的值
     *
     * @param callBack 返回 SwitchType
     */
    public void getSwitches(final ResultCallBack callBack) {
        bluetooth.getSwitchSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                // The reply string is the MAC key for the device's cached state. A result is
                // reported only when both the callBack and that state exist; if the lookup returns
                // null, neither onSuccess nor onFail reaches the caller.
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The result array holds one SwitchType built from twenty BluetoothVar flags.
                    // The arguments must stay in the order of SwitchType's constructor parameters,
                    // or flags would land in the wrong fields.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SWITCH_SETTING, new Object[]{
                            new SwitchType(
                                    bluetoothVar.antiLostSwitch,
                                    bluetoothVar.autoSyncSwitch,
                                    bluetoothVar.sleepSwitch,
                                    bluetoothVar.autoSleepSwitch,
                                    bluetoothVar.incomeCallSwitch,
                                    bluetoothVar.missCallSwitch,
                                    bluetoothVar.smsSwitch,
                                    bluetoothVar.socialSwitch,
                                    bluetoothVar.emailSwitch,
                                    bluetoothVar.calendarSwitch,
                                    bluetoothVar.sedentarySwitch,
                                    bluetoothVar.lowPowerSwitch,
                                    bluetoothVar.secondRemindSwitch,
                                    bluetoothVar.ringSwitch,
                                    bluetoothVar.raiseWakeSwitch,
                                    bluetoothVar.goalAchievedSwitch,
                                    bluetoothVar.realHeartRateSwitch,
                                    bluetoothVar.superAlarmClockSwitch,
                                    bluetoothVar.heartRateMonitorSwitch,
                                    bluetoothVar.threeAxesSensorSwitch
                            )
                    });
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SWITCH_SETTING);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置某一个开关
     *
     * @param type     0、antiLostSwitch  1、autoSyncSwitch
     *                 2、sleepSwitch       3、autoSleepSwitch
     *                 4、incomeCallSwitch  5、missCallSwitch
     *                 6、smsSwitch        7、socialSwitch
     *                 8、emailSwitch      9、calendarSwitch
     *                 10、sedentarySwitch  11、lowPowerSwitch
     *                 12、secondRemindSwitch   13、ringSwitch
     *                 14、raiseWakeSwitch     15、goalAchievedSwitch
     * @param onOff    开关状态
     */
    public void setSwitch(final ResultCallBack callBack, int type, boolean onOff) {
        // The switch type indexes this table to pick the command code reported back. For example,
        // type 0 gives 502 and type 15 gives 517, sixteen codes in all.
        final int[] cmdCodes = new int[]{
                502, 503, 504, 505, 506, 507, 508, 509,
                510, 511, 512, 513, 514, 515, 516, 517
                };
        int tmpcode;
        // A type outside 0–15 (for example 16 or -1) throws ArrayIndexOutOfBoundsException, which
        // is caught here so the code falls back to 518. The type itself is still sent to the
        // device unchanged.
        try {
            tmpcode = cmdCodes[type];
        } catch (Exception e) {
            // 超出范围的类型使用默认命令码
            tmpcode = 518;
        }
        // A final copy is needed so the anonymous callback below can capture the chosen code.
        final int cmdCode = tmpcode;
        bluetooth.setSwitchSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // Success reports the per-type code from the table, not
                    // TYPE_SET_SWITCH_SETTING, so callers can tell which switch a reply belongs
                    // to.
                    callBack.onSuccess(cmdCode, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, cmdCode);
            }
        }, type, onOff, timeout, AppConfig.macAddress);
    }

    /**
     * 一次设置所有开关
     *
     * @param switches 开关标志位
     */
    public void setSwitchFlags(final ResultCallBack callBack, long switches) {
        // This overload of setSwitchSetting takes all switches packed into one long, not a type
        // and an on/off pair. Its replies always carry TYPE_SET_SWITCH_SETTING.
        bluetooth.setSwitchSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SWITCH_SETTING, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SWITCH_SETTING);
            }
        }, switches, timeout, AppConfig.macAddress);
    }

    /**
     * 获取提醒数量
     *
     * @param callBack 返回提醒数量
     */
    public void getReminderCount(final ResultCallBack callBack) {
        bluetooth.getReminderCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The count is the only element. getReminder casts objects[0] straight to int,
                    // which works only while remindCount boxes to an Integer.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_REMINDER_COUNT, new Object[]{bluetoothVar.remindCount});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_REMINDER_COUNT);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 生成提醒回调
     */
    private IBluetoothResultCallback reminderListCallback(final ResultCallBack callBack, final int cmdCode) {
        // The four reminder-list request variants in getReminder share this callback. The cmdCode
        // passed in is reported on both success and failure.
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    // The list starts empty and is converted only when the device returned a
                    // non-empty list, so a missing or empty device list reaches the caller as an
                    // empty list rather than null.
                    List<ReminderData> reminderDataList = new LinkedList();
                    if(null != bluetoothVar.reminderBTDataList && bluetoothVar.reminderBTDataList.size() > 0)
                        reminderDataList = ModelConverter.toReminderDataList(bluetoothVar.reminderBTDataList);
                    callBack.onSuccess(cmdCode, new Object[]{reminderDataList});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, cmdCode);
            }
        };
    }

    /**
     * 先获取提醒数量，再获取提醒列表
     *
     * @param type     0、普通提醒  1、有休眠时段、没震动模式的提醒
     *                 2、没休眠时段、有震动模式的提醒 3、有休眠时段、有震动模式的提醒
     */
    public void getReminder(final ResultCallBack callBack, final int type) {
        //优先获取提醒数量
        getReminderCount(new ResultCallBack() {
            // The code passed in here is the count request's code; it is ignored, and results are
            // reported under TYPE_GET_REMINDER.
            @Override
            public void onSuccess(int cmdCode, Object[] objects) {
                // A list is requested only when the count is positive, and that count tells the
                // device how many to send. For example, count 3 with type 2 calls
                // getReminderExShock with 3.
                if (null != objects && objects.length > 0 && (int) objects[0] > 0) {
                    // A type outside 0–3 matches no case, so no list request is sent and the
                    // caller's callBack is not invoked.
                    switch (type) {
                        case 0x00://普通提醒
                            // Every variant reports under TYPE_GET_REMINDER, so the caller cannot
                            // tell from the code which variant was fetched.
                            bluetooth.getReminder(reminderListCallback(callBack, ResultCallBack.TYPE_GET_REMINDER), (int) objects[0], timeout, AppConfig.macAddress);
                            break;
                        case 0x01://有休眠时段、没震动模式提醒
                            bluetooth.getReminderExDate(reminderListCallback(callBack, ResultCallBack.TYPE_GET_REMINDER), (int) objects[0], timeout, AppConfig.macAddress);
                            break;
                        case 0x02://没休眠时段、有震动模式的提醒
                            bluetooth.getReminderExShock(reminderListCallback(callBack, ResultCallBack.TYPE_GET_REMINDER), (int) objects[0], timeout, AppConfig.macAddress);
                            break;
                        case 0x03://有休眠时段、有震动模式的提醒
                            bluetooth.getReminderExDateShock(reminderListCallback(callBack, ResultCallBack.TYPE_GET_REMINDER), (int) objects[0], timeout, AppConfig.macAddress);
                            break;
                    }
                } else {
                    // A count of zero, or no count at all, is reported as success with null
                    // objects, not as an empty list. Callers must handle both shapes under the
                    // same code.
                    if (null != callBack)
                        callBack.onSuccess(ResultCallBack.TYPE_GET_REMINDER, null);
                }
            }

            // A failed count request is reported as a TYPE_GET_REMINDER failure, so the whole
            // two-step chain surfaces under one code.
            @Override
            public void onFail(int cmdCode) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_REMINDER);
            }
        });
    }

    /**
     * 设置提醒
     *
     * @param type       0、普通提醒 1、有休眠时段、没震动模式的提醒
     *                   2、没休眠时段、有震动模式的提醒 3、有休眠时段、有震动模式的提醒
     */
    public void setReminder(final ResultCallBack callBack, int type, int reminderId, ReminderData r1, ReminderData r2) {
        // Reminder type 0–3 maps to codes 522–525. Any other type gets -1, which marks it as
        // unsupported.
        final int cmdCode;
        switch (type) {
            case 0x00:
                cmdCode = 522;
                break;
            case 0x01:
                cmdCode = 523;
                break;
            case 0x02:
                cmdCode = 524;
                break;
            case 0x03:
                cmdCode = 525;
                break;
            default:
                cmdCode = -1;
                break;
        }
        // Both reminders are converted before the type is checked, so the conversion runs even for
        // a type that is then rejected.
        final ReminderBT rb1 = ModelConverter.toReminderBT(r1);
        final ReminderBT rb2 = ModelConverter.toReminderBT(r2);
        // An unsupported type is reported at once as onFail(-1), and nothing is sent to the
        // device.
        if (cmdCode == -1) {
            notifyFail(callBack, cmdCode);
            return;
        }
        // The type is sent together with both converted reminders and the reminderId, so the
        // device side picks the format from the type.
        bluetooth.setReminder(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if (null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(cmdCode, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, cmdCode);
            }
        }, type, rb1, rb2, reminderId, timeout, AppConfig.macAddress);
    }

    /**
     * 请求设备为APP绑定做准备
     */
    public void startBind(final ResultCallBack callBack) {
        // Bind and unbind share bindStart and differ only in the mode byte, 1 here and 2 in
        // startUnbind, and in the code they report.
        bluetooth.bindStart(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_BIND_START, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_BIND_START);
            }
        }, (byte) 1, 0, timeout, AppConfig.macAddress);
    }

    /**
     * 请求设备为APP解绑作准备
     */
    public void startUnbind(final ResultCallBack callBack) {
        // The unbind handshake reports the literal code 527 on both success and failure, not a
        // named TYPE_ constant.
        bluetooth.bindStart(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(527, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, 527);
            }
        }, (byte) 2, 0, timeout, AppConfig.macAddress);
    }

    /**
     * 绑定完成后确认绑定完成
     */
    public void endBind(final ResultCallBack callBack) {
        // Sends the closing step of the bind handshake started by startBind.
        bluetooth.bindEnd(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_BIND_END, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_BIND_END);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 首次绑定后检查初始化
     * @param callBack 返回 initFlag
     */
    public void checkInit(final ResultCallBack callBack) {
        // The device's initFlag is returned as the only element of the result array.
        bluetooth.checkInit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                BluetoothVar bluetoothVar = bluetooth.getBluetoothVarByMAC(s);
                if(null != callBack && null != bluetoothVar) {
                    callBack.onSuccess(ResultCallBack.TYPE_CHECK_INIT, new Object[]{bluetoothVar.initFlag});
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_CHECK_INIT);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 创建月视图
     * @param startYear 开始年
     * @param startMonth 开始月
     * @param endYear 结束年
     * @param endMonth 结束月
     */
    public void setCalendarMonthView(final ResultCallBack callBack, long startYear, long startMonth, long endYear,
                                     long endMonth, long beforeWeek, long afterWeek, long views, long itemHeight)  {
        // Unlike most requests here, success is reported without looking up a BluetoothVar, so any
        // reply counts as success whenever a callBack is given.
        bluetooth.setCalendarMonthView(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if(null != callBack) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_CALENDAR_MONTH_VIEW, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_CALENDAR_MONTH_VIEW);
            }
        }, startYear, startMonth, endYear, endMonth, beforeWeek, afterWeek, views, itemHeight, timeout, AppConfig.macAddress);
    }

    /***
     * 下发日历
     */
    public void setCalendarDayView(final ResultCallBack callBack, List<CalendarData> calendarDataList)  {
        // The whole list is converted to the Bluetooth model before sending. Success, as for the
        // month view, does not depend on a BluetoothVar lookup.
        LinkedList<CalendarBT> calendarBTList = ModelConverter.toCalendarBTList(calendarDataList);
        bluetooth.setCalendarDayView(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String s) {
                if(null != callBack) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_CALENDAR_DAY_VIEW, null);
                }
            }

            @Override
            public void onFail(String s) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_CALENDAR_DAY_VIEW);
            }
        }, calendarBTList, timeout, AppConfig.macAddress);
    }
}
