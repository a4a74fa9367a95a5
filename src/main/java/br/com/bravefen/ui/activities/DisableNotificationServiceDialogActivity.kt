package br.com.bravefen.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle

import br.com.bravefen.R
import br.com.bravefen.background.NotificationListenerService

/**
 * Opened by the close action of the service's notification: turning off disables the
 * notification listener (the system unbinds it and its notification goes away).
 */
class DisableNotificationServiceDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity has no layout of its own, so every way out of the dialog (disable, cancel,
        // back) finishes it. DONT_KILL_APP keeps the app's process running while the listener
        // component is switched off.
        AlertDialog.Builder(this)
            .setMessage(R.string.disable_notification_service)
            .setPositiveButton(R.string.disable) { _, _ ->
                packageManager.setComponentEnabledSetting(
                    ComponentName(this, NotificationListenerService::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                finish()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }
}
