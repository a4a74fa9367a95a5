/*
 * Shows the heart screen as a two-page pager kept in step with its tabs, and reloads heart data
 * from the watch on tab selection, on becoming visible and on swipe-to-refresh. onCreateView wires
 * the pager and tabs, then onActivityCreated captures the current month and year, loads once and
 * hooks the refresh gesture. The loading observer ends the spinner, and updateHeartData reads the
 * view, so it must run only once the view exists.
 */
package br.com.bravefen.ui.heart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import br.com.bravefen.R
import br.com.bravefen.ui.old.BaseFragment
import com.google.android.material.tabs.TabLayout
import java.util.Calendar

/**
 * Heart main screen
 */
class HeartFragment : BaseFragment() {

    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter
    /**
     * Zero-based, as Calendar.MONTH returns it; set once in setupCalendarController.
     */
    private var selectedMonth = 0
    private var selectedYear = 0
    lateinit var calendar: Calendar
    lateinit var containerView: ViewPager
    lateinit var tabView: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_heart, container, false)

        // The pager and tabs are wired only when an activity and its support fragment manager are
        // present.
        activity?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                containerView = view.findViewById(R.id.heartViewPager)
                tabView = view.findViewById(R.id.tabs_heart)
                // The child fragment manager nests the page fragments under this fragment.
                mSectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)
                containerView.adapter = mSectionsPagerAdapter
                // Swiping pages moves the tab indicator, while the listener added below makes tab
                // taps move the pager, so both stay in sync either way.
                containerView.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabView))
                tabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Runs for taps and for swipes, since swipes select tabs through the page
                        // listener.
                        updateHeartData()
                    }

                })
                tabView.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(containerView))
            }
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The calendar must be set before setupCalendarController reads it.
        calendar = Calendar.getInstance()
        setupCalendarController()
        updateHeartData()

        requireView().findViewById<SwipeRefreshLayout>(R.id.heartSwipeRefresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    updateHeartData()
                }

            })

        vm.watch.loading.observe(this, Observer {
            // Only an explicit false stops the spinner; null or true leaves it as is.
            if (it != null && !it) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.heartSwipeRefresh)
                    .isRefreshing = false
            }
        })
    }

    /**
     * This can run before the view exists; the data is then loaded by onActivityCreated once the
     * view is there, since updateHeartData needs it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            updateHeartData()
        }
    }

    private fun setupCalendarController() {
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)
    }

    private fun updateHeartData() {
        if (vm.watch.isConnected()) {
            vm.watch.getHeartData()
            // Adds one to the zero-based month: March gives MONTH 2, so 3 is requested.
            vm.heart.requestMonthRates(selectedMonth + 1, selectedYear)
        } else {
            // No load follows, so the spinner is stopped right away.
            vm.watch.checkWatchConnection()
            requireView().findViewById<SwipeRefreshLayout>(R.id.heartSwipeRefresh)
                .isRefreshing = false
        }
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Position 1 is the register page, and any other position gives monitoring; getCount
            // limits positions to 0 and 1.
            return if (position == 1) {
                HeartRegisterFragment()
            } else HeartMonitoringFragment()
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
