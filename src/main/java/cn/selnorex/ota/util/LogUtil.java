/*
 * Static logger that keeps one sink in a field. init replaces the sink, and i drops messages while
 * it is null, so logging before init is silent.
 */
package cn.selnorex.ota.util;

import cn.selnorex.ota.interfaces.ILogPrintfCall;

/**
 * OTA 库日志: 交给 init 传入的输出, 未设置时不输出
 */
public class LogUtil
{
    private static ILogPrintfCall logPrintfCall;

    public static void init(ILogPrintfCall call)
    {
        logPrintfCall = call;
    }

    public static void i(String tag, String content)
    {
        if (logPrintfCall != null)
        {
            logPrintfCall.iPrintf(tag, content);
        }
    }
}
