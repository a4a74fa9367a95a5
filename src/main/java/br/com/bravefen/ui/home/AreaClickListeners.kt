package br.com.bravefen.ui.home

import android.view.View

import br.com.bravefen.ui.MainActivity

/**
 * The home screen's activity areas: each opens the weekly/monthly report of its type
 * (1 steps, 2 calories, 3 distance, 4 duration, 5 sleep).
 */
private fun openReport(view: View, type: Int) {
    (view.context as? MainActivity)?.openReport(type)
}

/**
 * Single instances are enough: a listener holds no state and gets the activity from the clicked
 * view. A view outside MainActivity does nothing.
 */
object StepsAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) = openReport(v, 1)
}

object CaloriesAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) = openReport(v, 2)
}

object DistanceAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) = openReport(v, 3)
}

object TimeActiveAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) = openReport(v, 4)
}

object SleepAreaClickListener : View.OnClickListener {
    override fun onClick(v: View) = openReport(v, 5)
}
