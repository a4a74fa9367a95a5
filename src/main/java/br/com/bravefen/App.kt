/*
 * Sets up process-wide services when the application starts: crash reporting, the Bluetooth, OTA,
 * OpenCV and remote-control SDKs, a crash handler, Joda time zones, the Dagger graph, the default
 * font, the TimezOut timer and Facebook events. Other code reads the published instance and
 * appComponent, as AppViewModel does in its init, so they exist only after onCreate has run. Each
 * SDK starts in its own try block, so one failing does not stop the rest of startup.
 */
package br.com.bravefen

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleObserver

import br.com.bravefen.background.musiccontrol.RemoteControlManager
import br.com.bravefen.di.AppComponent
import br.com.bravefen.di.AppModule
import br.com.bravefen.di.DaggerAppComponent

import cn.selnorex.appscommtool.DynamicTimeSDK
import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.ota.util.OtaAppContext

import com.bugsnag.android.Bugsnag
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.portocarrero.timeout.TimezOut

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import net.danlew.android.joda.JodaTimeAndroid

import kotlin.system.exitProcess

class App : Application(), LifecycleObserver {

    companion object {
        lateinit var instance: App
        private val TAG = App::class.java.simpleName
    }

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        // Set first, so code run during the rest of onCreate can already reach App.instance.
        instance = this
        Bugsnag.init(this)
        super.onCreate()

        initializeWatchSdks()

        // Replaces whatever default handler was set before, so an uncaught exception on any thread
        // goes to Bugsnag through the notify call in handleUncaughtException and then ends the
        // process.
        Thread.setDefaultUncaughtExceptionHandler { _, throwable ->
            handleUncaughtException(throwable)
        }

        JodaTimeAndroid.init(this)

        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()

        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/GothamBook.otf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                .build())

        // The timeout resource is parsed with toInt, so it must hold a plain integer string or
        // startup throws NumberFormatException.
        TimezOut.initialize(this, TimezOut.Configuration(getString(R.string.bluetooth_timeout).toInt()))

        // The FacebookInitProvider does this on a device; a host that starts no providers (Robolectric) needs it here.
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this)
    }

    /**
     * Reports the error, prints the trace, then exits with status 1; exitProcess never returns, so
     * nothing runs after it on this path.
     */
    private fun handleUncaughtException(throwable: Throwable) {
        Bugsnag.notify(throwable)
        throwable.printStackTrace()
        exitProcess(1)
    }

    private fun initializeWatchSdks() {
        // Logs a failed SDK initialization without stopping app startup
        val logSdkError: Exception.() -> Int = { Log.e("NotifListenerService", "SDK initialization error", this) }

        try {
            // A failure here goes only to printStackTrace, not to the tagged log used for the
            // other three.
            BluetoothSDK.initSDK(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            OtaAppContext.init(this)
        } catch (e: Exception) {
            e.logSdkError()
        }

        try {
            DynamicTimeSDK.INSTANCE.initOpenCV()
        } catch (e: Exception) {
            e.logSdkError()
        }

        try {
            RemoteControlManager.INSTANCE.init()
        } catch (e: Exception) {
            e.logSdkError()
        }
    }
}
