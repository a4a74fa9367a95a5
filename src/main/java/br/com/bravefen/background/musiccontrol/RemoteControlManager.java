/*
 * Links phone music playback with a Bluetooth watch through a single enum instance. init
 * re-enables the notification listener, starts the music controller, registers two SDK callbacks
 * and then fetches the audio service, which the volume commands need. Notification data enters
 * through parseSongName, which picks a title by source package and sends it with the current play
 * state. sendPlayPause resends the stored title with a new state. Watch commands arrive through
 * the callbacks, which drive playback and volume or reply with the state, and each one is also
 * posted to EventBus as a text line.
 */
package br.com.bravefen.background.musiccontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.bravefen.App;
import br.com.bravefen.background.NotificationListenerService;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import org.greenrobot.eventbus.EventBus;

public enum RemoteControlManager {
    INSTANCE;

    private AudioManager mAudioManager;

    /**
     * songName is the title last taken from a notification. lastSongName and lastMusicState hold
     * what was last sent, where -1 means nothing sent yet, 1 means playing and 0 means paused.
     */
    private String songName = "";
    private String lastSongName;
    private int lastMusicState = -1;

    public void init() {
        initMessagePush();
        MusicControlEx.INSTANCE.init();
        BluetoothSDK.setMusicCallBack(musicCallBack);
        BluetoothSDK.setVolumeCallBack(volumeCallBack);

        mAudioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 关闭后重新启用通知监听组件，让系统重新绑定
     */
    private void initMessagePush() {
        try {
            PackageManager pm = App.instance.getPackageManager();
            ComponentName componentName = new ComponentName(App.instance, NotificationListenerService.class);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据软件的不同来解析数据
     */
    public void parseSongName(Notifications mesObj) {
        // Parsing stops only when both content and name are empty; either text alone is enough to
        // go on.
        if (TextUtils.isEmpty(mesObj.content) && TextUtils.isEmpty(mesObj.name)) {
            return;
        }

        // Only the listed packages produce a title. The first takes name and the rest take content
        // after filtering; any other package returns without touching songName.
        switch (mesObj.packageName) {
            case "com.google.android.music":
                songName = mesObj.name;
                break;

            case "com.miui.player":
            case "com.oppo.music":
            case "com.tencent.qqmusic":
            case "com.kugou.android":
            case "com.soundcloud.android":
            case "com.spotify.music":
            case "deezer.android.app":
            case "cn.kuwo.kwplayerhd":
            case "com.apple.android.music":
            case "com.sec.android.app.music":
                if (MusicFilter.parse(mesObj)) {
                    songName = mesObj.content;
                } else {
                    // A filtered notification clears the stored title, so later sendPlayPause
                    // calls send nothing until a new title arrives.
                    songName = "";

                    return;
                }
                break;

            default:
                return;
        }
        // Below API 21 the title is stored but not sent from here. Otherwise the calling thread
        // sleeps 500 ms before the play state is read and the title is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemClock.sleep(500);
            sendSongName(MusicControlEx.INSTANCE.checkMusicState(), songName, false);
        }
    }

    /**
     * 把歌名发送给蓝牙设备
     */
    private void sendSongName(boolean isPlaying, String songName, boolean isCheckMusicState) {
        if (TextUtils.isEmpty(songName)) {
            return;
        }
        if (songName.contains("酷狗音乐\u00a0\u00a0就是歌多") || songName.contains("触控来取得更多信息，或停止应用程序")) {
            return;
        }

        // Outside a watch state query, a send is skipped when both the play state and the title
        // match the last send. With lastMusicState at -1 neither state clause holds, so the first
        // send always goes through and the still-null lastSongName is never read.
        if (!isCheckMusicState) {
            if (((lastMusicState == 1 && isPlaying) || (lastMusicState == 0 && !isPlaying)) && lastSongName.equals(songName)) {
                return;
            }
        }

        lastMusicState = isPlaying ? 1 : 0;
        lastSongName = songName;
        EventBus.getDefault().post("Phone send state(" + isPlaying + ")   songName(" + songName + ")");
        BluetoothSDK.sendSongName(isPlaying, songName);
    }

    /**
     * 通知底层音乐的状态
     */
    public void sendPlayPause(boolean isPlaying) {
        sendSongName(isPlaying, songName, false);
    }

    /**
     * Moves the music stream one step up or down and shows the system volume UI. It relies on init
     * having set mAudioManager.
     */
    private void setVolume(boolean isAdd) {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isAdd ? AudioManager.ADJUST_RAISE
                : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    // Volume command codes sent by the watch
    private final ResultCallBack volumeCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(int command, Object[] param) {
            switch (command) {
                case 610:
                    EventBus.getDefault().post("device set volume increase");
                    setVolume(true);
                    break;
                case 611:
                    EventBus.getDefault().post("device set volume reduce");
                    setVolume(false);
                    break;

                case 609:
                    EventBus.getDefault().post("device set volume : " + (int) param[0]);
                    int volumePhoneValue = (int) param[0];
                    int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int deviceMaxVolume = 100;
                    // The watch value is treated as out of 100 and scaled to the stream's range
                    // with integer division. For example, 50 on a stream with a maximum of 15
                    // gives 50*15/100 = 7.
                    volumePhoneValue = volumePhoneValue * maxVolume / deviceMaxVolume;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumePhoneValue, AudioManager.FLAG_SHOW_UI);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFail(int command) {

        }
    };

    // Music command codes sent by the watch
    private final ResultCallBack musicCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(int command, Object[] param) {
            switch (command) {
                case 603:
                    EventBus.getDefault().post("device set play song");
                    MusicControlEx.INSTANCE.playSong();
                    break;
                case 604:
                    EventBus.getDefault().post("device set pause song");
                    MusicControlEx.INSTANCE.pauseSong();
                    break;
                case 600:
                    EventBus.getDefault().post("device check music status");
                    boolean isPlaying = MusicControlEx.INSTANCE.checkMusicState();
                    // A state query passes true, so its reply skips the repeat check and the watch
                    // gets an answer whenever a title is stored.
                    sendSongName(isPlaying, songName, true);
                    break;
                case 601:
                    EventBus.getDefault().post("device set next song");
                    MusicControlEx.INSTANCE.nextSong();
                    break;
                case 602:
                    EventBus.getDefault().post("device set pre song");
                    MusicControlEx.INSTANCE.preSong();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFail(int command) {

        }
    };
}
