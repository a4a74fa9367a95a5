/*
 * Tests the home tab through the real main activity under Robolectric, with data put on the
 * AppRun's watch. Results are read from views, the daily report table, preferences, the frames the
 * watch keeps and the WatchModel log. The tests cover goals and a pull that syncs today's sport
 * and sleep, what happens on connect, the selfie button and the keys the watch sends, the
 * notification toggles and their master switch, adding, expanding, editing and deleting reminders
 * and a time conflict between them, and a pull that reconnects a dropped watch. watchNow turns the
 * phone's clock into the watch's record time; fillReminder and rows fill the reminder form and
 * count the reminder list.
 */
package br.com.bravefen.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.model.db.entity.DailyReport;
import br.com.bravefen.model.watch.SimpleGoals;
import br.com.bravefen.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The home screen's jobs, from the main screen, with the watch stand-in holding the data. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** A watch record time (its clock runs on GMT+8 wall time) for the phone's now. */
    private static long watchNow() {
        long now = System.currentTimeMillis();
        // Adds the local zone offset to get the local wall time, then takes 8 h off so that a
        // clock reading the value as GMT+8 shows that wall time; on a GMT−3 phone at 15:00 UTC
        // this gives the epoch second of 04:00 UTC, which GMT+8 shows as 12:00.
        return (now + TimeZone.getDefault().getOffset(now)) / 1000 - 8 * 3600;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void goalsReachWatchAndLabelsThenPullSyncsTodayFromWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            // saveGoals must report success right away; the labels then show 8000 steps and 480
            // min of sleep as "8 h".
            assertTrue(main.vm.getWatch().saveGoals(new SimpleGoals(8000, 480, 300, 5000, 60)));
            AppRun.idle(2000);
            assertEquals("8000 passos", text(main, R.id.homeStepsGoalTextView));
            assertEquals("8 h", text(main, R.id.homeSleepGoalTextView));

            long now = watchNow();
            // One sport record ten minutes ago with 2000 steps; below, 150000 shows as "150" and
            // 1500 as "1.5".
            run.watch.addSportRecord(now - 600, 2000, 150000, 1500, 30);
            // The four sleep records span nine to seven hours ago, and the daily report is
            // expected to total 120 min from them, shown as "2h 00min".
            run.watch.addSleepRecord(now - 9 * 3600, 16);
            run.watch.addSleepRecord(now - 9 * 3600, 0);
            run.watch.addSleepRecord(now - 8 * 3600, 1);
            run.watch.addSleepRecord(now - 7 * 3600, 17);
            AppRun.pull(main);
            // The steps label turning to 2000 marks the pull as finished before the database is
            // queried.
            AppRun.waitFor(() -> "2000".equals(text(main, R.id.homeStepsTextView)));

            String today = new SimpleDateFormat(main.getString(R.string.date_only_portuguese_format), Locale.getDefault()).format(new Date());
            // The DAO matches dates against a pattern, so today's formatted date is wrapped in %
            // wildcards, and exactly one report must match.
            List<DailyReport> reports = main.vm.getWatch().getDb().dailyReportDao().getReportByDate("%" + today + "%");
            assertEquals(1, reports.size());
            assertEquals(2000, reports.get(0).getStep());
            assertEquals(120, reports.get(0).getSleep());
            assertEquals("2h 00min", text(main, R.id.homeSleepTextView));
            assertEquals("150", text(main, R.id.homeCaloriesTextView));
            assertEquals("1.5", text(main, R.id.homeDistanceTextView));
            assertEquals("30", text(main, R.id.homeTimeActiveTextView));
            // Progress is a percentage of the goals: 2000 of 8000 steps gives 25, and 150 of the
            // 300 goal gives 50.
            assertEquals(25, ((android.widget.ProgressBar) main.findViewById(R.id.homeStepsProgressBar)).getProgress());
            assertEquals(50, ((android.widget.ProgressBar) main.findViewById(R.id.homeCaloriesProgressBar)).getProgress());
        }
    }
    @Test
    public void onConnectTimeIsSetFacesAndHeartReadWeatherSent() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            // Right after connecting, the watch must already hold frames under 0x04 and 0x77, and
            // the home watch list must show at least four entries.
            assertNotNull(run.watch.kept(0x04));
            assertNotNull(run.watch.kept(0x77));
            assertTrue(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.homeWatchRecyclerView))
                    .getAdapter().getItemCount() >= 4);
        }
    }

    @Test
    public void selfieButtonOpensSelfieAndWatchKeysReachTheirCallbacks() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            // Camera and storage permissions are granted before the click, so the selfie button
            // reaches SelfieActivity.
            shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.selfieButton).performClick();
            android.content.Intent[] next = new android.content.Intent[1];
            AppRun.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(SelfieActivity.class.getName(), next[0].getComponent().getClassName());

            // The write count is taken before the keys are sent, so the final check counts only
            // the replies to them.
            int written = run.watch.writeCount();
            run.watch.sendByItself(0x81, 0x05);
            run.watch.sendByItself(0x81, 0x07);
            run.watch.sendByItself(0x81, 0x0D, (byte) 0, (byte) 1, (byte) 0, (byte) 2, (byte) 5, (byte) 'o', (byte) 'k');
            run.watch.sendByItself(0x81, 0x15, (byte) 0, (byte) 0);
            AppRun.idle(1000);
            StringBuilder log = new StringBuilder();
            // Joins only the messages logged under the WatchModel tag, one per line; each expected
            // phrase must appear somewhere in them.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WatchModel")) log.append(item.msg).append('\n');
            for (String said : new String[]{"device start take phone", "device start find phone",
                    "SMS Type(custom) crc : 5", "screen test result : true"}) {
                assertTrue(said, log.toString().contains(said));
            }
            // photo answer and reply answer went back to the watch (music and volume keys are RemoteControlManager's)
            assertTrue(run.watch.writeCount() >= written + 2);
        }
    }

    @Test
    public void backFromAReportTheSelfieOpensOnce() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Opening the steps report and going back is the path under test: after it, one selfie
            // click must start exactly one SelfieActivity.
            main.findViewById(R.id.stepsArea).performClick();
            AppRun.idle(500);
            main.getOnBackPressedDispatcher().onBackPressed();
            AppRun.idle(3000);
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.selfieButton).performClick();
            // peek waits without consuming the intent, and the extra idle lets any second start
            // show up before the two reads below.
            AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            AppRun.idle(500);
            assertEquals(SelfieActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // A second started activity here would mean the selfie screen opened twice.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void notificationTogglesAndMasterSwitchSaveTheirPreferences() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(run.app);
            // buttons and keys are paired by index, and each click must turn its key from the
            // default of true to false.
            int[] buttons = {R.id.callNotificationButton, R.id.smsNotificationButton, R.id.socialNotificationButton,
                    R.id.emailNotificationButton, R.id.calendarNotificationButton};
            String[] keys = {"CALL_NOTIFICATION", "SMS_NOTIFICATION", "SOCIAL_NOTIFICATION", "EMAIL_NOTIFICATION", "CALENDAR_NOTIFICATION"};
            for (int i = 0; i < 5; i++) {
                main.findViewById(buttons[i]).performClick();
                assertFalse(keys[i], prefs.getBoolean(keys[i], true));
            }
            // Clicking SMS again turns it back on; a label that is on is white and one that is
            // off, such as call, is gray.
            main.findViewById(R.id.smsNotificationButton).performClick();
            assertTrue(prefs.getBoolean("SMS_NOTIFICATION", false));
            assertEquals(android.graphics.Color.WHITE, ((TextView) main.findViewById(R.id.smsNotificationButtonLabel)).getCurrentTextColor());
            assertEquals(android.graphics.Color.GRAY, ((TextView) main.findViewById(R.id.callNotificationButtonLabel)).getCurrentTextColor());

            // Switching the master off saves WATCH_NOTIFICATIONS false, turns SMS off again and
            // disables the buttons; switching it on sets every key true, including the four left
            // off before.
            main.findViewById(R.id.notificationSwitch).performClick();
            assertFalse(prefs.getBoolean("WATCH_NOTIFICATIONS", true));
            assertFalse(prefs.getBoolean("SMS_NOTIFICATION", true));
            assertFalse(main.findViewById(R.id.callNotificationButton).isEnabled());
            main.findViewById(R.id.notificationSwitch).performClick();
            assertTrue(prefs.getBoolean("WATCH_NOTIFICATIONS", false));
            for (String key : keys) assertTrue(key, prefs.getBoolean(key, false));
        }
    }

    /** Fills the reminder form shown last and presses OK. */
    private static void fillReminder(int type, String time, String text) {
        // Reads the most recent dialog, so this must be called right after the click that opens
        // the form.
        androidx.appcompat.app.AlertDialog form = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) form.findViewById(R.id.reminderTypeSpinner)).setSelection(type);
        ((android.widget.EditText) form.findViewById(R.id.reminderTimeEditText)).setText(time);
        ((android.widget.EditText) form.findViewById(R.id.reminderTextEditText)).setText(text);
        android.widget.LinearLayout week = form.findViewById(R.id.reminderWeekContainer);
        // Checks every weekday box, however many children the week container has.
        for (int i = 0; i < week.getChildCount(); i++) ((android.widget.CheckBox) week.getChildAt(i)).setChecked(true);
        // Only presses OK; the caller waits for whatever follows.
        form.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int rows(MainActivity main) {
        return ((android.widget.LinearLayout) main.findViewById(R.id.remindersContainer)).getChildCount();
    }

    @Test
    public void remindersAddedListedExpandedEditedDeleted() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            // Adds five reminders, at 07:30 through 11:30, waiting each time until the row count
            // reaches i + 1; n is copied because the lambda needs an effectively final value.
            for (int i = 0; i < 5; i++) {
                main.findViewById(R.id.addReminderButton).performClick();
                fillReminder(2, String.format("%02d:30", 7 + i), "Água " + i);
                int n = i + 1;
                AppRun.waitFor(() -> rows(main) == n);
            }
            android.widget.LinearLayout list = main.findViewById(R.id.remindersContainer);
            // The first row shows 07:30, the first time that was added.
            assertEquals("07:30", ((TextView) list.getChildAt(0).findViewById(R.id.reminderTimeTextView)).getText().toString());
            ImageButton expand = main.findViewById(R.id.expandReminderButton);
            assertEquals(View.VISIBLE, expand.getVisibility());
            // The first click hides the fifth row (GONE) and the second click shows it again.
            expand.performClick();
            assertEquals(View.GONE, list.getChildAt(4).getVisibility());
            expand.performClick();
            assertEquals(View.VISIBLE, list.getChildAt(4).getVisibility());

            // Edit opens a list dialog, item 0 picks the first reminder, and its form is refilled
            // with 06:15.
            main.findViewById(R.id.editReminderButton).performClick();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            fillReminder(2, "06:15", "Água cedo");
            // Waits for row 0 to read 06:15; the loading flag must then be FALSE.
            AppRun.waitFor(() -> "06:15".equals(((TextView) list.getChildAt(0).findViewById(R.id.reminderTimeTextView)).getText().toString()));
            assertEquals(Boolean.FALSE, main.getVm().getWatch().getLoading().getValue());

            // Picking reminder 0 again and pressing the form's neutral button removes it, which
            // leaves four rows.
            main.findViewById(R.id.editReminderButton).performClick();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
            AppRun.waitFor(() -> rows(main) == 4);
        }
    }

    @Test
    public void reminderAtTheTimeOfAnotherIsRefusedByTheWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            main.findViewById(R.id.addReminderButton).performClick();
            // The second reminder has the same 07:30, and the 8 s idle give the watch time to
            // answer.
            fillReminder(2, "07:30", "Água");
            AppRun.waitFor(() -> rows(main) == 1);
            main.findViewById(R.id.addReminderButton).performClick();
            fillReminder(2, "07:30", "Remédio");
            AppRun.idle(8000);
            // The refusal shows the conflict toast, and the list keeps its single row.
            assertEquals(main.getString(R.string.conflict_reminder_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(1, rows(main));
        }
    }

    @Test
    public void pullWithNoWatchConnectedReconnects() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            // Disconnects through the model with null arguments, then waits until the Bluetooth
            // SDK's static flag reports no connection.
            main.vm.getWatch().disconnect(null, null);
            AppRun.waitFor(() -> !cn.selnorex.bluetoothsdk.app.BluetoothSDK.isConnected());
            // The sport record is added while the watch is disconnected, so its 1234 steps can
            // show only after the pull reconnects and syncs.
            run.watch.addSportRecord(watchNow() - 60, 1234, 1000, 100, 5);
            AppRun.pull(main);
            AppRun.waitFor(() -> cn.selnorex.bluetoothsdk.app.BluetoothSDK.isConnected()
                    && "1234".equals(text(main, R.id.homeStepsTextView)));
        }
    }
}
