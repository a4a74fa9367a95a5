/*
 * Routes control events from the watch to the app. registerRemoteControl installs one
 * IRemoteControlCommand listener on the Bluetooth layer. Music, camera and find-phone events first
 * call the app's RemoteControlCommand, then report a type code to the matching ResultCallBack.
 * Volume, call-answer, reply, sensor, NFC, SOS and device-active events go only to their
 * callbacks. The setters just store references, and every handler reads the fields when an event
 * arrives. So listeners may be set or replaced before or after registration, and a null field
 * drops that event.
 */
package cn.selnorex.bluetoothsdk.command;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.codec.BleDataUtils;
import cn.selnorex.bluetoothsdk.interfaces.RemoteControlCommand;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

public enum RemoteControlRouter {
    INSTANCE;
    /**
     * Receives the music, photo and find-phone commands before their callbacks fire; none of the
     * other handlers call it.
     */
    private RemoteControlCommand remoteCommand;
    /**
     * Shared by all five music events (status check, next, previous, play, pause), which are told
     * apart by type code.
     */
    private ResultCallBack musicCallback;
    private ResultCallBack takePhotoCallback;
    private ResultCallBack findPhoneCallback;
    private ResultCallBack volumeCallback;
    private ResultCallBack incomeCallCallback;
    private ResultCallBack replyCallback;
    private ResultCallBack nfcCallback;
    private ResultCallBack sosCallback;
    private ResultCallBack sensorCallback;
    /**
     * Set through setDeviceActiveCallback (BluetoothSDK hands it on); deviceActiveResponse results
     * go to it.
     */
    private ResultCallBack deviceActiveCallback;

    public void setRemoteCommand(RemoteControlCommand remoteCommand) {
        this.remoteCommand = remoteCommand;
    }

    public void setMusicCallback(ResultCallBack musicCallback) {
        this.musicCallback = musicCallback;
    }

    public void setTakePhotoCallback(ResultCallBack takePhotoCallback) {
        this.takePhotoCallback = takePhotoCallback;
    }

    public void setFindPhoneCallback(ResultCallBack findPhoneCallback) {
        this.findPhoneCallback = findPhoneCallback;
    }

    public void setVolumeCallback(ResultCallBack volumeCallback) {
        this.volumeCallback = volumeCallback;
    }

    public void setIncomeCallCallback(ResultCallBack incomeCallCallback) {
        this.incomeCallCallback = incomeCallCallback;
    }

    public void setReplyCallback(ResultCallBack replyCallback) {
        this.replyCallback = replyCallback;
    }

    public void setNfcCallback(ResultCallBack nfcCallback) {
        this.nfcCallback = nfcCallback;
    }

    public void setSosCallback(ResultCallBack sosCallback) {
        this.sosCallback = sosCallback;
    }

    public void setSensorCallback(ResultCallBack sensorCallback) {
        this.sensorCallback = sensorCallback;
    }

    public void setDeviceActiveCallback(ResultCallBack deviceActiveCallback) {
        this.deviceActiveCallback = deviceActiveCallback;
    }

    /**
     * Declared after the setters, but as a field initializer it is set when INSTANCE is created,
     * before any method runs.
     */
    private PMBluetoothCall bluetoothCall = MBluetooth.INSTANCE;

    /**
     * Each call hands the Bluetooth layer a new listener object, and all such listeners read the
     * same fields of this instance.
     */
    public void registerRemoteControl(){
        bluetoothCall.registerRemoteControl(new IRemoteControlCommand() {
            @Override
            public void checkMusicStatus() {
                if(remoteCommand != null){
                    remoteCommand.checkMusicStatus();
                }
                // remoteCommand runs first, so the app acts on the command before the callback
                // reports it. The callback gets a null payload.
                if(musicCallback!=null)musicCallback.onSuccess(ResultCallBack.TYPE_DEVICE_CHECK_MUSIC_STATUS,null);
            }

            @Override
            public void setPhoneNextSong() {
                if(remoteCommand != null){
                    remoteCommand.setPhoneNextSong();
                }
                if(musicCallback!=null)musicCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_NEXT_SONG,null);
            }

            @Override
            public void setPhonePreSong() {
                if(remoteCommand != null){
                    remoteCommand.setPhonePreSong();
                }
                if(musicCallback!=null)musicCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_PRE_SONG,null);
            }

            @Override
            public void setPhonePlay() {
                if(remoteCommand != null){
                    remoteCommand.setPhonePlay();
                }
                if(musicCallback!=null)musicCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_PLAY_SONG,null);
            }

