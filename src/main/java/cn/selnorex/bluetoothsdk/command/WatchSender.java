/*
 * Sends watch commands through the shared Bluetooth library and turns its per-MAC success and
 * failure replies into ResultCallBack events with fixed event codes. Every command targets
 * AppConfig.macAddress, which BluetoothController.connect sets, and carries the same reply
 * timeout. Query results are read back from the BluetoothVar the library keeps for the answering
 * MAC, and nothing is reported when that state is missing. Photos are cut into numbered,
 * CRC-checked packets that are all queued at once; custom replies are read in two steps, first the
 * count, then the list.
 */
package cn.selnorex.bluetoothsdk.command;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.codec.BitmapUtils;
import cn.selnorex.bluetoothsdk.codec.BleDataUtils;
import cn.selnorex.bluetoothsdk.codec.ModelConverter;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.CustomizeReply;

import java.io.File;
import java.util.List;

/**
 * Description: 手环发送数据类.
 */
public enum WatchSender
{
    /**
     * 单例模式.
     */
    INSTANCE;

    /**
     * The same library singleton that BluetoothController uses, so both share its connection and
     * per-device state.
     */
    private PMBluetoothCall bluetoothCall = MBluetooth.INSTANCE;

    /**
     * The reply timeout in seconds sent with every command; it is package-visible, so same-package
     * code can change it.
     */
    int timeout = 3;

    /**
     * Null-safe failure report used by most failure paths; a null callback makes a command
     * fire-and-forget.
     */
    private void notifyFail(ResultCallBack callback, int event)
    {
        if (callback != null)
        {
            callback.onFail(event);
        }
    }

