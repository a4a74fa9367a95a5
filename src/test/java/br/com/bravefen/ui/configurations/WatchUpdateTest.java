/*
 * Drives the firmware update end to end under Robolectric, through the real main activity and the
 * update screen it starts. updateScreen sets firmware 1 on the API to version 8 and pulls the home
 * screen twice: the first pull learns the watch's version 7 and the second finds the newer one. It
 * then builds the WatchUpdateActivity from the started intent and waits for its update button. The
 * tests click update and check the OTA segments the watch received, the saved preferences and the
 * status text in three cases: a success, a download whose checksum does not match, and a watch
 * that refuses a packet.
 */
package br.com.bravefen.ui.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import br.com.bravefen.AppRun;
import br.com.bravefen.AppViewModel;
import br.com.bravefen.R;
import br.com.bravefen.model.WatchRemoteModel;
import br.com.bravefen.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The firmware update from the main screen, with the API stand-in offering version 8 over the watch's 7. */
@RunWith(RobolectricTestRunner.class)
public class WatchUpdateTest {

    /** A pull on the home screen finds the update and opens the update screen, which shows both versions. */
    private static WatchUpdateActivity updateScreen(AppRun run) throws Exception {
        // Version 8 is one above the watch's 7, which the "7 → 8" check below relies on, and it is
        // set before the main screen is built.
        run.api.firmware(1).version = "8";
        MainActivity main = run.mainScreen();
        // Clears the activities started while the main screen came up, so the intent read below is
        // the one the update check starts.
        shadowOf(main).clearNextStartedActivities();
        // the first pull learns the watch's version (current_firmware_version); the next compares the API's with it
        AppRun.pull(main);
        // Two seconds of idle let the first pull settle before the second one, which is the pull
        // expected to start WatchUpdateActivity.
        AppRun.idle(2000);
        AppRun.pull(main);
        // A one-element array lets the lambda store the intent it polls for, because a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WatchUpdateActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the intent and does not start it, so the update screen is built
        // from it and taken through setup here.
        WatchUpdateActivity screen = Robolectric.buildActivity(WatchUpdateActivity.class, next[0]).setup().get();
        // Waits for the update button to be enabled before the version text is checked and before
        // the callers click it.
        AppRun.waitFor(() -> screen.findViewById(R.id.updateFirmwareButton).isEnabled());
        // The firmware_version format string receives "7 → 8", so the text shows both the current
        // version and the offered one.
        assertEquals(screen.getString(R.string.firmware_version, "7 → 8"), text(screen, R.id.firmwareVersionTextView));
        return screen;
    }

    private static String text(WatchUpdateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void updatesTheWatchFromTheMainScreen() throws Exception {
        // try-with-resources closes the AppRun after each test, even when an assertion fails.
        try (AppRun run = new AppRun()) {
            WatchUpdateActivity screen = updateScreen(run);
            ((Button) screen.findViewById(R.id.updateFirmwareButton)).performClick();
            AppRun.waitFor(() -> text(screen, R.id.firmwareStatusTextView).equals(screen.getString(R.string.success_update_firmware)));
            // The full progress of 100 is checked only after the success text has appeared.
            assertEquals(100, ((ProgressBar) screen.findViewById(R.id.firmwareProgressBar)).getProgress());
            // the resources' picture (res.bin, unzipped), then the application file as downloaded
            assertEquals(8000, run.watch.otaSegments().get(0).length);
            // The second segment must be exactly as long as the downloaded file1, so the
            // application file reaches the watch with its size unchanged.
            assertEquals(run.api.firmware(1).file1.length, run.watch.otaSegments().get(1).length);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(run.app);
            // After a success the saved version becomes 8 and the need-update flag is cleared; the
            // default of true makes a missing flag fail the check.
            assertEquals("8", preferences.getString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, null));
            assertFalse(preferences.getBoolean(WatchRemoteModel.NEED_UPDATE_FIRMWARE, true));
        }
    }

    @Test
    public void aDownloadWhoseMd5DiffersReachesNoWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            // Gives md5_2 the value of md5_1, so the check on the second download is expected to
            // fail.
            run.api.firmware(1).md5_2 = run.api.firmware(1).md5_1;
            WatchUpdateActivity screen = updateScreen(run);
            ((Button) screen.findViewById(R.id.updateFirmwareButton)).performClick();
            AppRun.waitFor(() -> text(screen, R.id.firmwareStatusTextView).equals(screen.getString(R.string.unknown_server_error)));
            // One more second of idle gives any late write time to reach the watch before the test
            // asserts that none arrived.
            AppRun.idle(1000);
            // Nothing is kept under 0x0E and no OTA segment arrives, so the checksum failure stops
            // the update before anything reaches the watch.
            assertNull(run.watch.kept(0x0E));
            assertTrue(run.watch.otaSegments().isEmpty());
        }
    }

    @Test
    public void anUpdateTheWatchRefusesKeepsTheVersion() throws Exception {
        try (AppRun run = new AppRun()) {
            // The watch refuses OTA packet 3, so the transfer fails after it has started.
            run.watch.refuseOtaPacket(3);
            WatchUpdateActivity screen = updateScreen(run);
            ((Button) screen.findViewById(R.id.updateFirmwareButton)).performClick();
            AppRun.waitFor(() -> text(screen, R.id.firmwareStatusTextView).equals(screen.getString(R.string.error_update_firmware)));
            // After the error the watch's loading flag must be FALSE, and not left true or null.
            assertEquals(Boolean.FALSE, new ViewModelProvider(screen).get(AppViewModel.class).getWatch().getLoading().getValue());
            // The saved version stays 7 because the update never completed.
            assertEquals("7", PreferenceManager.getDefaultSharedPreferences(run.app).getString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, null));
        }
    }
}
