/*
 * Single-instance OTA entry point that turns the three PMOtaCall requests into calls on
 * OtaUpgrader, choosing between its file-based and byte-array-based start methods. Every request
 * wraps the caller's progress callback with relay, which adapts it to the Bluetooth SDK's callback
 * type of the same name and accepts a null caller. update first collects the non-empty auxiliary
 * paths and reports failure at once when nothing is given. The other two requests pass their
 * arguments through unchanged.
 */
package cn.selnorex.ota.implement;

import android.text.TextUtils;

import cn.selnorex.bluetooth.ota.OtaUpgrader;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.interfaces.PMOtaCall;
import cn.selnorex.ota.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * OTA 升级: 经 OtaUpgrader (蓝牙 SDK 的连接与 OTA 服务) 发送升级文件或数据, 报告进度, 最大值与结果
 */
public enum MOta implements PMOtaCall
{
    /**
     * Enum singleton: one shared instance with no fields, so no state is kept between requests.
     */
    INSTANCE;

    private static final String TAG = "MOta";

    @Override
    public void update(String mac, String otaUpdateFile, String bleFwVer, String nortaFontFile1, String nortaFontFile2,
                       String nortaFontFile3, String otaConfigFile, IUpdateProgressCallBack progressCallBack)
    {
        // 字库与配置文件先发, 固件最后
        List<String> files = new ArrayList<>();
        // Array order sets the send order: the three font files, then the config file. Null or
        // empty paths are dropped; for example font1 set, font2 empty, font3 null and config set
        // give [font1, config].
        for (String path : new String[]{nortaFontFile1, nortaFontFile2, nortaFontFile3, otaConfigFile})
        {
            if (!TextUtils.isEmpty(path))
            {
                files.add(path);
            }
        }
        LogUtil.i(TAG, "update " + mac + " version " + bleFwVer + " firmware " + otaUpdateFile + " files " + files);
        // With no auxiliary file and no firmware there is nothing to send, so the caller gets a
        // single failed result and OtaUpgrader is never called.
        if (files.isEmpty() && TextUtils.isEmpty(otaUpdateFile))
        {
            if (progressCallBack != null)
            {
                progressCallBack.updateResult(false);
            }
            return;
        }
        // The collected files fill the file-array slot and the firmware path fills the last string
        // slot, the one updateApollo fills with nortaFontFile2. The name, version and first font
        // slots get null, and bleFwVer is only logged.
        OtaUpgrader.INSTANCE.startUpgradeByChips(mac, null, null, files.toArray(new String[0]), null, otaUpdateFile,
                relay(progressCallBack));
    }

    @Override
    public void updateApollo(String mac, String bleName, String bleFwVer, String[] otaFiles, String nortaFontFile1,
                             String nortaFontFile2, IUpdateProgressCallBack progressCallBack)
    {
        LogUtil.i(TAG, "updateApollo " + mac);
        // Arguments pass through in the same order. Unlike update, empty paths are not filtered
        // and nothing is checked before the upgrade starts.
        OtaUpgrader.INSTANCE.startUpgradeByChips(mac, bleName, bleFwVer, otaFiles, nortaFontFile1, nortaFontFile2,
                relay(progressCallBack));
    }

    @Override
    public void updateImage(String mac, byte[] newImg, byte[] nortaFontFile1, byte[] nortaFontFile2,
                            IUpdateProgressCallBack progressCallBack)
    {
        LogUtil.i(TAG, "updateImage " + mac);
        // The byte arrays go to OtaUpgrader's data-based start with no length or null check here.
        OtaUpgrader.INSTANCE.startUpgradeByData(mac, newImg, nortaFontFile1, nortaFontFile2, relay(progressCallBack));
    }

    /**
     * Adapter from the SDK's callback to this library's callback. Each event is forwarded
     * unchanged. With a null callBack, progress and max are dropped, while the result is still
     * logged.
     */
    private static cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack relay(final IUpdateProgressCallBack callBack)
    {
        return new cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack()
        {
            @Override
            public void curUpdateProgress(int progress)
            {
                if (callBack != null)
                {
                    callBack.curUpdateProgress(progress);
                }
            }

            @Override
            public void curUpdateMax(int max)
            {
                if (callBack != null)
                {
                    callBack.curUpdateMax(max);
                }
            }

            @Override
            public void updateResult(boolean isSuccess)
            {
                LogUtil.i(TAG, "result " + isSuccess);
                if (callBack != null)
                {
                    callBack.updateResult(isSuccess);
                }
            }
        };
    }
}
