package br.com.bravefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.bravefen.model.UserModel;
import br.com.bravefen.model.WatchModel;
import br.com.bravefen.ui.MainActivity;
import br.com.bravefen.ui.auth.InitialActivity;

import cn.selnorex.bluetooth.BluetoothConnectionManager;

import api.ApiStandIn;
import watch.WatchStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * A run of the app as a person starts it, for the tests and the start command: the API stand-in behind the
 * app's own URLs, a paired watch stand-in, an account; then the launcher, the sign-in form and the main screen.
 */
public class AppRun implements AutoCloseable {
    /**
     * The sign-up in the constructor and the sign-in form in mainScreen both use these values, so
     * they must match.
     */
    public static final String EMAIL = "ana@example.com";
    public static final String PASSWORD = "segredo1";
    public static final String WATCH_MAC = "C4:7C:8D:6A:12:34";
    public static final String WATCH_NAME = "Hybrid #12345";

    public final App app = App.instance;
    public final ApiStandIn api;
    public final WatchStandIn watch;

    /** Starts the stand-ins, pairs the watch in the app's preferences and signs an account up. */
    public AppRun() throws Exception {
        // Robolectric hands android.* code (DateUtils.isToday, ...) SystemClock's uptime as System.currentTimeMillis,
        // which starts near 1970: set it to the wall clock so both sides agree on what today is.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Room's background queries run on the arch components' process-wide pool, which outlives a test: each run
        // starts with a pool of its own, as each start of the app is a process of its own
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor());
        // Started before anything sends a request, so the app's first calls already reach
        // ApiStandIn.
        api = ApiStandIn.start();
        // ApiStandIn reads and writes dates in the app's own formats. If these went out of step
        // with the string resources, dates would fail to parse on one side.
        api.dateTimeFormat = app.getString(R.string.date_time_nozone_format);
        api.dateFormat = app.getString(R.string.date_only_portuguese_format);
        api.dateTimeZoneFormat = app.getString(R.string.date_time_zone_format);
        // Sends requests for the app's URLs to ApiStandIn.
        api.useAsProxy();
        // Switches the adapter on, so the app's Bluetooth code can connect to the watch.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new WatchStandIn(WATCH_MAC);
        watch.setName(WATCH_NAME);
        // These keys make the app treat WATCH_MAC as already paired, so no pairing screen comes
        // up.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(WatchModel.WATCH_MAC_ADDRESS, WATCH_MAC)
                .putString(WatchModel.WATCH_NAME, WATCH_NAME)
                .putInt(WatchModel.WATCH_MODEL_CODE, 1)
                .apply();
        UserModel account = new UserModel();
        account.signUp("Ana Souza", "Feminino", "165", "60", "10/02/1990", EMAIL, PASSWORD, PASSWORD, true, "", "");
        // Waits for the server account and for loading to end. Otherwise mainScreen could sign in
        // before the account exists.
        waitFor(() -> api.account(EMAIL) != null && Boolean.FALSE.equals(account.getLoading().getValue()));
    }

    /** From the launcher to the main screen, signing in through the form when it shows; lets the home screen load. */
    public MainActivity mainScreen() throws InterruptedException {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Either the form shows, or the launcher moves on by itself when a session is stored. The
        // array lets the lambda hand the started intent back.
        waitFor(() -> initial.findViewById(R.id.signInButton) != null
                || (next[0] = shadowOf(initial).getNextStartedActivity()) != null);
        if (next[0] == null) {
            ((EditText) initial.findViewById(R.id.emailEditText)).setText(EMAIL);
            ((EditText) initial.findViewById(R.id.passwordEditText)).setText(PASSWORD);
            ((Button) initial.findViewById(R.id.signInButton)).performClick();
            waitFor(() -> (next[0] = shadowOf(initial).getNextStartedActivity()) != null);
        }
        // Whichever path was taken, the launcher must end at MainActivity.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Gives the home screen's loads time to finish on both clocks.
        idle(3000);
        return main;
    }

    /** What a person's pull down on the home screen's list ends in: the layout's refresh listener. */
    public static void pull(MainActivity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // Reads a private field by name, so a rename inside SwipeRefreshLayout breaks this line.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is shown first, as a real pull does, so the listener runs in the state it
        // expects.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(1000);
    }

    /** Runs the main looper (and its delayed posts) for about ms milliseconds of both clocks. */
    public static void idle(long ms) throws InterruptedException {
        // Runs ms / 10 steps, each 10 ms of looper time plus 10 ms of real time. For example, 1000
        // ms gives 100 steps. Under 10 ms nothing runs. The real sleep lets background threads
        // such as Room and network calls move on.
        for (long i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper and its clock until done holds (10 s at most), and fails when it doesn't. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        // At most 1000 steps of 10 ms, which is about 10 s. A condition that already holds costs
        // no step.
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            met = done.getAsBoolean();
        }
        // Runs what is due now without moving the clock, so callbacks queued by the last step land
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(met);
    }

    @Override
    public void close() {
        // Closed first, so nothing left running still answers the next run's requests.
        api.close();
        // the SDK's connections outlive the run (singletons): the next run's watch starts from none
        BluetoothConnectionManager.INSTANCE.endService();
    }
}
