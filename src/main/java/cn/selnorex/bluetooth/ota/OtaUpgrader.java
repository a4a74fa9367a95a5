/*
 * Drives an OTA upgrade through a single enum instance. Both entry points have OtaCommandBuilder
 * build the upgrade commands, from file paths or from raw byte arrays. They then register this
 * instance on the default EventBus, look up the DeviceConnection for the mac in
 * BluetoothLeService.connectionMap and hand it to OtaCommandBuilder.startUpgrade. While
 * registered, incoming data and write callbacks are parsed by OtaCommandBuilder, and a disconnect
 * or timeout ends the upgrade as failed. finishUpgrade reports through the one stored callback and
 * unregisters, so a new start replaces the callback of any upgrade still running.
 */
package cn.selnorex.bluetooth.ota;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothEvent;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 : ota升级工具(根据芯片序列或者升级文件数据内容生成升级命令,并监听设备的写回调和回复解析升级结果)
 */

public enum OtaUpgrader {
    INSTANCE;
    private String logTag = OtaUpgrader.class.getSimpleName();
    /**
     * Shared by every entry point and overwritten at each start; finishUpgrade reads it but never
     * clears it.
     */
    private IUpdateProgressCallBack iUpdateProgressCallBack;

    /**
     * 开启ota升级
     *
     * @param mac                     : 蓝牙设备的mac地址
     * @param touchChip               : 触摸芯片升级路径
     * @param heartRateChip           : 心率芯片升级路径
     * @param galleryChips            : 图库升级路径
     * @param language                : 语言升级路径
     * @param apolloChip              : apollo芯片升级路径
     * @param iUpdateProgressCallBack : 升级结果回调
     */
    public void startUpgradeByChips(String mac, String touchChip, String heartRateChip,
                                    String[] galleryChips, String language,
                                    String apolloChip, IUpdateProgressCallBack iUpdateProgressCallBack) {
        // 添加升级需要升级的芯片和升级目录
        List<String> upgradePaths = new LinkedList<>();
        String chipInfo = "Apollo系列升级，要升级的芯片有 :";
        // A non-empty language path replaces every other chip, which is then ignored. Otherwise
        // paths are queued in the order touch, heart rate, gallery in array order, then Apollo;
        // touch plus two gallery images gives [touch, g1, g2].
        if (TextUtils.isEmpty(language)) {
            // 触摸芯片
            if (!TextUtils.isEmpty(touchChip)) {
                chipInfo += " 触摸芯片";
                upgradePaths.add(touchChip);
            }

            // 心率芯片
            if (!TextUtils.isEmpty(heartRateChip)) {
                chipInfo += " 心率";
                upgradePaths.add(heartRateChip);
            }

            // 图片库芯片
            if (null != galleryChips && galleryChips.length > 0) {
                chipInfo += " 图库(" + galleryChips.length + "张)";
                // Gallery entries are added without the emptiness check applied to the other
                // paths.
                for (String path : galleryChips) {
                    upgradePaths.add(path);
                }
            }

            // apollo芯片
            if (!TextUtils.isEmpty(apolloChip)) {
                chipInfo += " Apollo";
                upgradePaths.add(apolloChip);
            }
        } else {
            chipInfo = "Apollo系列升级，要升级的芯片有 :";
            chipInfo += " 语言";
            upgradePaths.add(language);
        }

        // With nothing to upgrade the callback receives false.
        if (upgradePaths.size() == 0) {
            // The callback is stored first so finishUpgrade can report false to it; unregistering
            // is a no-op here because nothing was registered.
            this.iUpdateProgressCallBack = iUpdateProgressCallBack;
            finishUpgrade(false);
            return;
        }

        Logger.info(logTag, chipInfo);
        // ota升级
        startUpgradeByCommands(mac, upgradePaths, iUpdateProgressCallBack);
    }

    /**
     * 根据bin文件字节数组升级
     */
    public void startUpgradeByData(String mac, byte[] dataChip, byte[] jpgChip, byte[] languageChip,
                                   IUpdateProgressCallBack iUpdateProgressCallBack) {
        // Storing the callback before any check lets every failure branch below report through it.
        // With an empty mac the || short-circuits, so no data commands are built.
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;

        // 判断mac地址和要升级的数据
        if (TextUtils.isEmpty(mac)
                || !OtaCommandBuilder.INSTANCE.buildDataCommands(dataChip, jpgChip, languageChip)) {
            Logger.info(logTag, "mac为空 或 生成升级命令失败");
            finishUpgrade(false);
            return;
        }

        // 监听回调
        setEventBusRegistered(true);
        // 获取设备连接
        DeviceConnection deviceConnection = BluetoothLeService.connectionMap.get(mac);
        // Registration has already happened, so a missing connection still goes through
        // finishUpgrade, which unregisters again.
        if (null == deviceConnection) {
            finishUpgrade(false);
            return;
        }

        // ota升级
        OtaCommandBuilder.INSTANCE.startUpgrade(deviceConnection, iUpdateProgressCallBack);
    }

