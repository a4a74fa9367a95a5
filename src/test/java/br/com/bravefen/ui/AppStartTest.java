/*
 * Drives the app's launch under Robolectric. InitialActivity either goes straight to MainActivity
 * for an already signed-in user, or shows a sign-in form that checks its fields before signing in.
 * A new AppRun made in setUp and closed in tearDown supplies the running app, the account
 * credentials and the waitFor and idle helpers. awaitMainScreen is the end check both tests share:
 * it polls until the launcher has started MainActivity, then builds that activity from the
 * captured intent.
 */
package br.com.bravefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.model.UserModel;
import br.com.bravefen.ui.auth.InitialActivity;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launcher InitialActivity -> MainActivity, with the API stand-in behind the app's own URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    /** Waits for the launcher to start MainActivity, then starts it and checks the home screen shows. */
    private MainActivity awaitMainScreen(InitialActivity initial) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the first one
        // found in next[0] and stops asking once it is set.
        AppRun.waitFor(() -> next[0] != null || (next[0] = shadowOf(initial).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(initial.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Runs the pending main-looper work so the home screen's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.Companion.getCreated());
        assertNotNull(main.findViewById(R.id.greetingsTextView));
        return main;
    }

    @Test
    public void signedInUserStartsToMainScreen() throws Exception {
        UserModel user = new UserModel();
        user.auth(AppRun.EMAIL, AppRun.PASSWORD);
        // auth completes asynchronously. Waiting for the observed user makes sure the session is
        // stored before the launcher checks for it.
        AppRun.waitFor(() -> user.getObservable().getUser().getValue() != null);

        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        MainActivity main = awaitMainScreen(initial);
        // A signed-in start never inflates the sign-in form.
        assertNull(initial.findViewById(R.id.signInButton));
        assertNotNull(main.getSharedPreferences());
    }

    @Test
    public void signInFormShowsErrorsThenOpensMainScreen() throws Exception {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        AppRun.waitFor(() -> initial.findViewById(R.id.signInButton) != null);
        EditText email = initial.findViewById(R.id.emailEditText);
        EditText password = initial.findViewById(R.id.passwordEditText);
        Button button = initial.findViewById(R.id.signInButton);

        // Clicking with empty fields must set the required-field error on the email field rather
        // than sign in.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(run.app.getString(R.string.required_field), String.valueOf(email.getError()));

        // Once valid credentials are entered, the same button must lead to the main screen.
        email.setText(AppRun.EMAIL);
        password.setText(AppRun.PASSWORD);
        button.performClick();
        awaitMainScreen(initial);
    }
}
