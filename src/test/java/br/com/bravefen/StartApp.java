package br.com.bravefen;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bravefen.model.UserModel;
import br.com.bravefen.model.WatchModel;
import br.com.bravefen.ui.MainActivity;
import br.com.bravefen.ui.auth.InitialActivity;

import api.ApiStandIn;
import watch.WatchStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp -Dstart=true; skipped without -Dstart=true): with
 * the API stand-in and the watch stand-in running, starts the app from its launcher, signs in through the form,
 * opens the main screen, saves target/start-main.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class StartApp {
    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "segredo1";
    private static final String WATCH_MAC = "C4:7C:8D:6A:12:34";

    @Test
    public void start() throws Exception {
        assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        App app = App.instance;
        try (ApiStandIn api = ApiStandIn.start()) {
            api.dateTimeFormat = app.getString(R.string.date_time_nozone_format);
            api.dateFormat = app.getString(R.string.date_only_portuguese_format);
            api.dateTimeZoneFormat = app.getString(R.string.date_time_zone_format);
            api.useAsProxy();

            // A paired watch: the stand-in answers behind BluetoothDevice.connectGatt for its address.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            new WatchStandIn(WATCH_MAC);
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(WatchModel.WATCH_MAC_ADDRESS, WATCH_MAC)
                    .putString(WatchModel.WATCH_NAME, "Hybrid #12345")
                    .putInt(WatchModel.WATCH_MODEL_CODE, 1)
                    .apply();

            // An account on the API stand-in to sign in with.
            UserModel account = new UserModel();
            account.signUp("Ana Souza", "Feminino", "165", "60", "10/02/1990", EMAIL, PASSWORD, PASSWORD, true, "", "");
            waitFor(() -> api.account(EMAIL) != null);

            InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
            Intent[] next = new Intent[1];
            waitFor(() -> initial.findViewById(R.id.signInButton) != null
                    || (next[0] = shadowOf(initial).getNextStartedActivity()) != null);
            if (next[0] == null) {
                System.out.println("Sign-in form shown: signing in as " + EMAIL);
                ((EditText) initial.findViewById(R.id.emailEditText)).setText(EMAIL);
                ((EditText) initial.findViewById(R.id.passwordEditText)).setText(PASSWORD);
                ((Button) initial.findViewById(R.id.signInButton)).performClick();
                waitFor(() -> (next[0] = shadowOf(initial).getNextStartedActivity()) != null);
            }

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            // Lets the home screen load (its start runs 500 ms later): user, watch connection, data from the watch.
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }

            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-main.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen saved to " + png.getAbsolutePath());
            System.out.println("Texts shown:");
            printTexts(root);
        }
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
