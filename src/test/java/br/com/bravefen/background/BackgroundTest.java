/*
 * Each end-to-end test runs an AppRun to the main screen and waits for the Bluetooth SDK to report
 * a connection. It then feeds the app input from the phone side and reads back what WatchStandIn
 * stored with kept(). Phone-side input is a notification handed straight to
 * NotificationListenerService, or a phone-state broadcast. Watch-side commands go in through
 * sendByItself, and their effects are checked on the shadowed AudioManager or on WatchModel's
 * LiveData. answeredIncomingCallIsToldAsIncoming alone needs no AppRun, because it calls a
 * PhonecallReceiver subclass directly.
 */
package br.com.bravefen.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.model.WatchModel;
import br.com.bravefen.ui.MainActivity;
import br.com.bravefen.ui.activities.DisableNotificationServiceDialogActivity;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import watch.WatchStandIn;

/**
 * The background jobs: notifications and calls pushed to the watch, music and volume keys from the watch,
 * and the watch settings, each with the app started to its main screen and the watch stand-in connected.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * install() registers this package with the shadow package manager. The tests expect its
     * notifications to go out as push type 1.
     */
    private static final String SMS_APP = "com.google.android.apps.messaging";
    /**
     * Registered the same way as the SMS app. Its notifications are expected as push type 3.
     */
    private static final String MAIL_APP = "com.google.android.gm";
    /**
     * Installed only in the media test, so its notification is treated as a player's title rather
     * than as a message.
     */
    private static final String PLAYER = "com.spotify.music";

    /** The last message push (key 0x76) the watch took: "type title: content", or null. */
    private static String pushed(WatchStandIn watch) {
        // Byte 0 of the payload is the type, bytes 2 and 3 are the title and content lengths, and
        // the texts start at offset 4.
        byte[] p = watch.kept(0x76);
        if (p == null) {
            return null;
        }
        // The mask turns the signed byte into 0..255, so a length above 127 does not go negative.
        int title = p[2] & 0xFF;
        int content = p[3] & 0xFF;
        // For "Ana" / "Chego às 8": p[0]=1, p[2]=3, p[3]=11 ("à" takes two UTF-8 bytes). The title
        // is read from bytes 4..6 and the content from 7..17, which gives "1 Ana: Chego às 8".
        return p[0] + " " + new String(p, 4, title, StandardCharsets.UTF_8) + ": "
                + new String(p, 4 + title, content, StandardCharsets.UTF_8);
    }

    /** Runs the app until the watch has taken this message push. */
    private static void awaitPushed(AppRun run, String push) throws InterruptedException {
        // equals is called on the expected string because pushed() returns null until the first
        // push arrives.
        AppRun.waitFor(() -> push.equals(pushed(run.watch)));
    }

    private static MainActivity connected(AppRun run) throws InterruptedException {
        MainActivity main = run.mainScreen();
        // Without a live connection nothing would reach the watch, and every awaitPushed would
        // time out.
        AppRun.waitFor(BluetoothSDK::isConnected);
        return main;
    }

    /**
     * Only packages known to the package manager are treated as installed apps. applicationInfo is
     * given the same package name as the outer info.
     */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void post(NotificationListenerService service, String packageName, String title, String text)
            throws InterruptedException {
        // The title becomes the push title and the text becomes its content. The ticker is set to
        // the same text.
        Notification n = new Notification.Builder(service, "chat")
                .setSmallIcon(R.drawable.ic_push).setContentTitle(title).setContentText(text).setTicker(text).build();
        // This calls the listener's callback directly, as the system would for a posted
        // notification. Only the package name, the Notification and the post time matter to these
        // tests.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 10001, 0, 0, n,
                Process.myUserHandle(), System.currentTimeMillis()));
        // The fixed wait lets each post be handled before the next one. The toggle and unknown-app
        // checks rely on it, because they assert at once instead of waiting.
        AppRun.idle(800);
    }

    @Test
    public void notificationsReachTheWatchByTypeAndToggle() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = connected(run);
            install(run.app, SMS_APP);
            install(run.app, MAIL_APP);
            // create() runs the service's onCreate, which puts it in the foreground. That is why a
            // foreground notification is recorded next.
            NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();
            // Kept for later, because its first action is the close action exercised at the end of
            // the test.
            Notification running = shadowOf(service).getLastForegroundNotification();
            assertNotNull(running);

            // Type 1 with the sender as title: the SMS app's mapping.
            post(service, SMS_APP, "Ana", "Chego às 8");
            awaitPushed(run, "1 Ana: Chego às 8");
            post(service, MAIL_APP, "Banco", "Sua fatura chegou");
            // The mail app maps to type 3.
            awaitPushed(run, "3 Banco: Sua fatura chegou");

            // the home screen's toggles turn SMS and e-mail off, then SMS on again
            main.findViewById(R.id.smsNotificationButton).performClick();
            // After these two clicks both SMS and e-mail are off.
            main.findViewById(R.id.emailNotificationButton).performClick();
            post(service, SMS_APP, "Ana", "Já saí");
            post(service, MAIL_APP, "Banco", "Lembrete");
            // The last push is still the earlier mail one, so neither of the two posts made while
            // their toggles were off was pushed.
            assertEquals("3 Banco: Sua fatura chegou", pushed(run.watch));
            // A second click on the SMS toggle turns SMS back on, while e-mail stays off.
            main.findViewById(R.id.smsNotificationButton).performClick();
            post(service, SMS_APP, "Ana", "Cheguei");
            awaitPushed(run, "1 Ana: Cheguei");

            // the foreground notification's close action opens the dialog that turns the service off
            running.actions[0].actionIntent.send();
            // Gives the PendingIntent time to start its activity before the started-activities
            // queue is read.
            AppRun.idle(100);
            // Returns and removes the next intent the app started, here the one the close action
            // sent.
            Intent next = shadowOf(run.app).getNextStartedActivity();
            assertEquals(DisableNotificationServiceDialogActivity.class.getName(), next.getComponent().getClassName());
            // setup() runs create, start and resume, so the activity shows its dialog before
            // ShadowDialog is asked for the latest one.
            Robolectric.buildActivity(DisableNotificationServiceDialogActivity.class, next).setup();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button is expected to switch the listener component to disabled in the
            // package manager.
            AppRun.idle(100);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, run.app.getPackageManager()
                    .getComponentEnabledSetting(new ComponentName(run.app, NotificationListenerService.class)));
        }
    }

    @Test
    public void notificationOfAnUnknownAppStaysOnThePhone() throws Exception {
        try (AppRun run = new AppRun()) {
            connected(run);
            NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();
            // This package was never installed, and it is neither the SMS nor the mail app.
            post(service, "com.example.notes", "Lista", "Comprar pão");
            // The assertion runs straight after post's fixed wait, so no push must have come in
            // during it.
            assertEquals(null, pushed(run.watch));
        }
    }

    @Test
    public void ringingAnsweredAndMissedCallsReachTheWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            connected(run);
            String number = "81999990000";
            // The caller's number becomes the push title and a string resource becomes its
            // content.
            call(run, TelephonyManager.EXTRA_STATE_RINGING, number);
            awaitPushed(run, "5 " + number + ": " + run.app.getString(R.string.incoming_call));
            call(run, TelephonyManager.EXTRA_STATE_IDLE, number);
            // Ringing that goes straight to idle is pushed as type 0 with lost_call, the
            // missed-call case.
            awaitPushed(run, "0 " + number + ": " + run.app.getString(R.string.lost_call));

            call(run, TelephonyManager.EXTRA_STATE_RINGING, number);
            call(run, TelephonyManager.EXTRA_STATE_OFFHOOK, number);
            // Ringing followed by off-hook is pushed as type 6 with finish_call.
            awaitPushed(run, "6 " + number + ": " + run.app.getString(R.string.finish_call));
        }
    }

    /** What a receiver is told, in order. */
    private static class Told extends PhonecallReceiver {
        /**
         * Records each callback by name, so the order can be compared as a list.
         */
        final List<String> said = new ArrayList<>();

        @Override
        public void onIncomingCallStarted(Context ctx, String number, Date start) { said.add("incoming"); }

        @Override
        public void onIncomingCallAnswered(Context ctx, String number, Date start) { said.add("answered"); }

        @Override
        public void onOutgoingCallStarted(Context ctx, String number, Date start) { said.add("outgoing"); }

        @Override
        public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) { said.add("incoming ended"); }
    }

    @Test
    public void answeredIncomingCallIsToldAsIncoming() {
        Told told = new Told();
        tell(told, TelephonyManager.EXTRA_STATE_IDLE); // a call left by another test ends first
        // Only the callbacks caused by the three states below are compared.
        told.said.clear();
        tell(told, TelephonyManager.EXTRA_STATE_RINGING);
        tell(told, TelephonyManager.EXTRA_STATE_OFFHOOK);
        tell(told, TelephonyManager.EXTRA_STATE_IDLE);
        // The answered call's end is reported through onIncomingCallEnded, not through an
        // outgoing-call callback.
        assertEquals(Arrays.asList("incoming", "answered", "incoming ended"), told.said);
    }

    private static void tell(PhonecallReceiver receiver, String state) {
        // Calling onReceive directly runs the receiver at once, with no broadcast dispatch and no
        // looper step. The number is always the same.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "81999990000"));
    }

    private static void call(AppRun run, String state, String number) throws InterruptedException {
        // Unlike tell(), this goes through the app's registered receivers, so delivery needs the
        // wait below.
        run.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        AppRun.idle(300);
    }

    @Test
    public void watchKeysDriveThePlayerAndTheTitleGoesBack() throws Exception {
        try (AppRun run = new AppRun()) {
            connected(run);
            install(run.app, PLAYER);
            AudioManager audio = (AudioManager) run.app.getSystemService(Context.AUDIO_SERVICE);
            // The player then counts as playing when the app builds the state it sends to the
            // watch.
            shadowOf(audio).setIsMusicActive(true);
            NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();

            // The notification's text, not its title, is what goes to the watch as the song title.
            post(service, PLAYER, "Tom Jobim", "Garota de Ipanema");
            byte[] title = run.watch.kept(0xD0);
            // Byte 0 of the payload comes before the UTF-8 title, so the title is read from offset
            // 1 to the end.
            assertEquals("Garota de Ipanema", new String(title, 1, title.length - 1, StandardCharsets.UTF_8));

            run.watch.sendByItself(0x81, 0x03);
            run.watch.sendByItself(0x81, 0x04);
            run.watch.sendByItself(0x81, 0x01);
            // Gives the app time to handle the three commands before the dispatched media keys are
            // read.
            AppRun.idle(200);
            List<Integer> keys = new ArrayList<>();
            for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) {
                // Only key-down events are counted, so each command counts once even if it is also
                // sent as a key-up.
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    keys.add(e.getKeyCode());
                }
            }
            // The three commands must come out as play, pause and next, in the order they were
            // sent.
            assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys);

            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The byte is a percentage of the music stream's maximum. With a maximum of 15, for
            // example, 50*15/100 gives 7 after integer division.
            run.watch.sendByItself(0x81, 0x09, (byte) 50);
            AppRun.idle(100);
            assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            run.watch.sendByItself(0x81, 0x0A);
            AppRun.idle(100);
            // This command raises the music volume by exactly one step.
            assertEquals(50 * max / 100 + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

            // the watch asks for the state: the title goes back with the player stopped
            shadowOf(audio).setIsMusicActive(false);
            // The title payload sent while the player was active, kept to compare with the one
            // sent after the state request.
            byte[] playing = run.watch.kept(0xD0);
            run.watch.sendByItself(0x81, 0x00);
            AppRun.idle(100);
            byte[] stopped = run.watch.kept(0xD0);
            // Only the first byte changes with the playing state, and the title bytes stay the
            // same.
            assertFalse(playing[0] == stopped[0]);
            assertEquals("Garota de Ipanema", new String(stopped, 1, stopped.length - 1, StandardCharsets.UTF_8));
        }
    }

    @Test
    public void watchSettingsAreSentAndReadBack() throws Exception {
        try (AppRun run = new AppRun()) {
            connected(run);
            // A WatchModel built straight in the test, so its settings talk to the connected
            // watch.
            WatchModel model = new WatchModel();
            WatchModel.Settings settings = model.getSettings();

            settings.setScreenBlock(2);
            // setScreenBlock writes to the watch in the background, so the test waits until the
            // LiveData shows the new value.
            AppRun.waitFor(() -> Integer.valueOf(2).equals(settings.getScreenBlock().getValue()));
            // The raw first byte the watch stored for this setting.
            assertEquals(15, run.watch.kept(0x25)[0]);

            run.watch.keep(0x05, new byte[]{0, 0, 1, 0, 0, 0, 0, 0}); // its face: 12 h
            settings.setTimeFormat(1);
            // Option 1 is expected to be shown as "24 h".
            AppRun.waitFor(() -> "24 h".equals(settings.getTimeFormat().getValue()));
            // read back from the watch's time surface, not from the saved preference
            model.getSharedPreferences().edit().remove(WatchModel.TIME_FORMAT_SETTING).commit();
            // With the saved preference gone, the value loadSettings reports can only come from
            // the watch.
            model.loadSettings();
            // Loading dropping back to false marks the end of the settings load.
            AppRun.waitFor(() -> Boolean.FALSE.equals(model.getLoading().getValue()));
            assertEquals("24 h", settings.getTimeFormat().getValue());

            settings.setWeatherType(1);
            AppRun.idle(300);
            // Asking for the weather type again is what fills the observable below.
            settings.getWeatherType();
            AppRun.waitFor(() -> model.getObservable().getWeatherType().getValue() != null);
            assertEquals(Integer.valueOf(1), model.getObservable().getWeatherType().getValue());

            // The end time is given without a leading zero.
            model.saveAutoSleep(true, "22:30", "6:45");
            // The save flag turning true means the sleep window was written.
            AppRun.waitFor(() -> Boolean.TRUE.equals(model.getObservable().getSleepMonitoringSave().getValue()));
            model.loadAutoSleepData();
            AppRun.waitFor(() -> model.getObservable().getSelectedSleepEnd().getValue() != null);
            // The expected texts come from the model's own formatter, so the test follows whatever
            // format it uses.
            assertEquals(model.getFormatedTime(22, 30), model.getObservable().getSelectedSleepStart().getValue());
            assertEquals(model.getFormatedTime(6, 45), model.getObservable().getSelectedSleepEnd().getValue());
        }
    }
}
