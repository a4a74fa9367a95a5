/*
 * Checks that App's start-up, which Robolectric runs from the manifest, logged no error and set up
 * the OTA context, Bugsnag, the Facebook SDK and the dependency component.
 */
package br.com.bravefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.selnorex.ota.util.OtaAppContext;

import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** App.onCreate as the manifest starts it: every SDK step runs without the error its try logs. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startUpInitialisesEverySdkAndTheComponent() {
        // Robolectric builds the manifest's application and runs onCreate before the test, so
        // App.instance is already set here.
        App app = App.instance;
        assertTrue(ShadowLog.getLogsForTag("NotifListenerService").isEmpty());
        assertEquals(app, OtaAppContext.getContext());
        assertNotNull(Bugsnag.getClient());
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(app.appComponent);
    }
}
