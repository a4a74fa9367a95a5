package br.com.bravefen.ui.home

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch

/**
 * The master switch's listener while the home screen is stopped: a change does nothing.
 */
object OnStopCheckedChangeListener : MaterialAnimatedSwitch.OnCheckedChangeListener {
    /**
     * Empty so that setting the switch from code changes nothing else.
     */
    override fun onCheckedChanged(isChecked: Boolean) {}
}
