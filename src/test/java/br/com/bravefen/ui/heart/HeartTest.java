/*
 * Tests the heart tab through the real main activity under Robolectric. Rates are put into the API
 * account and records onto the AppRun's watch before the screen opens. openHeartTab and
 * openRegisters open the tab, or its second tab, with fixed idle times. await advances the main
 * looper in steps of 100 ms, at most 300 times, and fails if its condition never holds. The tests
 * cover monitoring settings written to the watch and read back, the real-time rate started and
 * stopped, a record read from the watch, the month chart's average and its month navigation, a
 * month with no data, and the full register for the month shown.
 */
package br.com.bravefen.ui.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.ui.MainActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The heart tab of the main screen: monitoring settings, real-time heart rate, heart data, month chart, full register. */
@RunWith(RobolectricTestRunner.class)
public class HeartTest {

    /** Runs the main looper, its clock moving (the watch's connection and timeouts, the real-time loop), until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 steps of 100 ms, about 30 s of looper time; the condition is checked once
        // more afterwards, so a timeout fails the test and does not pass silently.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppRun.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void openHeartTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.heartTabButton).performClick();
        // 1.5 s of idle let the tab load before the callers touch its views.
        AppRun.idle(1500);
    }

    private static void openRegisters(MainActivity main) throws InterruptedException {
        openHeartTab(main);
        ((TabLayout) main.findViewById(R.id.tabs_heart)).getTabAt(1).select();
        AppRun.idle(500);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A heart rate the API holds, at noon of that day of the month monthsBack before this one. */
    private static void apiRate(AppRun run, int monthsBack, int day, int bpm) {
        // Only the day and the hour are set, so minutes and seconds keep the current time;
        // monthsBack 1 with day 10 gives the 10th of last month at 12 h plus the current minutes.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 12);
        Map<Long, Integer> rates = run.api.account(AppRun.EMAIL).heartRates;
        rates.put(c.getTimeInMillis(), bpm);
    }

    @Test
    public void monitoringSettingsSavedToTheWatchAndReadBack() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            openHeartTab(main);
            ((CheckBox) main.findViewById(R.id.autoMonitoringCheckBox)).setChecked(true);
            ((EditText) main.findViewById(R.id.frequencyEditText)).setText("15");
            ((Spinner) main.findViewById(R.id.lowSpinner)).setSelection(2);
            ((Spinner) main.findViewById(R.id.highSpinner)).setSelection(1);
            main.findViewById(R.id.saveMonitoringButton).performClick();
            // Waits for the 0x5d frame, then checks that the frequency 15 arrived as the single
            // byte kept for 0x5c.
            await(() -> run.watch.kept(0x5d) != null);
            assertArrayEquals(new byte[]{15}, run.watch.kept(0x5c));
            // the watch's frame: max, min, switch
            assertArrayEquals(new byte[]{(byte) 140, 50, 1}, run.watch.kept(0x5d));

