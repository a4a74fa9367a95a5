/*
 * Progress listener: MOta.relay forwards the SDK's max, progress and final result here.
 */
package cn.selnorex.ota.interfaces;

/**
 * 升级进度回调
 */
public interface IUpdateProgressCallBack
{
    void curUpdateProgress(int progress);

    void curUpdateMax(int max);

    void updateResult(boolean isSuccess);
}
