/*
 * Hosts the main screen. It injects dependencies, wires the tab and report buttons to fragment
 * swaps in one container, and shows every non-empty message from the shared view model as a long
 * toast. Tab switches clear the back stack and hide the report bar. openReport shows the bar and
 * pushes a weekly report that back can undo, after which the back-stack listener hides the bar
 * again.
 */
package br.com.bravefen.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.bravefen.App
import br.com.bravefen.AppViewModel
import br.com.bravefen.R
import br.com.bravefen.ui.activities.SportMonthlyFragment
import br.com.bravefen.ui.activities.SportWeeklyFragment
import br.com.bravefen.ui.configurations.DynamicTimeActivity
import br.com.bravefen.ui.heart.HeartFragment
import br.com.bravefen.ui.home.HomeFragment
import br.com.bravefen.ui.watchfaces.WatchStoreFragment

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import javax.inject.Inject

/**
 * Main screen: home, watch faces and heart fragments switched by a button bar, all sharing one
 * AppViewModel; the home areas open a report (weekly or monthly) in the same container.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate and not cleared in this class, so it records that an instance has been
         * created in this process.
         */
        var created = false
    }

    /**
     * Filled by the inject call in onCreate; because it is lateinit, reading it before then
     * throws.
     */
    @set:Inject
    lateinit var sharedPreferences: SharedPreferences

    lateinit var vm: AppViewModel

    /**
     * Stays 0 until openReport stores a type; the weekly and monthly buttons pass the current
     * value.
     */
    private var reportType = 0

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        created = true
        vm = ViewModelProvider(this).get(AppViewModel::class.java)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.homeTabButton).setOnClickListener { show(HomeFragment()) }
        findViewById<Button>(R.id.watchFacesTabButton).setOnClickListener { show(WatchStoreFragment()) }
        findViewById<Button>(R.id.heartTabButton).setOnClickListener { show(HeartFragment()) }
        findViewById<Button>(R.id.calibrationButton).setOnClickListener { DynamicTimeActivity.start(this, Build.MODEL) }
        findViewById<Button>(R.id.weeklyButton).setOnClickListener { replace(SportWeeklyFragment.newInstance(reportType), false) }
        findViewById<Button>(R.id.monthlyButton).setOnClickListener { replace(SportMonthlyFragment.newInstance(reportType), false) }
        // Only openReport adds back-stack entries, so an empty stack means the report was left and
        // its bar is hidden.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) findViewById<View>(R.id.reportBar).visibility = View.GONE
        }

        // Null or empty messages are skipped, so clearing a message does not show a blank toast.
        val messages = Observer<String> { message -> if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
        listOf(vm.user, vm.watch, vm.heart, vm.activities, vm.watchRemote, vm.exercises).forEach { it.message.observe(this, messages) }
        vm.watch.formError.reminderTitle.observe(this, messages)
        vm.watch.formError.reminderTime.observe(this, messages)
        vm.watch.formError.reminderWeek.observe(this, messages)

        // On recreation the fragment manager restores the fragment that was shown, so Home is
        // added only on a fresh start.
        if (savedInstanceState == null) show(HomeFragment())
    }

    private fun show(fragment: Fragment) {
        // Popping with null and INCLUSIVE drops every back-stack entry, so a tab switch discards
        // any open report.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        findViewById<View>(R.id.reportBar).visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment).commit()
    }

    private fun replace(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment)
        // openReport passes true so back returns to the previous screen; the weekly and monthly
        // toggles pass false so switching between them adds no entries.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Report types as SportWeeklyFragment/SportMonthlyFragment read them: 1 steps, 2 calories,
     * 3 distance, 4 duration, 5 sleep. Back returns to the home screen.
     */
    fun openReport(type: Int) {
        // Stored so the weekly and monthly buttons reopen the same report type.
        reportType = type
        findViewById<View>(R.id.reportBar).visibility = View.VISIBLE
        replace(SportWeeklyFragment.newInstance(type), true)
    }
}
