/*
 * Sends health and fitness requests to the connected device and turns each reply into a
 * ResultCallBack event. The requests cover goals, sport/sleep mode, stored sport, sleep and
 * heart-rate records, real-time sport records, auto sleep, heart-rate frequency and alarm,
 * inactivity alert and calorie type. Each public method sends one request through the shared
 * bluetooth interface with an anonymous IBluetoothResultCallback. On success it reads the reply's
 * values from the BluetoothVar found by the replying address and packs them into an Object[] under
 * an event constant. On failure it passes that same constant to onFail through notifyFail. The
 * record-fetching methods first ask for a count and send the fetch only when that count is
 * positive, then convert the records with ModelConverter.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;

import java.util.LinkedList;
import java.util.List;

/**
 * Enum singleton: INSTANCE is the only instance, so the bluetooth link and timeout are shared
 * by every caller of this manager.
 */
public enum HealthDataManager {

    INSTANCE;

    /**
     * Replies carry only an address, never values. Each success handler reads its results from the
     * BluetoothVar that this interface returns for that address.
     */
    private PMBluetoothCall bluetooth;
    /**
     * Package-private and not final, so code in this package can change it. Each method reads it
     * as it builds its request, so a change affects only requests sent afterwards.
     */
    int timeout;

    HealthDataManager() {
        this.bluetooth = MBluetooth.INSTANCE;
        // Every device request below passes this reply timeout in seconds, along with
        // AppConfig.macAddress, as its last arguments.
        this.timeout = 2;
    }

    /**
     * The int passed to onFail is the event constant of the request that failed, not an error code
     * from the device. A null callback is skipped, so any method here can be called without a
     * listener.
     */
    private void notifyFail(ResultCallBack callback, int err) {
        if (callback != null) {
            callback.onFail(err);
        }
    }

