/*
 * Callback set for remote control started on the watch: one no-argument method per action, with
 * start and end pairs for photo taking and for finding the phone.
 */
package cn.selnorex.bluetoothsdk.interfaces;

/**
 * 手表发起的遥控（音乐、拍照、找手机），由 RemoteControlRouter 转交给调用者
 */
public interface RemoteControlCommand {
    void checkMusicStatus();

    void setPhoneNextSong();

    void setPhonePreSong();

    void setPhonePlay();

    void setPhonePause();

    void startTakePhoto();

    void endTakePhoto();

    void startFindPhone();

    void endFindPhone();
}
