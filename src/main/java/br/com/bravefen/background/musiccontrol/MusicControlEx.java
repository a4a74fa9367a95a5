package br.com.bravefen.background.musiccontrol;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import br.com.bravefen.App;

/**
 * The phone's music player as RemoteControlManager drives it: its state from the music stream,
 * play, pause, next and previous as media key events to the active player.
 */
public enum MusicControlEx {
    INSTANCE;

    private AudioManager audioManager;

    /**
     * Must run before any other method; until then the state reads false and keys are dropped.
     */
    public void init() {
        audioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean checkMusicState() {
        return audioManager != null && audioManager.isMusicActive();
    }

    public void playSong() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pauseSong() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void nextSong() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void preSong() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private void sendMediaKey(int keyCode) {
        if (audioManager == null) {
            return;
        }
        // One press is a down event followed by an up event, the pair a hardware media button
        // sends.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
