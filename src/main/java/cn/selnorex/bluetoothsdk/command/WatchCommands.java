/*
 * Wraps a device command layer for a Bluetooth watch behind one enum singleton with a
 * callback-based method per setting or action. Most methods send one command to the device at
 * AppConfig.macAddress with the shared timeout, then look up the cached BluetoothVar for the
 * replying MAC and pass the relevant fields to the caller's ResultCallBack as an Object array.
 * Each operation has a fixed event number that is used for both success and failure, so callers
 * tell results apart by that number. Some methods chain several commands: the time-surface setters
 * read all settings and write them back with one field changed, the bright-screen-time calls fall
 * back from the extended command to the older one, and the watch-face setters query, write
 * settings and then stream an image with progress events.
 */
package cn.selnorex.bluetoothsdk.command;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.codec.BitmapUtils;
import cn.selnorex.bluetoothsdk.codec.BleDataUtils;
import cn.selnorex.bluetoothsdk.codec.DebugLog;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.CustomizeWatchFaceExData;
import cn.selnorex.ota.util.OtaUtil;

import java.io.File;

/**
 * Enum singleton holding the one transport and timeout that every command shares.
 * AppConfig.macAddress is read at each call, not stored, so commands go to whatever address it
 * holds at that moment.
 */
public enum WatchCommands {
    INSTANCE;

    /**
     * Passed unchanged as the wait limit to each device command below, including both attempts of
     * the fallback pairs, so a fallback can take up to twice this long.
     */
    int timeout;
    /**
     * Used both to send commands and to read results: device callbacks carry only the MAC, so
     * handlers fetch reply values from getBluetoothVarByMAC on this object.
     */
    PMBluetoothCall bluetooth;

    /**
     * Every command is sent with a reply timeout of 2 seconds.
     */
    private WatchCommands() {
        // Bound once when the enum constant is created; methods never replace it.
        bluetooth = MBluetooth.INSTANCE;
        timeout = 2;
    }