    /**
     * 发送手环动作保持命令（模式 2）.
     *
     * @param callback callback 结果回调
     */
    public void watchMoveKeepOnce(final ResultCallBack callback)
    {
        // Passes mode 2 with both leading flags false; success and failure are both reported as
        // event 650.
        bluetoothCall.watchMoveKeep(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(650, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, 650);
            }
        }, false, false, 2, timeout, AppConfig.macAddress);
    }

    /**
     * 发送手环动作保持命令（模式 3）.
     *
     * @param callback 结果回调
     */
    public void watchMoveKeepRepeat(final ResultCallBack callback)
    {
        // The same call as watchMoveKeepOnce, but with mode 3 and reported as event 651.
        bluetoothCall.watchMoveKeep(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(651, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, 651);
            }
        }, false, false, 3, timeout, AppConfig.macAddress);
    }

    /**
     * @param callback 结果回调
     */
    public void watchMoveKeepWithFlag(final ResultCallBack callback, boolean isLcdBright, boolean flag)
    {
        // The flag is sent as mode 1 when true and 0 when false, next to the LCD flag; the first
        // argument stays false.
        bluetoothCall.watchMoveKeep(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(ResultCallBack.TYPE_SET_HOUR_MOVE_ALWAYS, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_HOUR_MOVE_ALWAYS);
            }
        }, false, isLcdBright, (flag ? 1 : 0), timeout, AppConfig.macAddress);
    }

    /**
     * 发送手环单次动作命令.
     *
     * @param callback 结果回调
     */
    public void watchMoveOneShot(final ResultCallBack callback, boolean light, int result)
    {
        // The result value is passed through unchanged; the leading false is what separates this
        // call from watchMoveOneInverted.
        bluetoothCall.watchMoveOne(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(ResultCallBack.TYPE_SET_HOUR_MOVE_ONE, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_HOUR_MOVE_ONE);

            }
        }, false, light, result, timeout, AppConfig.macAddress);
    }

    /**
     * 发送手环动作保持命令（翻转）.
     *
     * @param callback 结果回调
     */
    public void watchMoveKeepInverted(final ResultCallBack callback, boolean light, boolean result)
    {
        // The first argument is true, unlike the other keep commands; result true becomes mode 1
        // and false becomes mode 0.
        bluetoothCall.watchMoveKeep(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(ResultCallBack.TYPE_SET_MINUTE_MOVE_ALWAYS, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_MINUTE_MOVE_ALWAYS);

            }
        }, true, light, (result ? 1 : 0), timeout, AppConfig.macAddress);
    }

    /**
     * 发送手环单次动作命令（翻转）.
     */
    public void watchMoveOneInverted(final ResultCallBack callback, boolean light, int result)
    {
        // The same as watchMoveOneShot except for the leading true and the event type reported.
        bluetoothCall.watchMoveOne(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(ResultCallBack.TYPE_SET_MINUTE_MOVE_ONE, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_MINUTE_MOVE_ONE);

            }
        }, true, light, result, timeout, AppConfig.macAddress);
    }

    /**
     * 设置机器的时间.
     *
     * @param callback callback 结果回调
     * @param year     年
     * @param month    月
     * @param day      日
     * @param hour     小时
     * @param minute   分钟
     */
    public void setMachineTiming(final ResultCallBack callback, int year, int month, int day, int hour, int minute)
    {
        // Fields go out as given, with no range check here on month, day, hour or minute.
        bluetoothCall.machineTiming(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                if (callback != null) callback.onSuccess(ResultCallBack.TYPE_DEVICE_POINTER_TIMING, null);
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_DEVICE_POINTER_TIMING);

            }
        }, year, month, day, hour, minute, timeout, AppConfig.macAddress);
    }

    /**
     * 发送歌曲名.
     */
    public void sendSongTitle(boolean isSong, String title)
    {
        // No callback is taken, so the caller cannot learn whether the watch received the title.
        bluetoothCall.sendSongName(isSong, title, timeout, AppConfig.macAddress);
    }

    /**
     * Bytes of image data per photo packet; also used to count the packets reported to the
     * callback.
     */
    private int photoChunkSize = 240;

    /**
     * 发送图片资源 文件为bmp格式.
     *
     * @param callback   callback 结果回调
     * @param photoUrl 图片路径地址
     */
    public void sendPhoto(final ResultCallBack callback, final String photoUrl)
    {
        File file = new File(photoUrl);
        // The format is judged only by the path containing ".bmp", not by the file contents. A
        // failure here is reported at once, before any packet is sent.
        if (TextUtils.isEmpty(photoUrl) || !file.exists() || !photoUrl.contains(".bmp"))
        {
            if (callback != null) callback.onFail(ResultCallBack.TYPE_SEND_PHOTO_FAIL);
            return;
        }
        try
        {
            // The image is decoded at 240 by 240 and converted to RGB565 bytes before it is split.
            Bitmap bitmap = BitmapUtils.decodeThumbnail(photoUrl, 240, 240);
            final byte[] bitmapArray = BitmapUtils.toRgb565ScreenBytes(bitmap);
            int i = 0;
            int j = 0;
            // 按分包大小逐包发送
            while (i < bitmapArray.length)
            {
                // Each packet is photoChunkSize bytes except the last, which takes the remainder:
                // 500 bytes give packets of 240, 240 and 20.
                int packetLen = bitmapArray.length < i + photoChunkSize ? bitmapArray.length - i : photoChunkSize;
                final byte[] subArray = new byte[packetLen];
                System.arraycopy(bitmapArray, i, subArray, 0, subArray.length);
                i += packetLen;
                final int event;
                // This is checked after i has moved past the chunk, so only the last chunk reports
                // 657; every other chunk reports 656.
                if (bitmapArray.length <= i)
                {
                    event = ResultCallBack.TYPE_SEND_PHOTO_SUCCESS;
                }
                else
                {
                    event = ResultCallBack.TYPE_SEND_PHOTO_ING;
                }
                // Packets are numbered from 1 for the callback, while j, counted from 0, goes into
                // the packet itself.
                final int nextIndex = j + 1;
                // Ceiling of length over chunk size: 500 bytes give 500/240 = 2, plus 1 makes 3,
                // while 480 bytes give exactly 2.
                final int callCount = (bitmapArray.length % photoChunkSize == 0 ? bitmapArray.length / photoChunkSize :
                        (bitmapArray.length / photoChunkSize) + 1);
                // The CRC16 covers only this packet's bytes.
                byte[] sumArray = BleDataUtils.crc16(subArray);
                // Each packet goes to the library without waiting for the previous reply, so
                // callbacks report progress as replies arrive. The length argument is the packet
                // size plus 4, and j is sent as a 2-byte index.
                bluetoothCall.sendOTAPhoto(new IBluetoothResultCallback()
                {
                    @Override
                    public void onSuccess(String macAddress)
                    {
                        if (callback != null)
                        {
                            // Reports the packet number and the total, for example {2, 3} for the
                            // second of three packets.
                            callback.onSuccess(event, new Object[]{nextIndex, callCount});
                        }
                    }

                    @Override
                    public void onFail(String macAddress)
                    {
                        // clearSendCommand is called for the device before the failure is
                        // reported.
                        bluetoothCall.clearSendCommand(macAddress);
                        notifyFail(callback, ResultCallBack.TYPE_SEND_PHOTO_FAIL);

                    }
                }, subArray.length + 4, BleDataUtils.intToBytesWithLength(j, 2), subArray, sumArray, timeout, AppConfig.macAddress);
                j++;
            }
        }
        catch (Exception e)
        {
            // Decode or conversion errors fail with 658, as a failed chunk does.
            e.printStackTrace();
            notifyFail(callback, ResultCallBack.TYPE_SEND_PHOTO_FAIL);
        }
    }

    /**
     * 查询图片属性.
     *
     * @param callback callback 结果回调
     */
    public void queryPhotoAttribute(final ResultCallBack callback)
    {
        bluetoothCall.getPhotoAttribute(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                // Date, name and ID come from the library's stored state for the answering MAC.
                BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                if (callback != null && bleVar != null)
                {
                    callback.onSuccess(ResultCallBack.TYPE_GET_PHOTO_ATTRIBUTE, new Object[]{bleVar.photoDateTime, bleVar.photoName, bleVar.photoID});
                }
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_GET_PHOTO_ATTRIBUTE);

            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 设置图片属性.
     *
     * @param callback   callback 结果回调
     * @param xorValue   异或值
     * @param sumValue   累加值
     * @param totalSize  图片大小
     * @param photoName  图片名字
     * @param currentTag 当前图片标识
     */
    public void setPhotoAttribute(final ResultCallBack callback, int xorValue, int sumValue, int totalSize, String photoName, String currentTag)
    {
        bluetoothCall.setPhotoAttribute(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                // Success requires the device state to exist, even though none of it is reported.
                BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                if (callback != null && bleVar != null)
                {
                    callback.onSuccess(ResultCallBack.TYPE_SET_PHOTO_ATTRIBUTE, null);
                }
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_PHOTO_ATTRIBUTE);
            }
        }, xorValue, sumValue, totalSize, photoName, currentTag, timeout, AppConfig.macAddress);
    }

    /**
     * NFC 成功与否.
     *
     * @param state false  失败  true 成功
     */
    public void sendNfcResult(boolean state)
    {
        // Inverted mapping: true (success) sends 0 and false sends 1.
        bluetoothCall.sendNFCDataResult((state == false ? 1 : 0), timeout, AppConfig.macAddress);
    }

    /**
     * 发送SOS是否成功的结果给手环.
     *
     * @param state false 失败 true成功
     */
    public void sendSosResult(boolean state)
    {
        // Same inverted mapping as sendNfcResult.
        bluetoothCall.sendSOSResult((state == false ? 1 : 0), timeout, AppConfig.macAddress);
    }

    /**
     * 查询自定义回复的数量和CRC.
     *
     * @param callback callback 结果回调
     */
    public void queryCustomizeCountCrc(final ResultCallBack callback)
    {
        bluetoothCall.getCustomizeCountCRC(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                if (callback != null && bleVar != null)
                {
                    // Reports the count and then the CRC; queryCustomizeReply relies on the count
                    // coming first.
                    callback.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_COUNT_CRC, new Object[]{bleVar.customizeCount, bleVar.customizeCRC});
                }
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_GET_CUSTOMIZE_COUNT_CRC);
            }
        }, timeout, AppConfig.macAddress);
    }

    /**
     * 查询自定义的回复.
     *
     * @param callback callback 结果回调
     */
    public void queryCustomizeReply(final ResultCallBack callback)
    {
        // Reads the count first because the reply request needs it; a failure at either step is
        // reported as the reply-query event.
        queryCustomizeCountCrc(new ResultCallBack()
        {
            @Override
            public void onSuccess(int event, Object[] params)
            {
                // params[0] is the count from queryCustomizeCountCrc, cast to Integer; the other
                // leading arguments are 0 and null.
                bluetoothCall.getCustomizeReply(new IBluetoothResultCallback()
                {
                    @Override
                    public void onSuccess(String macAddress)
                    {
                        BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                        if (callback != null && bleVar != null)
                        {
                            // Converts the library's stored list into the SDK's CustomizeReply
                            // model.
                            List<CustomizeReply> list = ModelConverter.toCustomizeReplyList(bleVar.customizeList);
                            callback.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY, new Object[]{list});
                        }
                    }

                    @Override
                    public void onFail(String macAddress)
                    {
                        notifyFail(callback, ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY);
                    }
                }, 0, null, (Integer) params[0], timeout, AppConfig.macAddress);
            }

            @Override
            public void onFail(int code)
            {
                notifyFail(callback, ResultCallBack.TYPE_GET_CUSTOMIZE_REPLY);
            }
        });
    }

    /**
     * 设置自定义回复.
     *
     * @param callback callback 结果回调
     */
    public void setCustomizeReply(final ResultCallBack callback, int index, int type, int msgId, String msgContent)
    {
        // For type 0 the caller's msgId is ignored and replaced by the CRC16 of the message text.
        if (type == 0) msgId = BleDataUtils.stringCrc16(msgContent);
        bluetoothCall.setCustomizeReply(new IBluetoothResultCallback()
        {
            @Override
            public void onSuccess(String macAddress)
            {
                BluetoothVar bleVar = bluetoothCall.getBluetoothVarByMAC(macAddress);
                if (callback != null && bleVar != null)
                {
                    callback.onSuccess(ResultCallBack.TYPE_SET_CUSTOMIZE_REPLY, null);
                }
            }

            @Override
            public void onFail(String macAddress)
            {
                notifyFail(callback, ResultCallBack.TYPE_SET_CUSTOMIZE_REPLY);
            }
        }, index, type, msgId, msgContent, timeout, AppConfig.macAddress);
    }

    /**
     * 发送回复的响应给手环.
     *
     * @param id id
     * @param success 响应标志
     */
    public void sendReplyResponse(int id, boolean success)
    {
        // Sent with no callback, so the result is never reported.
        bluetoothCall.sendReplyResponse(id, success, timeout, AppConfig.macAddress);
    }

    /**
     * 发送拍照的响应给手环.
     */
    public void sendTakePhotoResponse()
    {
        // Sent with no callback, like the other responses.
        bluetoothCall.sendTakePhotoResponse(timeout, AppConfig.macAddress);
    }

}
