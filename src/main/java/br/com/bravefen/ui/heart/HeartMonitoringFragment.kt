/*
 * Heart-rate settings screen working on the shared AppViewModel's watch model. The spinners show
 * the watch model's formatted labels, while the int arrays list_low_frequency and
 * list_high_frequency map between a spinner position and a limit value. Observed limits become
 * selections through indexOf, and a save turns the selections back into values. The watch's stored
 * settings load only while connected. The real-time toggle keeps its state in realTime, and onStop
 * ends a running session and resets the button.
 */
package br.com.bravefen.ui.heart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.Observer

import br.com.bravefen.R
import br.com.bravefen.ui.old.BaseFragment

/**
 * Auto-monitoring (switch, frequency in minutes, low/high alarm limits from the list_*_frequency
 * arrays) read from and saved to the watch, and the real-time heart rate started and stopped on
 * request, its last sample shown.
 */
class HeartMonitoringFragment : BaseFragment() {

    /**
     * True while this screen has started a real-time measurement; the button toggles it and onStop
     * clears it.
     */
    private var realTime = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_heart_monitoring, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        val lows = resources.getIntArray(R.array.list_low_frequency)
        val highs = resources.getIntArray(R.array.list_high_frequency)
        val auto = view.findViewById<CheckBox>(R.id.autoMonitoringCheckBox)
        val frequency = view.findViewById<EditText>(R.id.frequencyEditText)
        val low = view.findViewById<Spinner>(R.id.lowSpinner)
        val high = view.findViewById<Spinner>(R.id.highSpinner)
        val realTimeButton = view.findViewById<Button>(R.id.realTimeButton)

        // Selections are read back through lows and highs by position, so these label lists must
        // line up index by index with those arrays.
        low.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, vm.watch.getFormattedHeartLow())
        high.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, vm.watch.getFormattedHeartHigh())
        auto.isChecked = vm.watch.autoMonitoring

        vm.watch.observable.heartRateFrequency.observe(viewLifecycleOwner, Observer { it?.let { frequency.setText(it.toString()) } })
        // A value missing from the array (indexOf -1) falls back to the first entry.
        vm.watch.observable.heartRateLow.observe(viewLifecycleOwner, Observer { it?.let { low.setSelection(lows.indexOf(it).coerceAtLeast(0)) } })
        vm.watch.observable.heartRateHigh.observe(viewLifecycleOwner, Observer { it?.let { high.setSelection(highs.indexOf(it).coerceAtLeast(0)) } })
        vm.watch.observable.heartRate.observe(viewLifecycleOwner, Observer { rates ->
            rates?.firstOrNull()?.let {
                view.findViewById<TextView>(R.id.realTimeHeartTextView).text = String.format(getString(R.string.x_bpm), it.bpm.toString())
            }
        })

        view.findViewById<Button>(R.id.saveMonitoringButton).setOnClickListener {
            vm.watch.setAutoMonitoring(auto.isChecked)
            // A blank or non-numeric frequency is saved as 60 minutes.
            vm.watch.saveHeartMonitoring(auto.isChecked, frequency.text.toString().toIntOrNull() ?: 60,
                lows[low.selectedItemPosition], highs[high.selectedItemPosition])
        }
        realTimeButton.setOnClickListener {
            // Flipped first so the start/stop call and the button text follow the same new state.
            realTime = !realTime
            if (realTime) vm.watch.startRealTimeHeartRate() else vm.watch.stopRealTimeHeartRate()
            realTimeButton.setText(if (realTime) R.string.real_time_stop else R.string.real_time_start)
        }

        // Without a connection nothing is requested, and the fields keep their defaults or
        // whatever the observers already hold.
        if (vm.watch.isConnected()) vm.watch.loadAutoMonitoringData()
    }

    override fun onStop() {
        super.onStop()
        // Stops only a session this screen started.
        if (realTime) {
            realTime = false
            vm.watch.stopRealTimeHeartRate()
            // The view may already be gone here, so the button is reached through safe calls.
            view?.findViewById<Button>(R.id.realTimeButton)?.setText(R.string.real_time_start)
        }
    }
}