    /**
     * 获取手表ID
     *
     * @param callback 结果的回调
     */
    public void getWatchId(final ResultCallBack callback) {
        // Reply values arrive through the per-MAC cache, not the callback. If the cache has no
        // entry for the MAC, the caller gets neither onSuccess nor onFail for this request.
        bluetooth.getWatchID(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    // Event 100 carries a single element, the cached watch ID.
                    callback.onSuccess(100, new Object[]{var.watchID});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 100);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 获取固件版本
     *
     * @param callback 结果的回调
     */
    public void getDeviceVersion(final ResultCallBack callback) {
        // Reports var.softVersion under event 101; the extended variant below reads the same field
        // but reports event 102, so callers must pick by event number.
        bluetooth.getDeviceVersion(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(101, new Object[]{var.softVersion});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 101);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 获取固件版本ex
     *
     * @param callback 结果的回调
     */
    public void getDeviceVersionEx(final ResultCallBack callback) {
        // Same result slot as getDeviceVersion, issued through the extended device command.
        bluetooth.getDeviceVersionEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(102, new Object[]{var.softVersion});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 102);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 获取设备信息
     *
     * @param callback 结果的回调
     */
    public void getDeviceInfo(final ResultCallBack callback) {
        // Event 103 with one element, the cached deviceInfo object as the device layer filled it.
        bluetooth.getDeviceInfo(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(103, new Object[]{var.deviceInfo});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 103);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 获取时间
     *
     * @param callback 结果的回调
     */
    public void getDateTime(final ResultCallBack callback) {
        // Event 104 returns the cached dateTime as one element; its type and layout come from the
        // device layer.
        bluetooth.getDateTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(104, new Object[]{var.dateTime});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 104);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置时间
     *
     * @param callback 结果的回调
     */
    public void setDateTime(final ResultCallBack callback, int year, int month, int day, int hour, int minute, int second, int app1, int app2, int app3, int app4) {
        // The 0 after the second fills the sub-second byte of the frame.
        bluetooth.setDateTime(new IBluetoothResultCallback() {
            // Arguments are passed through in order: date, time, the fixed sub-second value, then
            // app1 to app4, then timeout and MAC.
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    // Event 105 carries no data; success only confirms the device accepted the new
                    // time.
                    callback.onSuccess(105, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 105);
            }
        }, year, month, day, hour, minute, second, 0, app1, app2, app3, app4, timeout, AppConfig.macAddress);
    }

    /**
     * 获取表盘设置
     *
     * @param callback 结果的回调
     */
    public void getTimeSurfaceSetting(final ResultCallBack callback) {
        // Reads all eight time-surface fields in one reply; the four single-field setters below
        // start with this call to get the current values.
        bluetooth.getTimeSurfaceSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    // Slot order is fixed and the setters below read slots by index (0 date, 1
                    // time, 2 battery, 3 lunar, 4 screen, 5 background, 6 sport data, 7 username),
                    // so reordering here breaks them.
                    Object[] data = new Object[8];
                    data[0] = var.dateFormat;
                    data[1] = var.timeFormat;
                    data[2] = var.batteryShow;
                    data[3] = var.lunarFormat;
                    data[4] = var.screenFormat;
                    data[5] = var.backgroundStyle;
                    data[6] = var.sportDataShow;
                    data[7] = var.usernameFormat;
                    callback.onSuccess(106, data);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 106);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置表盘设置
     *
     * @param callback 结果的回调
     */
    public void setTimeSurfaceSetting(final ResultCallBack callback, final int event, int dateFormat, int timeFormat, int batteryShow, int lunarFormat, int screenFormat, int backgroundStyle, int sportDataShow, int usernameFormat) {
        // All eight fields must be sent together, so changing one requires knowing the rest. The
        // event argument lets each wrapper report its own code (108 to 111) for both success and
        // failure instead of a shared one.
        bluetooth.setTimeSurfaceSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(event, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, event);
            }
        }, dateFormat, timeFormat, batteryShow, lunarFormat, screenFormat, backgroundStyle, sportDataShow, usernameFormat, timeout, AppConfig.macAddress);
    }

    /**
     * 设置日期格式
     */
    public void setDateFormat(final ResultCallBack callback, final int dataFormat) {
        // Two round trips: read the current settings, then write them back with only the date slot
        // replaced. The read's own event (106) is dropped and a failed read is reported as 108,
        // the same code as a failed write.
        getTimeSurfaceSetting(new ResultCallBack() {
            @Override
            public void onSuccess(int event, Object[] data) {
                // Each (int) cast unboxes an Object slot; a slot that does not hold an Integer
                // throws ClassCastException inside the device callback. Example: current data
                // {0,1,1,0,0,2,1,0} with dataFormat 3 writes {3,1,1,0,0,2,1,0}.
                setTimeSurfaceSetting(callback, 108, dataFormat, (int) data[1], (int) data[2], (int) data[3], (int) data[4], (int) data[5], (int) data[6], (int) data[7]);
            }

            @Override
            public void onFail(int event) {
                notifyFail(callback, 108);
            }
        });
    }

    /**
     * 设置时间显示格式
     */
    public void setTimeFormat(final ResultCallBack callback, final int timeFormat, final int backgroundStyle) {
        // Replaces two slots at once, time format (1) and background style (5), keeping the other
        // six as read.
        getTimeSurfaceSetting(new ResultCallBack() {
            @Override
            public void onSuccess(int event, Object[] data) {
                // Example: data {0,1,1,0,0,2,1,0}, timeFormat 0, backgroundStyle 4 writes
                // {0,0,1,0,0,4,1,0} under event 109.
                setTimeSurfaceSetting(callback, 109, (int) data[0], timeFormat, (int) data[2], (int) data[3], (int) data[4], backgroundStyle, (int) data[6], (int) data[7]);
            }

            @Override
            public void onFail(int event) {
                notifyFail(callback, 109);
            }
        });
    }

    /**
     * 设置屏幕显示格式
     */
    public void setScreenFormat(final ResultCallBack callback, final int screenFormat, final int backgroundStyle) {
        // Replaces screen format (slot 4) and background style (slot 5) together; success and
        // failure both report 110.
        getTimeSurfaceSetting(new ResultCallBack() {
            @Override
            public void onSuccess(int event, Object[] data) {
                // Slots 0 to 3, 6 and 7 are written back exactly as read.
                setTimeSurfaceSetting(callback, 110, (int) data[0], (int) data[1], (int) data[2], (int) data[3], screenFormat, backgroundStyle, (int) data[6], (int) data[7]);
            }

            @Override
            public void onFail(int event) {
                notifyFail(callback, 110);
            }
        });
    }

    /**
     * 设置电池电量显示
     */
    public void setBatteryShow(final ResultCallBack callback, final int battery) {
        // Also read-modify-write under event 111. The new value goes into the battery slot (2) and
        // the other slots are read back unchanged.
        getTimeSurfaceSetting(new ResultCallBack() {
            @Override
            public void onSuccess(int event, Object[] data) {
                setTimeSurfaceSetting(callback, 111, (int) data[0], (int) data[1], battery, (int) data[3], (int) data[4], (int) data[5], (int) data[6], (int) data[7]);
            }

            @Override
            public void onFail(int event) {
                // A failed read is reported as 111, indistinguishable from a failed write.
                notifyFail(callback, 111);
            }
        });
    }

    /**
     * 获取屏幕亮度
     */
    public void getScreenBrightness(final ResultCallBack callback) {
        // Event 114 returns the cached screenBrightness as one element.
        bluetooth.getScreenBrightness(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(114, new Object[]{var.screenBrightness});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 114);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置屏幕亮度
     */
    public void setScreenBrightness(final ResultCallBack callback, int brightness) {
        // Event 115 has no data; the brightness value is passed to the device as given, without
        // range checks here.
        bluetooth.setScreenBrightness(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(115, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 115);
            }
        }, brightness, timeout, AppConfig.macAddress);
    }

    /**
     * 获取电池电量
     */
    public void getBatteryPower(final ResultCallBack callback) {
        // Event 116 returns the cached batteryPower as one element.
        bluetooth.getBatteryPower(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(116, new Object[]{var.batteryPower});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 116);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 获取音量
     */
    public void getVolume(final ResultCallBack callback) {
        // Event 117 returns the cached volume as one element.
        bluetooth.getVolume(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(117, new Object[]{var.volume});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 117);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置音量
     */
    public void setVolume(final ResultCallBack callback, int vol) {
        // Reports event 609, outside the 100 to 174 range the other commands use.
        bluetooth.setVolume(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                // Unlike most setters, success is reported without checking the per-MAC cache, so
                // it fires even when no BluetoothVar exists for the MAC.
                if (callback != null) {
                    callback.onSuccess(609, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 609);
            }
        }, vol, timeout, AppConfig.macAddress);
    }

    /**
     * 获取震动设置
     */
    public void getShockMode(final ResultCallBack callback) {
        // Reads all ten vibration switches in one reply, while setShockMode changes one kind per
        // call.
        bluetooth.getShockMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    // Slot order: anti, clock, call, missed call, SMS, social, email, calendar,
                    // sedentary, low power; callers index by these positions.
                    Object[] data = new Object[10];
                    data[0] = var.antiShock;
                    data[1] = var.clockShock;
                    data[2] = var.callShock;
                    data[3] = var.missCallShock;
                    data[4] = var.smsShock;
                    data[5] = var.socialShock;
                    data[6] = var.emailShock;
                    data[7] = var.calendarShock;
                    data[8] = var.sedentaryShock;
                    data[9] = var.lowPowerShock;
                    callback.onSuccess(119, data);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 119);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置震动设置
     */
    public void setShockMode(final ResultCallBack callback, int type, int mode) {
        // Sets one vibration kind (type) to one mode per command; success does not consult the
        // cache.
        bluetooth.setShockMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                if (callback != null) {
                    callback.onSuccess(120, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 120);
            }
        }, type, mode, timeout, AppConfig.macAddress);
    }

    /**
     * 获取语言
     */
    public void getLanguage(final ResultCallBack callback) {
        // Event 121 returns the cached language as one element.
        bluetooth.getLanguage(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(121, new Object[]{var.language});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 121);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置语言
     */
    public void setLanguage(final ResultCallBack callback, String language) {
        // The language is sent as a String; event 122 carries no data.
        bluetooth.setLanguage(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(122, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 122);
            }
        }, language, timeout, AppConfig.macAddress);
    }

    /**
     * 获取统一切换设置
     */
    public void getUnit(final ResultCallBack callback) {
        // Event 123 returns the cached unit setting as one element.
        bluetooth.getUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(123, new Object[]{var.unit});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 123);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置统一切换设置
     */
    public void setUnit(final ResultCallBack callback, int unit) {
        // Event 124 has no data; the unit value is passed through unchanged.
        bluetooth.setUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(124, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 124);
            }
        }, unit, timeout, AppConfig.macAddress);
    }

    /**
     * 恢复出厂设置
     */
    public void restoreFactory(final ResultCallBack callback) {
        // Event 125 has no data; success only means the device acknowledged the command.
        bluetooth.restoreFactory(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(125, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 125);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 进入升级模式
     */
    public void enterUpdateMode(final ResultCallBack callback) {
        // Plain form of the update-mode command with no file information; the two variants below
        // pass address data computed from files and also report 126.
        bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(126, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 126);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 进入升级模式
     */
    public void enterUpdateModeWithFiles(final ResultCallBack callback, String dataPath, String fontPath, String textPath) {
        // getAddressSectorCount is called on each of the three paths before any command is sent;
        // each result must be at least five bytes long or the arraycopy calls below throw
        // IndexOutOfBoundsException.
        byte[] dataByte = OtaUtil.getAddressSectorCount(dataPath);
        byte[] fontByte = OtaUtil.getAddressSectorCount(fontPath);
        byte[] textByte = OtaUtil.getAddressSectorCount(textPath);
        // The first five bytes of each result are copied into their own array, and the byte at
        // index 4 is also passed separately after it.
        byte[] dataAddressByte = new byte[5];
        byte[] fontAddressByte = new byte[5];
        byte[] textAddressByte = new byte[5];
        System.arraycopy(dataByte, 0, dataAddressByte, 0, dataAddressByte.length);
        System.arraycopy(fontByte, 0, fontAddressByte, 0, fontAddressByte.length);
        System.arraycopy(textByte, 0, textAddressByte, 0, textAddressByte.length);
        // The device call takes the pairs in text, data, font order, not the data, font, text
        // order of this method's parameters.
        bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(126, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 126);
            }
        }, textAddressByte, textByte[4], dataAddressByte, dataByte[4], fontAddressByte, fontByte[4], timeout, AppConfig.macAddress);
    }

    /**
     * 进入升级模式
     */
    public void enterUpdateModeFromFile(final ResultCallBack callback, String bin) {
        // The path is checked first: an empty string or a missing file reports onFail(126) at
        // once, without contacting the device.
        if (!TextUtils.isEmpty(bin) && new File(bin).exists()) {
            byte[] b = OtaUtil.getAddressSectorCount(bin);
            // This variant copies only the first four bytes of the getAddressSectorCount result
            // and sends no separate count byte.
            byte[] addressByte = new byte[4];
            System.arraycopy(b, 0, addressByte, 0, addressByte.length);
            bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
                @Override
                public void onSuccess(String mac) {
                    BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                    if (callback != null && var != null) {
                        callback.onSuccess(126, null);
                    }
                }

                @Override
                public void onFail(String mac) {
                    notifyFail(callback, 126);
                }
            }, addressByte, timeout, AppConfig.macAddress);
        } else {
            // Calls onFail directly with its own null check, with the same effect as notifyFail.
            if (callback != null) {
                callback.onFail(126);
            }
        }
    }

    /**
     * 获取震动强度
     */
    public void getShockStrength(final ResultCallBack callback) {
        // Event 127 returns the cached shockStrength as one element.
        bluetooth.getShockStrength(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(127, new Object[]{var.shockStrength});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 127);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置震动强度
     */
    public void setShockStrength(final ResultCallBack callback, int shockStrength) {
        // Event 128 has no data; the strength value is sent as given.
        bluetooth.setShockStrength(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(128, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 128);
            }
        }, shockStrength, timeout, AppConfig.macAddress);
    }

    /**
     * 获取工作模式
     */
    public void getWorkMode(final ResultCallBack callback) {
        // Event 129 returns the cached workMode as one element.
        bluetooth.getWorkMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(129, new Object[]{var.workMode});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 129);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置工作模式
     */
    public void setWorkMode(final ResultCallBack callback, int workMode) {
        // Event 130; success does not consult the cache.
        bluetooth.setWorkMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                if (callback != null) {
                    callback.onSuccess(130, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 130);
            }
        }, workMode, timeout, AppConfig.macAddress);
    }


    /**
     * 获取熄屏时间
     */
    public void getBrightScreenTime(final ResultCallBack callback) {
        // Tries the extended command first and falls back to the older one only when it fails.
        // Both paths read the same cached field and report 131, so callers cannot tell which
        // command answered.
        bluetooth.getBrightScreenTimeEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(131, new Object[]{var.brightScreenTime});
                }
            }

            @Override
            public void onFail(String mac) {
                // Only if this second attempt also fails does the caller get onFail(131), after up
                // to two timeouts.
                bluetooth.getBrightScreenTime(new IBluetoothResultCallback() {
                    @Override
                    public void onSuccess(String mac) {
                        BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                        if (callback != null && var != null) {
                            callback.onSuccess(131, new Object[]{var.brightScreenTime});
                        }
                    }

                    @Override
                    public void onFail(String mac) {
                        notifyFail(callback, 131);
                    }
                }, timeout, AppConfig.macAddress);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置熄屏时间
     */
    public void setBrightScreenTimeEx(final ResultCallBack callback, final int brightScreenTime) {
        // Same fallback as the getter: extended write first, then the older write with the same
        // value, both reporting 132.
        bluetooth.setBrightScreenTimeEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(132, null);
                }
            }

            @Override
            public void onFail(String mac) {
                bluetooth.setBrightScreenTime(new IBluetoothResultCallback() {
                    @Override
                    public void onSuccess(String mac) {
                        // In the fallback path, success is reported without checking the per-MAC
                        // cache, unlike the extended path above.
                        if (callback != null) {
                            callback.onSuccess(132, null);
                        }
                    }

                    @Override
                    public void onFail(String mac) {
                        notifyFail(callback, 132);
                    }
                }, brightScreenTime, timeout, AppConfig.macAddress);
            }
        }, brightScreenTime, timeout, AppConfig.macAddress);
    }

    /**
     * Extended counterpart of getCustomizeWatchFaceCRCAndId: both fill var.watchFaceCRCOrIdArray,
     * but this one reports 166 instead of 162.
     */
    public void getCustomizeWatchFaceCRCAndIdEx(final ResultCallBack callback) {
        bluetooth.getCustomizeWatchFaceCRCAndIDEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(166, new Object[]{var.watchFaceCRCOrIdArray});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 166);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * The face index is packed into four bytes by BleDataUtils before sending; event 167 returns
     * the OTA address the device reports for that index.
     */
    public void getCustomizeWatchFaceAddressEx(final ResultCallBack callback, int index) {
        byte[] indexBytes = BleDataUtils.intToBytesWithLength(index, 4);
        bluetooth.getCustomizeWatchFaceAddressEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(167, new Object[]{var.watchFaceOTAAddress});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 167);
            }
        }, indexBytes, timeout, AppConfig.macAddress);
    }

    /**
     * Selects the event before sending: 169 when delAll is true, 168 otherwise. The index bytes
     * are sent in both cases, and success is reported without checking the cache.
     */
    public void delCustomizeWatchFaceEx(final ResultCallBack callback, final boolean delAll, int index) {
        int event = delAll ? 169 : 168;
        byte[] indexBytes = BleDataUtils.intToBytesWithLength(index, 4);
        bluetooth.delCustomizeWatchFaceEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                if (callback != null) {
                    callback.onSuccess(event, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, event);
            }
        }, delAll, indexBytes, timeout, AppConfig.macAddress);
    }

    /**
     * Three steps: ask the device for the OTA address of this index, write the face settings,
     * then, if the address is usable, stream the image. Progress, maximum and outcome arrive as
     * success events 171, 172 and 173.
     */
    public void setCustomizeWatchFaceEx(final ResultCallBack callback, int index, String binPath, final CustomizeWatchFaceExData exData) {
        // The image is built from the file before any device command, and a missing MAC is also
        // rejected here, both reported as onFail(170).
        final byte[] bin = BitmapUtils.buildOtaImageWithHeader(binPath, 360, 210);
        if (bin == null || TextUtils.isEmpty(AppConfig.macAddress)) {
            notifyFail(callback, 170);
            return;
        }
        // The same four index bytes are used as the address-query argument, as the settings-write
        // argument and as the first four trailer bytes of the image transfer.
        final byte[] address = BleDataUtils.intToBytesWithLength(index, 4);
        // Converted once, before the first command, and reused in the settings write after the
        // address reply.
        final CustomizeWatchFaceBT bluetoothData = ModelConverter.toCustomizeWatchFaceBT(exData);
        bluetooth.getCustomizeWatchFaceAddressEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                final BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                // If the cache has no entry after the address reply, no settings are written and
                // the caller is not notified.
                if (var != null) {
                    // 0xFFFFFFFF 表示没有可用的 OTA 地址
                    boolean isOta = var.watchFaceOTAAddress != 0xFFFFFFFFL;
                    DebugLog.logInfo("testOTA", "isOTA : " + isOta + " address : " + var.watchFaceOTAAddress);
                    bluetooth.setCustomizeWatchFaceEx(new IBluetoothResultCallback() {
                        @Override
                        public void onSuccess(String mac) {
                            if (callback != null) {
                                // When the device reports no usable OTA address, the settings
                                // write alone completes the operation and success 170 is sent
                                // without an image.
                                if (!isOta) {
                                    callback.onSuccess(170, null);
                                } else {
                                    // The long address is narrowed to int before packing; the low
                                    // 32 bits are kept, so for example 0x80000000 becomes a
                                    // negative int with the same bit pattern.
                                    byte[] bleAddress = BleDataUtils.intToBytesWithLength((int) var.watchFaceOTAAddress, 4);
                                    // Trailer layout: bytes 0 to 3 are the index bytes and bytes 4
                                    // to 7 are the ASCII bytes of "FACE".
                                    byte[] bleEnd = new byte[8];
                                    byte[] fileName = null;
                                    // UTF-8 is a charset every Java platform must support, so the
                                    // catch is not reached in practice and fileName is set.
                                    try {
                                        fileName = "FACE".getBytes("utf-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    System.arraycopy(address, 0, bleEnd, 0, address.length);
                                    // The length check matches the 4 bytes of "FACE"; if it
                                    // failed, no transfer would start and the caller would get no
                                    // further event.
                                    if (fileName != null && fileName.length == 4) {
                                        System.arraycopy(fileName, 0, bleEnd, 4, fileName.length);
                                        DebugLog.logInfo("testOTA", "--- address : " + BleDataUtils.bytesToHexString(bleAddress));
                                        DebugLog.logInfo("testOTA", "--- bin : " + bin.length);
                                        DebugLog.logInfo("testOTA", "--- end : " + BleDataUtils.bytesToHexString(bleEnd));
                                        // Streams the built image to the OTA address. These
                                        // listeners use callback without re-checking because the
                                        // enclosing branch already ensured it is non-null.
                                        bluetooth.updateImage(AppConfig.macAddress, bleAddress, bin, bleEnd, new IUpdateProgressCallBack() {
                                            @Override
                                            public void curUpdateProgress(int progress) {
                                                callback.onSuccess(171, new Object[]{progress});
                                            }

                                            @Override
                                            public void curUpdateMax(int max) {
                                                callback.onSuccess(172, new Object[]{max});
                                            }

                                            @Override
                                            public void updateResult(boolean isSuccess) {
                                                // A failed transfer arrives here as event 173 with
                                                // false, through onSuccess, not through onFail.
                                                callback.onSuccess(173, new Object[]{isSuccess});
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(String mac) {
                            // A rejected settings write stops the flow before any image is sent.
                            notifyFail(callback, 170);
                        }
                    }, address, bluetoothData, timeout, AppConfig.macAddress);
                }
            }

            @Override
            public void onFail(String mac) {
                // Failure of the initial address query is also reported as 170.
                notifyFail(callback, 170);
            }
        }, address, timeout, AppConfig.macAddress);
    }

    /**
     * 获取自定义表盘CRC和ID
     */
    public void getCustomizeWatchFaceCRCAndId(final ResultCallBack callback) {
        // Event 162 returns var.watchFaceCRCOrIdArray as one element, however the device layer
        // filled it.
        bluetooth.getCustomizeWatchFaceCRCAndID(new IBluetoothResultCallback() {

            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(162, new Object[]{var.watchFaceCRCOrIdArray});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 162);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 删除自定义表盘
     */
    public void delCustomizeWatchFaceByPath(final ResultCallBack callback, String binPath) {
        // Identifies the face by the CRC16 of the image rebuilt from the file at 240 by 180.
        // setCustomizeWatchFace derives its default CRC the same way from 240 by customizeWidth,
        // so the values line up when the same file, a width of 180 and a negative crcOrId were
        // used at upload.
        final byte[] bin = BitmapUtils.buildOtaImage(binPath, 240, 180);
        if (bin == null) {
            notifyFail(callback, 163);
            return;
        }
        // The CRC is computed locally; only the CRC bytes, not the image, are sent to the device.
        byte[] crc = OtaUtil.crc16(bin);
        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(163, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 163);
            }
        }, crc, timeout, AppConfig.macAddress);
    }

    /**
     * Uses the same device call as the CRC-based delete, with the address packed into four bytes,
     * and reports the same event 163, so callers cannot tell the two deletes apart by event.
     */
    public void delCustomizeWatchFaceByAddress(final ResultCallBack callback, int address) {
        byte[] addressBytes = BleDataUtils.intToBytesWithLength(address, 4);
        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(163, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 163);
            }
        }, addressBytes, timeout, AppConfig.macAddress);
    }

    /**
     * 删除所有自定义表盘
     */
    public void delAllCustomizeWatchFaces(final ResultCallBack callback) {
        // Passes null in the slot the other two deletes fill with CRC or address bytes, and
        // reports 164 instead of 163.
        byte[] encPin = null;
        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(164, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 164);
            }
        }, encPin, timeout, AppConfig.macAddress);
    }

    /**
     * 设置自定义表盘
     */
    public void setCustomizeWatchFace(final ResultCallBack callback, final String name, int crcOrId, String binPath, final int customizeWidth, final byte[] backgroundColor, final byte[] otherColor, final byte[] hourColor,
                                      final byte[] minuteColor, final byte[] secondColor, final int timeFormatParam, final byte[] criticalPointColorParam, final boolean useBottom, final byte[] stepsColorParam, final byte[] caloriesColorParam, final byte[] customImgIdParam) {
        // An image that cannot be built or an empty name fails at once with onFail(165) before any
        // device command.
        final byte[] bin = BitmapUtils.buildOtaImage(binPath, 240, customizeWidth);
        if (bin == null || TextUtils.isEmpty(name)) {
            notifyFail(callback, 165);
            return;
        }
        // A negative crcOrId selects the CRC16 of the built image; otherwise the given id is
        // packed into two bytes. Example: crcOrId -1 uses crc16(bin), crcOrId 7 uses the two-byte
        // form of 7.
        final byte[] crc = crcOrId < 0 ? OtaUtil.crc16(bin) : BleDataUtils.intToBytesWithLength(crcOrId, 2);
        // First asks the device about this CRC, which fills watchFaceNumber and
        // watchFaceOTAAddress in the cache used by the later steps.
        bluetooth.getCustomizeWatchFace(new IBluetoothResultCallback() {
                                            @Override
                                            public void onSuccess(String mac) {
                                                final BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                                                // With no cache entry after the query, nothing
                                                // further is sent and the caller is not notified.
                                                if (var != null) {
                                                    IBluetoothResultCallback listener = new IBluetoothResultCallback() {
                                                        @Override
                                                        public void onSuccess(String mac) {
                                                            // A face number of 0 means the settings write
                                                            // completes the operation with event 165 and no
                                                            // image is sent.
                                                            if (callback != null && var.watchFaceNumber == 0) {
                                                                callback.onSuccess(165, null);
                                                            } else {
                                                                byte[] bleAddress = BleDataUtils.intToBytesWithLength((int) var.watchFaceOTAAddress, 4);
                                                                // Trailer layout: the CRC bytes at the start, the
                                                                // face number at index 2, then the five ASCII bytes
                                                                // of "UFACE" at indexes 3 to 7.
                                                                byte[] bleEnd = new byte[8];
                                                                byte[] fileName = null;
                                                                try {
                                                                    fileName = "UFACE".getBytes("utf-8");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                System.arraycopy(crc, 0, bleEnd, 0, crc.length);
                                                                // Written after the CRC copy, so with a two-byte
                                                                // CRC, byte 2 holds only the face number.
                                                                bleEnd[2] = (byte) var.watchFaceNumber;
                                                                if (fileName != null && fileName.length == 5) {
                                                                    System.arraycopy(fileName, 0, bleEnd, 3, fileName.length);
                                                                    // Sends the image through FirmwareUpdater using the
                                                                    // non-empty name checked above, instead of the
                                                                    // direct transfer used by setCustomizeWatchFaceEx,
                                                                    // and reports the same progress events 171 to 173.
                                                                    FirmwareUpdater.INSTANCE.updateImageByScan(name, bleAddress, bin, bleEnd, new cn.selnorex.ota.interfaces.IUpdateProgressCallBack() {
                                                                        @Override
                                                                        public void curUpdateProgress(int progress) {
                                                                            if (callback != null) {
                                                                                callback.onSuccess(171, new Object[]{progress});
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void curUpdateMax(int max) {
                                                                            if (callback != null) {
                                                                                callback.onSuccess(172, new Object[]{max});
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void updateResult(boolean isSuccess) {
                                                                            if (callback != null) {
                                                                                // As in the extended flow, a failed transfer is
                                                                                // reported through onSuccess with event 173 and
                                                                                // false, not through onFail.
                                                                                callback.onSuccess(173, new Object[]{isSuccess});
                                                                            }

                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String mac) {
                                                            notifyFail(callback, 165);
                                                        }
                                                    };
                                                    // The settings write happens before any image
                                                    // transfer; its second argument is true exactly when
                                                    // the device reported a non-zero face number.
                                                    bluetooth.setCustomizeWatchFace(listener, var.watchFaceNumber != 0,
                                                            crc,
                                                            backgroundColor, otherColor, hourColor, minuteColor, secondColor,
                                                            timeFormatParam,
                                                            criticalPointColorParam, useBottom, stepsColorParam, caloriesColorParam, customImgIdParam,
                                                            timeout, AppConfig.macAddress);
                                                }
                                            }

                                            @Override
                                            public void onFail(String mac) {
                                                // Failure of the initial CRC query is also reported
                                                // as 165.
                                                notifyFail(callback, 165);
                                            }
                                        }

                , crc, timeout, AppConfig.macAddress);
    }

    /**
     * 获取清醒时间
     */
    public void getSnoozeTime(final ResultCallBack callback) {
        // Event 148 returns the cached snoozeTime as one element.
        bluetooth.getSnoozeTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(148, new Object[]{var.snoozeTime});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 148);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置清醒时间
     */
    public void setSnoozeTime(final ResultCallBack callback, int snoozeTime) {
        // Event 149 has no data; the value is passed through unchanged.
        bluetooth.setSnoozeTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(149, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 149);
            }
        }, snoozeTime, timeout, AppConfig.macAddress);
    }


    /**
     * 获取勿扰模式
     */
    public void getDoNotDisturb(final ResultCallBack callback) {
        // Five slots: switch, start hour, start minute, end hour, end minute, in that order.
        bluetooth.getDoNotDisturb(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    Object[] data = new Object[5];
                    data[0] = var.doNotDisturbSwitch;
                    data[1] = var.doNotDisturbStartHour;
                    data[2] = var.doNotDisturbStartMin;
                    data[3] = var.doNotDisturbEndHour;
                    data[4] = var.doNotDisturbEndMin;
                    callback.onSuccess(150, data);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 150);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置勿扰模式
     */
    public void setDoNotDisturb(final ResultCallBack callback, boolean open, int sHour, int sMin, int eHour, int eMin) {
        // Sends the switch and both times in the same order getDoNotDisturb returns them; event
        // 151 has no data.
        bluetooth.setDoNotDisturb(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(151, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 151);
            }
        }, open, sHour, sMin, eHour, eMin, timeout, AppConfig.macAddress);
    }

    /**
     * 获取关机模式
     */
    public void getPowerOffMode(final ResultCallBack callback) {
        // Event 152 returns the cached powerOffMode as one element.
        bluetooth.getPowerOffMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(152, new Object[]{var.powerOffMode});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 152);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置关机模式
     */
    public void setPowerOffMode(final ResultCallBack callback, int mode) {
        // Event 153 has no data; the mode value is sent as given.
        bluetooth.setPowerOffMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(153, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 153);
            }
        }, mode, timeout, AppConfig.macAddress);
    }


    /**
     * 获取时区
     */
    public void getTimeZone(final ResultCallBack callback) {
        // Event 154 carries two elements, the cached timezone and then cityCountry.
        bluetooth.getTimeZone(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(154, new Object[]{var.timezone, var.cityCountry});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 154);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置时区
     */
    public void setTimeZone(final ResultCallBack callback, int symbol, int hour, int minute, String district) {
        // Sends sign, hours and minutes of the offset, plus a district string; event 155 has no
        // data.
        bluetooth.setTimeZone(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(155, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 155);
            }
        }, symbol, hour, minute, district, timeout, AppConfig.macAddress);
    }


    /**
     * 获取信息显示内容字体大小
     */
    public void getNotificationsTextSize(final ResultCallBack callback) {
        // Event 156 returns the cached notificationsTextSize as one element.
        bluetooth.getNotificationsTextSize(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(156, new Object[]{var.notificationsTextSize});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 156);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置信息显示内容字体大小
     */
    public void setNotificationsTextSize(final ResultCallBack callback, int val) {
        // Event 157 has no data; the size value is passed through unchanged.
        bluetooth.setNotificationsTextSize(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(157, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 157);
            }
        }, val, timeout, AppConfig.macAddress);
    }

    /**
     * 直接发送开关指令，不等待设备应答
     */
    public void setTrackingEnabled(final ResultCallBack callback, boolean enable) {
        // Sends a fixed seven-byte frame through BluetoothController, with only the sixth byte
        // chosen by enable, instead of going through the command layer and AppConfig.macAddress.
        BluetoothController.INSTANCE.sendCustomLeaf(new byte[]{(byte) 0x6f, (byte) 0x95, (byte) 0x71, (byte) 0x01, (byte)
                0x00, enable ? (byte) 0x01 : (byte) 0x00, (byte) 0x8f}, true);
        // Success 137 is reported right after sending, without waiting for a reply, and there is
        // no failure path. The same event code is used by controlDevice type 3.
        if (callback != null) {
            callback.onSuccess(137, null);
        }
    }

    /**
     * 获取设备控制状态
     */
    public void getControlDeviceStatus(final ResultCallBack callback, final int type) {
        // Only type 0 is mapped (to event 142). Any other type returns before sending anything,
        // and the caller receives no callback at all.
        int successCode;
        switch (type) {
            case 0:
                successCode = 142;
                break;
            default:
                return;
        }
        bluetooth.getControlDeviceStatus(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                // The type test repeats the guard above, so for the accepted type it always holds.
                if (callback != null && var != null && type == 0) {
                    callback.onSuccess(successCode, new Object[]{var.trackingStatus});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, successCode);
            }
        }, type, timeout, AppConfig.macAddress);
    }

    /**
     * 控制设备
     */
    public void controlDevice(final ResultCallBack callback, final int type) {
        // Maps each action type to its event code: 0 to 5 give 134 to 139, 7 gives 140, 8 gives
        // 141, 9 and 10 both give 143, 11 gives 174. Type 6 and any other value return without
        // sending or calling back. Example: type 7 reports 140.
        int successCode;
        switch (type) {
            case 0:
                successCode = 134;
                break;
            case 1:
                successCode = 135;
                break;
            case 2:
                successCode = 136;
                break;
            case 3:
                successCode = 137;
                break;
            case 4:
                successCode = 138;
                break;
            case 5:
                successCode = 139;
                break;
            case 7:
                successCode = 140;
                break;
            case 8:
                successCode = 141;
                break;
            case 9:
                successCode = 143;
                break;
            case 10:
                successCode = 143;
                break;
            case 11:
                successCode = 174;
                break;
            default:
                return;
        }
        // The same event code is used for success and failure of the mapped type.
        bluetooth.controlDevice(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(successCode, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, successCode);
            }
        }, type, timeout, AppConfig.macAddress);
    }

    /**
     * 获取指针模式
     */
    public void getAnalogMode(final ResultCallBack callback) {
        // Event 158 carries two elements: the cached analog mode type, then the scale flag.
        bluetooth.getAnalogMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(158,
                            new Object[]{var.analogModeType, var.analogModeScale});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 158);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置指针模式
     */
    public void setAnalogMode(final ResultCallBack callback, int type, boolean scale) {
        // Sends the mode type and the scale flag; event 159 has no data.
        bluetooth.setAnalogMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(159, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 159);
            }
        }, type, scale, timeout, AppConfig.macAddress);
    }

    /**
     * 获取天气设置
     */
    public void getWeatherSetting(final ResultCallBack callback) {
        // Event 160 returns the cached weatherValue as one element.
        bluetooth.getWeatherSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(160, new Object[]{var.weatherValue});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 160);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置天气设置
     */
    public void setWeatherSetting(final ResultCallBack callback, int timerMode) {
        // A constant 0 is sent before timerMode, so only the timer mode comes from the caller;
        // event 161 has no data.
        bluetooth.setWeatherSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(161, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 161);
            }
        }, 0, timerMode, timeout, AppConfig.macAddress);
    }

    /**
     * 获取特殊应用显示设置
     */
    public void getSpecificApplicationUnit(final ResultCallBack callback) {
        // Event 146 carries three elements in this order: application type, unit type, value.
        bluetooth.getSpecificApplicationUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(146,
                            new Object[]{var.specificApplicationType, var.specificUnitType, var.specificApplicationValue});
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 146);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置特殊应用显示设置
     */
    public void setSpecificApplicationUnit(final ResultCallBack callback, int appType, int unitType, int time) {
        // Sends appType, unitType and time in the order the getter returns them; event 147 has no
        // data.
        bluetooth.setSpecificApplicationUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(mac);
                if (callback != null && var != null) {
                    callback.onSuccess(147, null);
                }
            }

            @Override
            public void onFail(String mac) {
                notifyFail(callback, 147);
            }
        }, appType, unitType, time, timeout, AppConfig.macAddress);
    }

    /**
     * Null-tolerant failure reporting shared by most failure paths; a null callback makes the
     * failure silent.
     */
    private void notifyFail(final ResultCallBack callback, int event) {
        if (callback != null) {
            callback.onFail(event);
        }
    }
}