            @Override
            public void setPhonePause() {
                if(remoteCommand != null){
                    remoteCommand.setPhonePause();
                }
                if(musicCallback!=null)musicCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_PAUSE_SONG,null);
            }

            @Override
            public void startTakePhoto() {
                if(remoteCommand != null){
                    remoteCommand.startTakePhoto();
                }
                if(takePhotoCallback!=null)takePhotoCallback.onSuccess(ResultCallBack.TYPE_DEVICE_START_TAKE_PHOTO,null);
            }

            @Override
            public void endTakePhoto() {
                if(remoteCommand != null){
                    remoteCommand.endTakePhoto();
                }
                if(takePhotoCallback!=null)takePhotoCallback.onSuccess(ResultCallBack.TYPE_DEVICE_END_TAKE_PHOTO,null);
            }

            @Override
            public void startFindPhone() {
                if(remoteCommand != null){
                    remoteCommand.startFindPhone();
                }
                if(findPhoneCallback!=null)findPhoneCallback.onSuccess(ResultCallBack.TYPE_DEVICE_START_FIND_PHONE,null);
            }

            @Override
            public void endFindPhone() {
                if(remoteCommand != null){
                    remoteCommand.endFindPhone();
                }
                if(findPhoneCallback!=null)findPhoneCallback.onSuccess(ResultCallBack.TYPE_DEVICE_END_FIND_PHONE,null);
            }

            @Override
            public void setPhoneVolumes(int volume) {
                // The absolute volume arrives as the only payload element; the increase and reduce
                // events carry no payload.
                if(volumeCallback!=null)volumeCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_VOLUME,new Object[]{volume});
            }

            @Override
            public void setPhoneVolumesIncrease() {
                if(volumeCallback!=null)volumeCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_VOLUME_INCREASE,null);
            }

            @Override
            public void setPhoneVolumesReduce() {
                if(volumeCallback!=null)volumeCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SET_VOLUME_REDUCE,null);
            }

            @Override
            public void setIncomeCallResponse(int state) {
                // Only state 0 means accept. Every other value, for example 1 or 2, is reported as
                // a rejection.
                int code = state==0 ? ResultCallBack.TYPE_DEVICE_ACCEPT_CALL : ResultCallBack.TYPE_DEVICE_REJECT_CALL;
                if(incomeCallCallback!=null)incomeCallCallback.onSuccess(code,null);

            }

            public void notifyReply(String msg, int pkg, byte contentType, int msgType, String fromName) {

                // Payload order: message, package, content type, message type, sender name.
                if(replyCallback!=null)replyCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SMS_REPLY_DEFAULT,new Object[]{msg,pkg,contentType,msgType,fromName});
            }

            public void notifyReplyContent(int pkg, String str) {

                if(replyCallback!=null)replyCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SMS_REPLY_CUSTOMIZE,new Object[]{pkg,str});
            }

            @Override
            public void sendReply(int state, String msg, int pkg, byte contentType, int msgType, Object data) {
                // Replies are reported only when state is 0. data is cast to String and passed on
                // as the sender name, so a non-String value throws ClassCastException here.
                if(state==0){
                    notifyReply(msg,pkg,contentType,msgType, (String) data);
                }
            }

            @Override
            public void sendReplyContent(int state, int pkg, String str) {
                // Same rule: custom reply text is reported only for state 0, with the package
                // first and the text second.
                if(state==0){
                    notifyReplyContent(pkg,str);
                }
            }

            @Override
            public void getThreeAxesSensorData(byte[] data) {
                // Only 18-byte frames are decoded. Frames of any other length are dropped without
                // a report.
                if(sensorCallback == null || data.length!=18){
                    return;
                }
                // Each value is read from two bytes with bytesToLong, using index pairs 5,6
                // through 15,16. Bytes 0 to 4 and 17 are not read. The next step treats each
                // result as an unsigned 16-bit number.
                int X = (int) BleDataUtils.bytesToLong(data,5,6);
                int Y = (int) BleDataUtils.bytesToLong(data,7,8);
                int Z = (int) BleDataUtils.bytesToLong(data,9,10);
                int Gx = (int) BleDataUtils.bytesToLong(data,11,12);
                int Gy = (int) BleDataUtils.bytesToLong(data,13,14);
                int Gz = (int) BleDataUtils.bytesToLong(data,15,16);

                // Converts each unsigned 16-bit value to signed two's complement. For example,
                // 65535 becomes 65535 - 65536 = -1, 32768 becomes -32768, and 32767 stays as it
                // is.
                X = X >= 32768 ? X - 65536 : X;
                Y = Y >= 32768 ? Y - 65536 : Y;
                Z = Z >= 32768 ? Z - 65536 : Z;
                Gx = Gx >= 32768 ? Gx - 65536 : Gx;
                Gy = Gy >= 32768 ? Gy - 65536 : Gy;
                Gz = Gz >= 32768 ? Gz - 65536 : Gz;

                // The payload keeps the order X, Y, Z, Gx, Gy, Gz, boxed as Integers.
                if(sensorCallback!=null)sensorCallback.onSuccess(ResultCallBack.TYPE_SENSOR_DATA, new Object[]{X,Y,Z,Gx,Gy,Gz});
            }

            @Override
            public void uploadNFCData(byte[] data) {
                if(nfcCallback == null){
                    return;
                }
                // Hands over the raw byte array as the single payload element, without copying or
                // parsing it.
                if(nfcCallback!=null)nfcCallback.onSuccess(ResultCallBack.TYPE_DEVICE_UPLOAD_NFC_DATA, new Object[]{data});
            }

            @Override
            public void getSOSSignal(long state) {
                if(sosCallback == null){
                    return;
                }
                // The SOS state is passed on unchanged as a boxed Long.
                if(sosCallback!=null)sosCallback.onSuccess(ResultCallBack.TYPE_DEVICE_SEND_SOS_SIGNAL, new Object[]{state});
            }

            @Override
            public void rectifyHour() {

            }

            @Override
            public void rectifyMin() {

            }

            @Override
            public void controlAVI(boolean state) {

            }

            @Override
            public void deviceActiveResponse(int responseType, int value) {
                // Unknown response types leave code at -1, so nothing is reported for them.
                int code = -1;
                Object data = null;
                switch (responseType){
                    case 0:
                        code = ResultCallBack.TYPE_DEVICE_SCREEN_TEST_RESULT;
                        // Screen and key test results become booleans that are true when value is
                        // 0. For example, (2, 0) reports TYPE_DEVICE_KEY_TEST_RESULT with true,
                        // and (0, 1) reports the screen test with false.
                        data = value==0;
                        break;
                    case 1:
                        code = ResultCallBack.TYPE_DEVICE_LOW_BATTERY_WARNING;
                        // The low-battery warning passes value on unchanged as an Integer.
                        data = value;
                        break;
                    case 2:
                        code = ResultCallBack.TYPE_DEVICE_KEY_TEST_RESULT;
                        data = value==0;
                        break;
                }
                if((code!=-1)&&(deviceActiveCallback!=null)){
                    deviceActiveCallback.onSuccess(code,new Object[]{data});
                }
            }
        });
    }

}