    /**
     * 开启ota升级
     */
    private void startUpgradeByCommands(String mac, List<String> upgradePaths, IUpdateProgressCallBack iUpdateProgressCallBack) {
        // Same sequence as startUpgradeByData, but it builds the commands from the path list; it
        // is reached only with a non-empty list.
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;

        // 判断mac地址和要升级的路径或路径集合
        if (TextUtils.isEmpty(mac)
                || !OtaCommandBuilder.INSTANCE.buildPathCommands(upgradePaths)) {
            Logger.info(logTag, "mac为空 或 生成升级命令失败");
            finishUpgrade(false);
            return;
        }

        // 监听回调
        setEventBusRegistered(true);
        // 获取设备连接
        DeviceConnection deviceConnection = BluetoothLeService.connectionMap.get(mac);
        if (null == deviceConnection) {
            finishUpgrade(false);
            return;
        }

        // ota升级
        OtaCommandBuilder.INSTANCE.startUpgrade(deviceConnection, iUpdateProgressCallBack);
    }

    /******************************************************************************************************************/
    /*=================================================蓝牙回调处理=====================================================*/
    /******************************************************************************************************************/

    /**
     * 处理post事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMessageHandle(BluetoothEvent bluetoothEvent) {
        // EventBus calls this on the Android main thread, and only while this instance is
        // registered.
        if (null == bluetoothEvent
                || TextUtils.isEmpty(bluetoothEvent.action)) {
            return;
        }
        switch (bluetoothEvent.action) {
            case BluetoothEvent.ACTION_DATA_1531_AVAILABLE:
                Logger.debug(logTag, "----------------------蓝牙消息 : 接收到数据(" + bluetoothEvent.action + ")-----------------------------");
                //结果解析
                handleOtaResult(OtaCommandBuilder.INSTANCE.parseResponse(bluetoothEvent.data));
                break;
            case BluetoothEvent.ACTION_DATA_1532_SEND_CALLBACK:
                Logger.info(logTag, "----------------------蓝牙消息 : 写回调(" + bluetoothEvent.action + ")-----------------------------");
                //结果解析
                handleOtaResult(OtaCommandBuilder.INSTANCE.parseResponse(null));
                break;
            case BluetoothEvent.ACTION_GATT_DISCONNECTED:
                Logger.debug(logTag, "----------------------蓝牙消息 : 断开连接(" + bluetoothEvent.action + ")-----------------------------");
                // A disconnect or timeout fails the upgrade whatever progress has been made.
                finishUpgrade(false);
                break;
            case BluetoothEvent.ACTION_GATT_TIMEOUT:
                Logger.debug(logTag, "----------------------蓝牙消息 : 超时(" + bluetoothEvent.action + ")-----------------------------");
                finishUpgrade(false);
                break;
            default:
                break;
        }
    }

    /**
     * 处理升级结果
     */
    private void handleOtaResult(int result) {
        // Any result other than RESULT_SUCCESS or RESULT_FAILURE is ignored, leaving the upgrade
        // in progress and the subscriber registered.
        switch (result) {
            case OtaCommandBuilder.RESULT_SUCCESS:
                finishUpgrade(true);
                break;
            case OtaCommandBuilder.RESULT_FAILURE:
                finishUpgrade(false);
                break;

        }
    }

    /**
     * 结束升级
     */
    private void finishUpgrade(boolean success) {
        Logger.info(logTag, "OTA升级结果:" + success + " iUpdateProgressCallBack : " + (null != iUpdateProgressCallBack));
        if (null != iUpdateProgressCallBack) {
            iUpdateProgressCallBack.updateResult(success);
        }
        // Unregistering stops further bluetooth events from reaching handleOtaResult for this
        // upgrade.
        setEventBusRegistered(false);
    }

    /**
     * isRegistered is checked first, so repeated calls with the same flag do nothing; EventBus
     * rejects registering the same subscriber twice.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered && EventBus.getDefault().isRegistered(this)) {
            return;
        }
        if (!registered && !EventBus.getDefault().isRegistered(this)) {
            return;
        }
        if (registered) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

}