    /**
     * 获取步数, 卡路里, 距离, 睡眠, 运动时间目标
     */
    public void getGoals(final ResultCallBack callback) {
        // The five goals come back in a fixed order: step, calorie, distance, sleep, sport time.
        // Callers index the array by position, so reordering it breaks them.
        bluetooth.getGoal(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // The lookup uses the address the reply came from, not AppConfig.macAddress.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                // When either the callback or the BluetoothVar is null, nothing is reported: the
                // caller gets neither onSuccess nor onFail. Every success handler in this class
                // uses the same guard.
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_GOAL_SETTING, new Object[]{var.stepGoalsValue, var.calorieGoalsValue, var.distanceGoalsValue, var.sleepGoalsValue, var.sportTimeGoalsValue});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_GOAL_SETTING);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置目标值
     *
     * @param type 目标类型 (0 - 4), 类型 0 的值会除以 100
     */
    public void setGoals(final ResultCallBack callback, int type, int value) {
        // Final so the anonymous callback can capture it. The switch fixes it before the request
        // is sent.
        final int event;
        switch (type) {
            case 0:
                event = ResultCallBack.TYPE_SET_STEP_GOAL;
                // Step goals are sent in hundreds using integer division. For example, 10000
                // becomes 100, and 12345 becomes 123, so the last two digits are dropped.
                value = value / 100;
                break;
            case 1:
                event = ResultCallBack.TYPE_SET_CALORIES_GOAL;
                break;
            case 2:
                event = ResultCallBack.TYPE_SET_DISTANCE_GOAL;
                break;
            case 3:
                event = ResultCallBack.TYPE_SET_SLEEP_GOAL;
                break;
            case 4:
                event = ResultCallBack.TYPE_SET_SPORT_TIME_GOAL;
                break;
            // Any type outside 0 to 4 reports event -1 to the callback. The request is still sent
            // with that type and the unscaled value.
            default:
                event = -1;
        }
        // type is sent as given; only a step goal's value is scaled.
        bluetooth.setGoal(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    // A successful set carries no values (null), so only the event constant tells
                    // the caller which goal was stored.
                    callback.onSuccess(event, null);
                }

            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, event);
            }
        }, type, value, timeout, AppConfig.macAddress);
    }

    /**
     * Returns var.sportSleepMode unchanged as the only element of the array.
     */
    public void getSportSleepMode(final ResultCallBack callback) {
        bluetooth.getSportSleepMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_SPORT_SLEEP_MODE, new Object[]{var.sportSleepMode});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_SPORT_SLEEP_MODE);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * The counts come back in the order sport, sleep, heart rate, mood, blood pressure.
     * getSportData reads index 0 and getSleepData reads index 1, so this order must stay in step
     * with them.
     */
    public void getAllDataTypeCount(final ResultCallBack callback) {
        bluetooth.getAllDataTypeCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_ALL_SPORT_TYPE_COUNT, new Object[]{var.sportCount, var.sleepCount, var.heartRateCount, var.moodCount, var.bloodPressureCount});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_ALL_SPORT_TYPE_COUNT);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Success carries null values; only the event constant tells the caller what was deleted.
     */
    public void deleteSportData(final ResultCallBack callback) {
        bluetooth.deleteSportData(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_DELETE_SPORT_DATA, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_DELETE_SPORT_DATA);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Two requests run in sequence: the count query, then the fetch, which is passed the sport
     * count. The caller's callback is called at most once, from whichever step ends the chain.
     */
    public void getSportData(final ResultCallBack callback) {
        getAllDataTypeCount(new ResultCallBack() {
            @Override
            public void onSuccess(int cmd, Object[] values) {
                // values[0] is cast to int, so it must be a boxed Integer or the cast throws
                // ClassCastException. Missing values or a count of zero end the chain without a
                // fetch.
                if (values != null && values.length > 0 && (int) values[0] > 0) {
                    bluetooth.getSportData(new IBluetoothResultCallback() {
                        @Override
                        public void onSuccess(String address) {
                            BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                            if (callback != null && var != null) {
                                // Starts empty, so a fetch that returns no records still gives the
                                // caller a one-element array holding an empty list.
                                List btDataList = new LinkedList<>();
                                if (var.sportBTDataList != null && var.sportBTDataList.size() > 0) {
                                    // Converts the records stored on the BluetoothVar into the
                                    // list handed to the caller.
                                    btDataList = ModelConverter.toSportDataList((List) var.sportBTDataList);
                                }
                                callback.onSuccess(ResultCallBack.TYPE_GET_SPORT_DATA, new Object[]{btDataList});
                            }
                        }

                        @Override
                        public void onFail(String address) {
                            notifyFail(callback, ResultCallBack.TYPE_GET_SPORT_DATA);

                        }
                    }, (int) values[0], timeout, AppConfig.macAddress);
                } else {
                    // A zero count is reported as success with null values, not as a failure.
                    // Callers must check for null before indexing, unlike the fetched case above,
                    // which always sends an array.
                    if (callback != null) {
                        callback.onSuccess(ResultCallBack.TYPE_GET_SPORT_DATA, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                // A failed count query is reported under TYPE_GET_SPORT_DATA. errCode, which
                // notifyFail set to TYPE_GET_ALL_SPORT_TYPE_COUNT, is dropped, so the caller never
                // sees the count event.
                notifyFail(callback, ResultCallBack.TYPE_GET_SPORT_DATA);
            }
        });
    }

    /**
     * Success carries null values, reported as TYPE_DELETE_SLEEP_DATA.
     */
    public void deleteSleepData(final ResultCallBack callback) {
        bluetooth.deleteSleepData(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_DELETE_SLEEP_DATA, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_DELETE_SLEEP_DATA);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Works like getSportData but uses the sleep count at index 1 of the count result and passes
     * it to the sleep fetch.
     */
    public void getSleepData(final ResultCallBack callback) {
        getAllDataTypeCount(new ResultCallBack() {
            @Override
            public void onSuccess(int cmd, Object[] values) {
                // length > 1 is needed because index 1 is read. For example, a result {5, 0, ...}
                // ends here with null values, even though sport records exist.
                if (values != null && values.length > 1 && (int) values[1] > 0) {
                    bluetooth.getSleepData(new IBluetoothResultCallback() {
                        @Override
                        public void onSuccess(String address) {
                            BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                            if (callback != null && var != null) {
                                List btDataList = new LinkedList<>();
                                if (var.sleepBTDataList != null && var.sleepBTDataList.size() > 0) {
                                    // A non-empty list is replaced by the converted sleep records.
                                    // Otherwise the empty list from above is sent.
                                    btDataList = ModelConverter.toSleepDataList(var.sleepBTDataList);
                                }
                                callback.onSuccess(ResultCallBack.TYPE_GET_SLEEP_DATA, new Object[]{btDataList});
                            }
                        }

                        @Override
                        public void onFail(String address) {
                            notifyFail(callback, ResultCallBack.TYPE_GET_SLEEP_DATA);

                        }
                    }, (int) values[1], timeout, AppConfig.macAddress);
                } else {
                    // No sleep records means success with null values, not an empty list.
                    if (callback != null) {
                        callback.onSuccess(ResultCallBack.TYPE_GET_SLEEP_DATA, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                notifyFail(callback, ResultCallBack.TYPE_GET_SLEEP_DATA);
            }
        });
    }

    /**
     * A separate count request, because getAllDataTypeCount has no real-time entry among its five
     * counts.
     */
    public void getRealTimeSportDataCount(final ResultCallBack callback) {
        bluetooth.getRealTimeSportDataCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA_COUNT, new Object[]{var.realTimeSportCount});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA_COUNT);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Success carries null values, reported as TYPE_DELETE_REAL_TIME_SPORT_DATA.
     */
    public void deleteRealTimeSportTime(final ResultCallBack callback) {
        bluetooth.deleteRealTimeSportTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_DELETE_REAL_TIME_SPORT_DATA, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_DELETE_REAL_TIME_SPORT_DATA);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Chains getRealTimeSportDataCount, whose single value at index 0 is the real-time count, with
     * the real-time fetch below.
     */
    public void getRealTimeSportData(final ResultCallBack callback) {
        getRealTimeSportDataCount(new ResultCallBack() {
            @Override
            public void onSuccess(int cmd, Object[] values) {
                if (values != null && values.length > 0 && (int) values[0] > 0) {
                    // The fetch is bluetooth.getRealTimeSportTime, passed the count from the first
                    // step.
                    bluetooth.getRealTimeSportTime(new IBluetoothResultCallback() {
                        @Override
                        public void onSuccess(String address) {
                            BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                            if (callback != null && var != null) {
                                List realTimeSportDataList = new LinkedList<>();
                                if (var.realTimeSportBTDataList != null && var.realTimeSportBTDataList.size() > 0) {
                                    realTimeSportDataList = ModelConverter.toRealTimeSportDataList(var.realTimeSportBTDataList);
                                }
                                callback.onSuccess(ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA, new Object[]{realTimeSportDataList});
                            }
                        }

                        @Override
                        public void onFail(String address) {
                            notifyFail(callback, ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA);

                        }
                    }, (int) values[0], timeout, AppConfig.macAddress);
                } else {
                    // A zero real-time count ends the chain as success with null values.
                    if (callback != null) {
                        callback.onSuccess(ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                notifyFail(callback, ResultCallBack.TYPE_GET_REAL_TIME_SPORT_DATA);
            }
        });
    }

    /**
     * Returns bed hour, bed minute, awake hour, awake minute and remind cycle. This matches
     * setAutoSleep's parameter order, so a result can be passed back position by position.
     */
    public void getAutoSleep(final ResultCallBack callback) {
        bluetooth.getAutoSleep(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_AUTO_SLEEP, new Object[]{var.bedTimeHour, var.bedTimeMin, var.awakeTimeHour, var.awakeTimeMin, var.remindSleepCycle});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_AUTO_SLEEP);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * All five values are sent as given; this method checks no ranges.
     */
    public void setAutoSleep(final ResultCallBack callback, int bedTimeHour, int bedTimeMin, int awakeTimerHour, int awakeTimerMin, int remindSleepCycle) {
        bluetooth.setAutoSleep(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_SET_AUTO_SLEEP, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_SET_AUTO_SLEEP);

            }
        }, bedTimeHour, bedTimeMin, awakeTimerHour, awakeTimerMin, remindSleepCycle, timeout, AppConfig.macAddress);
    }

    /**
     * Reads var.heartRateCount, the same field getAllDataTypeCount puts at index 2, but through
     * its own request.
     */
    public void getHeartRateCount(final ResultCallBack callback) {
        bluetooth.getHeartRateCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_TOTAL_HEART_RATE_COUNT, new Object[]{var.heartRateCount});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_TOTAL_HEART_RATE_COUNT);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Success carries null values, reported as TYPE_DELETE_HEART_RATE_DATA.
     */
    public void deleteHeartRateData(final ResultCallBack callback) {
        bluetooth.deleteHeartRateData(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_DELETE_HEART_RATE_DATA, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_DELETE_HEART_RATE_DATA);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * Chains getHeartRateCount, not getAllDataTypeCount, so only one count request is sent before
     * the heart-rate fetch.
     */
    public void getHeartRateData(final ResultCallBack callback) {
        getHeartRateCount(new ResultCallBack() {
            @Override
            public void onSuccess(int cmd, Object[] values) {
                // Index 0 is the heart-rate count, the only value getHeartRateCount returns.
                if (values != null && values.length > 0 && (int) values[0] > 0) {
                    bluetooth.getHeartRateData(new IBluetoothResultCallback() {
                        @Override
                        public void onSuccess(String address) {
                            BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                            if (callback != null && var != null) {
                                List heartRateDataList = new LinkedList<>();
                                if (var.heartRateBTDataList != null && var.heartRateBTDataList.size() > 0) {
                                    heartRateDataList = ModelConverter.toHeartRateDataList(var.heartRateBTDataList);
                                }
                                callback.onSuccess(ResultCallBack.TYPE_GET_HEART_RATE_DATA, new Object[]{heartRateDataList});
                            }
                        }

                        @Override
                        public void onFail(String address) {
                            notifyFail(callback, ResultCallBack.TYPE_GET_HEART_RATE_DATA);

                        }
                    }, (int) values[0], timeout, AppConfig.macAddress);
                } else {
                    // Zero heart-rate records means success with null values.
                    if (callback != null) {
                        callback.onSuccess(ResultCallBack.TYPE_GET_HEART_RATE_DATA, null);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                notifyFail(callback, ResultCallBack.TYPE_GET_HEART_RATE_DATA);
            }
        });
    }

    /**
     * Returns var.heartRateFrequency as is, as the only element.
     */
    public void getAutoHeartRateFrequency(final ResultCallBack callback) {
        bluetooth.getAutoHeartRateFrequency(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_AUTO_HEART_RATE_FREQUENCY, new Object[]{var.heartRateFrequency});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_AUTO_HEART_RATE_FREQUENCY);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * The frequency is sent as given.
     */
    public void setAutoHeartRateFrequency(final ResultCallBack callback, int heartRateFrequency) {
        bluetooth.setAutoHeartRateFrequency(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_SET_AUTO_HEART_RATE_FREQUENCY, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_SET_AUTO_HEART_RATE_FREQUENCY);

            }
        }, heartRateFrequency, timeout, AppConfig.macAddress);
    }


    /**
     * The result is {switch, max, min}. The switch is turned into 1 or 0, so an enabled alarm with
     * a 120 max and 50 min gives {1, 120, 50}. The setter takes min before max, so the array can't
     * be passed back in the same order.
     */
    public void getHeartRateAlarmThreshold(final ResultCallBack callback) {
        bluetooth.getHeartRateAlarmThreshold(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_HEART_RATE_ALARM_THRESHOLD, new Object[]{var.heartRateAlarmSwitch ? 1 : 0, var.heartRateMaxValue, var.heartRateMinValue});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_HEART_RATE_ALARM_THRESHOLD);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * The arguments come in the order switch, min, max; MBluetooth puts max before min in the frame.
     */
    public void setHeartRateAlarmThreshold(final ResultCallBack callback, int alarmSwitch, int heartRateMin, int heartRateMax) {
        bluetooth.setHeartRateAlarmThreshold(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_SET_HEART_RATE_ALARM_THRESHOLD, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_SET_HEART_RATE_ALARM_THRESHOLD);

            }
        }, alarmSwitch, heartRateMin, heartRateMax, timeout, AppConfig.macAddress);
    }

    /**
     * Returns eight values: switch as 1 or 0, cycle, interval, start hour, start minute, end hour,
     * end minute, step. This is the setter's order, except the setter wants the switch as a
     * boolean.
     */
    public void getInactivityAlert(final ResultCallBack callback) {
        bluetooth.getInactivityAlert(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_INACTIVITY_ALERT, new Object[]{var.inactivityAlertSwitch ? 1 : 0, var.inactivityAlertCycle,
                            var.inactivityAlertInterval, var.inactivityAlertStartHour, var.inactivityAlertStartMin, var.inactivityAlertEndHour, var.inactivityAlertEndMin, var.inactivityAlertStep});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_INACTIVITY_ALERT);

            }
        }, timeout, AppConfig.macAddress);
    }

    public void setInactivityAlert(final ResultCallBack callback, boolean alertSwitch, int alertCycle, int alertInterval, int alertStartHour, int alertStartMin, int alertEndHour, int alertEndMin, int alertStep) {
        // The boolean switch is turned into 1 or 0 when the request is sent. All other values go
        // through as given.
        bluetooth.setInactivityAlert(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_SET_INACTIVITY_ALERT, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_SET_INACTIVITY_ALERT);

            }
        }, alertSwitch ? 1 : 0, alertCycle, alertInterval, alertStartHour, alertStartMin, alertEndHour, alertEndMin, alertStep, timeout, AppConfig.macAddress);
    }

    /**
     * Returns var.caloriesType unchanged as the only element.
     */
    public void getCaloriesType(final ResultCallBack callback) {
        bluetooth.getCaloriesType(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_GET_CALORIES_TYPE, new Object[]{var.caloriesType});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_GET_CALORIES_TYPE);

            }
        }, timeout, AppConfig.macAddress);
    }

    public void setCaloriesType(final ResultCallBack callback, boolean calorieType) {
        // The boolean is passed through unchanged, unlike setInactivityAlert, which turns its
        // switch into 1 or 0 here.
        bluetooth.setCaloriesType(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callback != null && var != null) {
                    callback.onSuccess(ResultCallBack.TYPE_SET_CALORIES_TYPE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callback, ResultCallBack.TYPE_SET_CALORIES_TYPE);

            }
        }, calorieType, timeout, AppConfig.macAddress);
    }
}
