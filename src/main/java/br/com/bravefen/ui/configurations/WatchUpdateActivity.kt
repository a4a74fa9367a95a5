/*
 * Runs a watch firmware update as a chain of LiveData steps on the activity's AppViewModel. The
 * installed version comes from SharedPreferences. An offer on watchRemote's firmwareInfo stream is
 * kept in firmwareInfo and enables the button, and a click passes it to downloadFirmware. The
 * downloaded firmware on firmwareReady goes with the offered version to watch.updateFirmware,
 * whose progress and success streams drive the bar and status text. Messages from either model
 * replace the status text.
 */
package br.com.bravefen.ui.configurations

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.bravefen.App
import br.com.bravefen.AppViewModel
import br.com.bravefen.R
import br.com.bravefen.model.WatchRemoteModel
import br.com.bravefen.model.remote.data.FirmwareInfo

import javax.inject.Inject

/**
 * The firmware update: shows the watch's version and the one offered, downloads it (MD5 checked by
 * WatchRemoteModel) and runs WatchModel.updateFirmware with its progress and result.
 */
class WatchUpdateActivity : AppCompatActivity() {

    /**
     * Filled by the app component in onCreate; reading it before that inject call throws
     * UninitializedPropertyAccessException.
     */
    @set:Inject
    lateinit var sharedPreferences: SharedPreferences

    private var firmwareInfo: FirmwareInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        setContentView(R.layout.activity_watch_update)
        val vm = ViewModelProvider(this).get(AppViewModel::class.java)
        val version = findViewById<TextView>(R.id.firmwareVersionTextView)
        val status = findViewById<TextView>(R.id.firmwareStatusTextView)
        val progress = findViewById<ProgressBar>(R.id.firmwareProgressBar)
        val button = findViewById<Button>(R.id.updateFirmwareButton)
        // "0" is shown when no version has been stored yet.
        val current = sharedPreferences.getString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, "0")
        version.text = String.format(getString(R.string.firmware_version), current)
        // Stays disabled until an offer arrives; the click handler also ignores clicks while
        // firmwareInfo is null.
        button.isEnabled = false

        vm.watchRemote.observable.firmwareInfo.observe(this, Observer { info ->
            firmwareInfo = info
            if (info != null) {
                // For example, a current "1.2" and an offered "1.5" show "1.2 → 1.5" through the
                // firmware_version format.
                version.text = String.format(getString(R.string.firmware_version), "$current → ${info.version}")
                button.isEnabled = true
            }
        })
        button.setOnClickListener {
            firmwareInfo?.let {
                // Disabled during the download so it cannot start twice; it is re-enabled when
                // watchRemote posts a non-empty message.
                button.isEnabled = false
                vm.watchRemote.downloadFirmware(it, this)
            }
        }
        vm.watchRemote.observable.firmwareReady.observe(this, Observer { firmware ->
            val info = firmwareInfo
            // Needs both the downloaded file and the offer it came from, because updateFirmware
            // also receives the offered version.
            if (firmware != null && info != null) {
                status.setText(R.string.update_started)
                vm.watch.updateFirmware(firmware, info.version)
            }
        })
        vm.watch.observable.firmwareProgress.observe(this, Observer {
            // A null progress shows as 0 in both the bar and the text.
            progress.progress = it ?: 0
            status.text = String.format(getString(R.string.firmware_progress), it ?: 0)
        })
        vm.watch.observable.firmwareSuccess.observe(this, Observer {
            status.setText(if (it == true) R.string.success_update_firmware else R.string.error_update_firmware)
            // After a success the button stays disabled; after a failure it is enabled for a
            // retry.
            button.isEnabled = it != true
        })
        // Re-enables the button only when an offer is known, for example after a failed download.
        vm.watchRemote.message.observe(this, Observer { if (!it.isNullOrEmpty()) { status.text = it; button.isEnabled = firmwareInfo != null } })
        vm.watch.message.observe(this, Observer { if (!it.isNullOrEmpty()) status.text = it })

        vm.updateFirmware()
    }
}
