/*
 * Lists one month's heart-rate registers. start packs the month and year into the intent, and
 * onCreate reads them back, sets the title and requests the rates. When monthRates delivers a
 * non-null list, it fills a summary line and a list of time and bpm lines.
 */
package br.com.bravefen.ui.heart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.bravefen.AppViewModel
import br.com.bravefen.R

/**
 * The month's heart registers in full (month as Calendar.MONTH, zero-based), with min, average and
 * max.
 */
class FullHeartRegisterActivity : AppCompatActivity() {

    companion object {
        const val MONTH = "MONTH"
        const val YEAR = "YEAR"

        /**
         * month is zero-based, as Calendar.MONTH counts; year is the full year.
         */
        fun start(context: Context, month: Int, year: Int) {
            context.startActivity(Intent(context, FullHeartRegisterActivity::class.java).putExtra(MONTH, month).putExtra(YEAR, year))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_heart_register)
        val vm = ViewModelProvider(this).get(AppViewModel::class.java)
        // Missing extras default to 0, which means the first month.
        val month = intent.getIntExtra(MONTH, 0)
        val year = intent.getIntExtra(YEAR, 0)
        // The month is shown one-based, so month 0 gives a title starting "01/".
        title = String.format("%02d/%d", month + 1, year)
        vm.heart.observable.monthRates.observe(this, Observer { rates ->
            if (rates != null) {
                // Minimum, average and maximum come from the heart model, computed over the same
                // list shown below.
                findViewById<TextView>(R.id.fullRegisterSummaryTextView).text = if (rates.isEmpty()) getString(R.string.no_data_chart) else
                    "min ${vm.heart.getMinHeartRate(rates)} · ${String.format(getString(R.string.avarage_heart_bpm), vm.heart.getAverageHeartRate(rates).toString())} · max ${vm.heart.getMaxHeartRate(rates)}"
                findViewById<ListView>(R.id.fullRegisterListView).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    rates.map { "${it.registered_at}   ${String.format(getString(R.string.x_bpm), it.bpm.toString())}" })
            }
        })
        // requestMonthRates takes a one-based month, so the zero-based extra is shifted by one, as
        // in the title.
        vm.heart.requestMonthRates(month + 1, year)
    }
}
