package br.com.bravefen.ui.home

import br.com.bravefen.R
import br.com.bravefen.model.WatchModel

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch

/**
 * Runs shortly after HomeFragment starts: puts the master notification switch in its saved state
 * (with the idle listener, so the buttons are not driven), gives the switch its live listener back,
 * and loads the user and the watch connection.
 */
class OnStartRunnable(private val fragment: HomeFragment) : Runnable {

    override fun run() {
        // The runnable may arrive after the fragment has stopped or lost its view.
        if (!fragment.isAdded) return
        val view = fragment.view ?: return
        val enabled = fragment.vm.watch.isNotificationEnabled(WatchModel.WATCH_NOTIFICATIONS)
        val switch = view.findViewById<MaterialAnimatedSwitch>(R.id.notificationSwitch)
        // The idle listener is set during the toggle so restoring the saved state does not fire
        // the live listener.
        switch.setOnCheckedChangeListener(OnStopCheckedChangeListener)
        if (switch.isChecked != enabled) switch.toggle()
        // With no buttons list nothing is changed.
        fragment.notificationButtons?.forEach { it.isEnabled = enabled }
        // The live listener comes back only once the switch and the buttons match the saved state.
        switch.setOnCheckedChangeListener(fragment.notificationSwitchChange)

        fragment.vm.user.getCurrentUser()
        fragment.vm.watch.checkWatchConnection()
    }
}
