/*
 * Handler for remote-control actions raised by RemoteControlSend.dispatch, with one method per
 * frame tag and any arguments already decoded from the frame payload.
 */
package cn.selnorex.bluetooth.interfaces;

/**
 * 手表发起的遥控命令 (音乐, 音量, 拍照, 找手机, 来电, 回复, 传感器...)
 */
public interface IRemoteControlCommand
{
    void checkMusicStatus();

    void setPhoneNextSong();

    void setPhonePreSong();

    void setPhonePlay();

    void setPhonePause();

    void startTakePhoto();

    void endTakePhoto();

    void startFindPhone();

    void endFindPhone();

    void setPhoneVolumes(int volume);

    void setPhoneVolumesIncrease();

    void setPhoneVolumesReduce();

    void setIncomeCallResponse(int state);

    /**
     * dispatch passes the connection's mac string as the last argument.
     */
    void sendReply(int state, String msg, int pkg, byte contentType, int msgType, Object data);

    void sendReplyContent(int state, int pkg, String str);

    /**
     * dispatch passes the full frame, header included, not only the payload.
     */
    void getThreeAxesSensorData(byte[] data);

    void uploadNFCData(byte[] data);

    void getSOSSignal(long state);

    void rectifyHour();

    void rectifyMin();

    void controlAVI(boolean state);

    void deviceActiveResponse(int responseType, int value);
}