            // Leaving for the home tab and coming back means the checks below test the values
            // shown again on return, not only the edited views.
            main.findViewById(R.id.homeTabButton).performClick();
            AppRun.idle(1000);
            openHeartTab(main);
            await(() -> text(main, R.id.frequencyEditText).equals("15"));
            assertEquals(2, ((Spinner) main.findViewById(R.id.lowSpinner)).getSelectedItemPosition());
            assertEquals(1, ((Spinner) main.findViewById(R.id.highSpinner)).getSelectedItemPosition());
            assertTrue(((CheckBox) main.findViewById(R.id.autoMonitoringCheckBox)).isChecked());
        }
    }

    @Test
    public void realTimeHeartRateShownWhileTheWatchSendsAndStoppedOnRequest() throws Exception {
        try (AppRun run = new AppRun()) {
            // A rate of 60 on the 1st of this month is what the real-time text shows before the
            // watch sends anything.
            apiRate(run, 0, 1, 60);
            MainActivity main = run.mainScreen();
            openHeartTab(main);
            await(() -> text(main, R.id.realTimeHeartTextView).equals("60 bpm"));
            Button button = main.findViewById(R.id.realTimeButton);
            button.performClick();
            await(() -> run.watch.kept(0x90) != null);
            // The watch must have received the start request, and its bytes are compared as a
            // whole.
            assertArrayEquals(new byte[]{16, 0, 1}, run.watch.kept(0x90));
            // The watch pushes 72 on its own, and the real-time text must follow it.
            run.watch.sendByItself(0x80, 0x03, (byte) 72);
            await(() -> text(main, R.id.realTimeHeartTextView).equals("72 bpm"));

            button.performClick();
            // The second click must change the third byte kept for 0x90 from 1 to 0.
            await(() -> run.watch.kept(0x90)[2] == 0);
            // A 90 sent after stopping is ignored: two seconds later the text still reads 72 bpm.
            run.watch.sendByItself(0x80, 0x03, (byte) 90);
            AppRun.idle(2000);
            assertEquals("72 bpm", text(main, R.id.realTimeHeartTextView));
        }
    }

    @Test
    public void heartDataReadFromTheWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            // watch time: 11 h behind (WatchModel.CHINA_TIMEZONE_OFFSET); an hour ago
            run.watch.addHeartRecord(System.currentTimeMillis() / 1000 - 11 * 3600 - 3600, 66);
            MainActivity main = run.mainScreen();
            openHeartTab(main);
            // No API rate is added in this test, so 66 bpm in the real-time text shows that the
            // watch's record reached the tab.
            await(() -> text(main, R.id.realTimeHeartTextView).equals("66 bpm"));
        }
    }

    @Test
    public void monthChartWithItsAverageAndPreviousAndNextMonth() throws Exception {
        try (AppRun run = new AppRun()) {
            // This month holds 70 and 75, so (70 + 75) / 2 = 72.5 shows truncated as 72; last
            // month holds 64 and 67, so 131 / 2 = 65.5 shows as 65.
            apiRate(run, 0, 2, 70);
            apiRate(run, 0, 3, 75);
            apiRate(run, 1, 10, 64);
            apiRate(run, 1, 11, 67);
            MainActivity main = run.mainScreen();
            openRegisters(main);
            await(() -> text(main, R.id.medHeartDataTextView).equals("Média: 72 bpm"));
            BarChart chart = main.findViewById(R.id.heartRegisterBarChart);
            // The chart must hold two entries, one for each rate of this month.
            await(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
            View next = main.findViewById(R.id.nextButton);
            // The current month is the newest one, so next starts disabled.
            assertFalse(next.isEnabled());
            String thisMonth = text(main, R.id.monthTextView);

            // prev steps back to last month, after which next becomes visible and the month label
            // differs.
            main.findViewById(R.id.prevButton).performClick();
            await(() -> text(main, R.id.medHeartDataTextView).equals("Média: 65 bpm"));
            assertEquals(View.VISIBLE, next.getVisibility());
            assertFalse(thisMonth.equals(text(main, R.id.monthTextView)));

            next.performClick();
            await(() -> text(main, R.id.medHeartDataTextView).equals("Média: 72 bpm"));
            assertEquals(thisMonth, text(main, R.id.monthTextView));
            // Back on the current month, next is INVISIBLE, keeping its space, and disabled again.
            assertEquals(View.INVISIBLE, next.getVisibility());
            assertFalse(next.isEnabled());
        }
    }

    @Test
    public void monthWithNoDataShowsTheChartsEmptyText() throws Exception {
        try (AppRun run = new AppRun()) {
            // Only last month has a rate, so the current month shows an average of 0 and the chart
            // keeps no data and shows its no-data text.
            apiRate(run, 1, 10, 64);
            MainActivity main = run.mainScreen();
            openRegisters(main);
            await(() -> text(main, R.id.medHeartDataTextView).equals("Média: 0 bpm"));
            BarChart chart = main.findViewById(R.id.heartRegisterBarChart);
            await(() -> "Sem dados".equals(chart.getNoDataText()));
            assertNull(chart.getData());
        }
    }

    @Test
    public void fullRegisterOpenedForTheMonthShown() throws Exception {
        try (AppRun run = new AppRun()) {
            apiRate(run, 1, 10, 64);
            apiRate(run, 1, 11, 67);
            MainActivity main = run.mainScreen();
            openRegisters(main);
            // Steps back first, so the full register must open for last month and not for the
            // current one.
            main.findViewById(R.id.prevButton).performClick();
            await(() -> text(main, R.id.medHeartDataTextView).equals("Média: 65 bpm"));
            main.findViewById(R.id.monthRegistersButton).performClick();
            // The intent is read right after the click with no wait, so the activity must start
            // synchronously.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(FullHeartRegisterActivity.class.getName(), intent.getComponent().getClassName());
            // The expected month and year are computed as in apiRate; Calendar.MONTH counts from
            // 0, so a run in January expects month 11 of the previous year.
            Calendar previous = Calendar.getInstance();
            previous.set(Calendar.DAY_OF_MONTH, 1);
            previous.add(Calendar.MONTH, -1);
            assertEquals(previous.get(Calendar.MONTH), intent.getIntExtra(FullHeartRegisterActivity.MONTH, -1));
            assertEquals(previous.get(Calendar.YEAR), intent.getIntExtra(FullHeartRegisterActivity.YEAR, -1));

            FullHeartRegisterActivity full = Robolectric.buildActivity(FullHeartRegisterActivity.class, intent).setup().get();
            TextView summary = full.findViewById(R.id.fullRegisterSummaryTextView);
            // min 64 and max 67, with the truncated average 65 from (64 + 67) / 2 = 65.5.
            await(() -> summary.getText().toString().equals("min 64 · Média: 65 bpm · max 67"));
            // Two list rows, one for each rate of that month.
            assertEquals(2, ((ListView) full.findViewById(R.id.fullRegisterListView)).getAdapter().getCount());
        }
    }
}
