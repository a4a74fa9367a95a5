/*
 * Logging sink with four levels, each taking a tag and a text; LogUtil.i forwards its messages to
 * iPrintf.
 */
package cn.selnorex.ota.interfaces;

/**
 * OTA 库的日志输出, 由调用方实现
 */
public interface ILogPrintfCall
{
    void iPrintf(String tag, String content);

    void wPrintf(String tag, String content);

    void ePrintf(String tag, String content);

    void vPrintf(String tag, String content);
}
