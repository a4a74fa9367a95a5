/*
 * Checks the report screens opened from the home screen against days posted to ApiStandIn, and
 * checks the upload of watch data to it. post adds one day's totals to the test account. Each
 * test's own AppRun starts the app up to its main screen. The helpers read the shown fragment's
 * list rows, bar chart data and x-axis labels. A click on an area must open SportWeeklyFragment,
 * the monthly button must open SportMonthlyFragment, and back must return to HomeFragment.
 * newProcess clears the daily report held in ActivitiesModel's companion before each test, because
 * that object outlives a single test.
 */
package br.com.bravefen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bravefen.AppRun;
import br.com.bravefen.R;
import br.com.bravefen.model.ActivitiesModel;
import br.com.bravefen.model.db.AppDatabase;
import br.com.bravefen.model.db.entity.DailyReport;
import br.com.bravefen.model.db.entity.HeartRate;
import br.com.bravefen.ui.MainActivity;

import api.ApiStandIn;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.IntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reports opened from the home screen's areas (weekly, then monthly) from the API stand-in, and what the watch
 * gave going up to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** The area of each report type (1 steps ... 5 sleep) and how its rows show a value. */
    private static final int[] AREAS = {R.id.stepsArea, R.id.caloriesArea, R.id.distanceArea, R.id.timeActiveArea, R.id.sleepArea};
    /**
     * These are the property names post writes. They are in the same order as AREAS and SHOWN, so
     * index t picks one report type in all three arrays.
     */
    private static final String[] METRICS = {"step", "calory", "distance", "duration", "sleep"};
    /**
     * Integer division gives the shown text: 312900 becomes "312 kcal", 6789 becomes "6.7 km"
     * (6789/1000 = 6, 789/100 = 7), 1299 becomes "1.2 km", and 479 sleep minutes become "7 h".
     */
    private static final List<IntFunction<String>> SHOWN = List.of(
            v -> v + " passos", v -> v / 1000 + " kcal", v -> v / 1000 + "." + v % 1000 / 100 + " km",
            v -> v + " min", v -> v / 60 + " h");

    /** A day's totals as the app posts them (step, calory, distance, duration, sleep), kept by the stand-in. */
    private static void post(ApiStandIn api, int daysAgo, int... values) {
        // The day is today minus daysAgo in the default time zone, at the current time of day, and
        // it is stored as _at in epoch milliseconds.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, -daysAgo);
        JsonObject day = new JsonObject();
        // values must hold one number per metric, in METRICS order. With fewer than five the loop
        // throws ArrayIndexOutOfBoundsException. Each value is stored as a string.
        for (int i = 0; i < METRICS.length; i++) day.addProperty(METRICS[i], String.valueOf(values[i]));
        day.addProperty("_at", at.getTimeInMillis());
        // This locks the ApiStandIn instance, the same lock the upload test holds while it reads
        // the account's lists.
        synchronized (api) {
            api.account(AppRun.EMAIL).activities.add(day);
        }
    }

    /**
     * Tests share one JVM, unlike runs of the app: the day's report kept in ActivitiesModel's companion (the last
     * daily_report) starts blank, as in a new process.
     */
    @Before
    public void newProcess() {
        DailyReport kept = ActivitiesModel.Companion.getDailyReport();
        kept.setStep(0);
        kept.setCalory(0);
        kept.setDistance(0);
        kept.setDuration(0);
        kept.setSleep(0);
        kept.setSleepLight(0);
        kept.setSleepDeep(0);
        kept.setAwake(0);
    }

    private static Fragment shown(MainActivity main) {
        // Returns the fragment now in the main container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Title and value of each row the list binds. */
    private static List<String> rows(Fragment f) {
        RecyclerView list = f.requireView().findViewById(R.id.reportRecyclerView);
        List<String> rows = new ArrayList<>();
        // Every item is bound by hand into a new holder, so it is read whether or not the
        // RecyclerView has laid it out. A missing adapter gives an empty list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.title)).getText() + " " + ((TextView) holder.itemView.findViewById(R.id.value)).getText());
        }
        return rows;
    }

    private static IDataSet bars(Fragment f, int chart) {
        BarChart c = f.requireView().findViewById(chart);
        // Returns null until the chart has data, and the waits use that as the sign that a report
        // has loaded.
        return c.getData() == null ? null : c.getData().getDataSetByIndex(0);
    }

    private static String label(Fragment f, int i) {
        android.view.ViewGroup labels = f.requireView().findViewById(R.id.xTextViewLabelsContainer);
        return String.valueOf(((TextView) labels.getChildAt(i)).getText());
    }

    private static String name(String pattern, int field, int value) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 before the field, so setting a month cannot roll over: from the
        // 31st, a 30-day month would otherwise become the next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(field, value);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void eachAreaOpensItsWeeklyThenMonthlyReport() throws Exception {
        try (AppRun run = new AppRun()) {
            // The values are in METRICS order and posted for today, yesterday and 40 days ago. The
            // oldest never falls in the shown week.
            int[] today = {8421, 312900, 6789, 75, 0};
            int[] yesterday = {5000, 150000, 1299, 30, 125};
            int[] earlier = {7000, 200000, 3000, 40, 400};
            post(run.api, 0, today);
            post(run.api, 1, yesterday);
            post(run.api, 40, earlier);
            MainActivity main = run.mainScreen();
            Calendar now = Calendar.getInstance();
            Calendar before = Calendar.getInstance();
            before.add(Calendar.DAY_OF_MONTH, -1);
            Calendar longAgo = Calendar.getInstance();
            longAgo.add(Calendar.DAY_OF_MONTH, -40);

            for (int t = 0; t < AREAS.length; t++) {
                IntFunction<String> shown = SHOWN.get(t);
                main.findViewById(AREAS[t]).performClick();
                String todayRow = "Hoje " + shown.apply(today[t]);
                // The wait needs the expected first row, not just seven rows, so it passes only
                // once today's value is bound.
                AppRun.waitFor(() -> shown(main) instanceof SportWeeklyFragment && rows(shown(main)).size() == 7
                        && rows(shown(main)).get(0).equals(todayRow));
                Fragment weekly = shown(main);
                assertEquals("Ontem " + shown.apply(yesterday[t]), rows(weekly).get(1));
                IDataSet week = bars(weekly, R.id.weeklyBarChart);
                assertEquals(7, week.getEntryCount());
                // The week runs from Sunday. Label 0 is Sunday's short name, and today's bar sits
                // at DAY_OF_WEEK minus 1: Sunday (1) is index 0 and Saturday (7) is index 6.
                assertEquals(name("E", Calendar.DAY_OF_WEEK, Calendar.SUNDAY), label(weekly, 0));
                assertEquals(today[t], (int) week.getEntryForIndex(now.get(Calendar.DAY_OF_WEEK) - 1).getY());

                main.findViewById(R.id.monthlyButton).performClick();
                AppRun.waitFor(() -> shown(main) instanceof SportMonthlyFragment && bars(shown(main), R.id.monthlyBarChart) != null);
                Fragment monthly = shown(main);
                // The other days count only when they fall in the current month. For example, on
                // the 1st yesterday belongs to last month, so only today's value is expected.
                int thisMonth = today[t] + (before.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? yesterday[t] : 0)
                        + (longAgo.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? earlier[t] : 0);
                IDataSet year = bars(monthly, R.id.monthlyBarChart);
                assertEquals(12, year.getEntryCount());
                // There are twelve bars starting with January, and the current month's bar sits at
                // its 0-based MONTH index.
                assertEquals(name("MMM", Calendar.MONTH, Calendar.JANUARY), label(monthly, 0));
                assertEquals(thisMonth, (int) year.getEntryForIndex(now.get(Calendar.MONTH)).getY());
                List<String> months = rows(monthly);
                assertEquals(12, months.size());
                String monthName = name("MMMM", Calendar.MONTH, now.get(Calendar.MONTH));
                // Row 0 of the monthly list is the current month: its full name in the default
                // locale, first letter upper-cased, followed by the shown value.
                assertEquals(monthName.substring(0, 1).toUpperCase() + monthName.substring(1) + " " + shown.apply(thisMonth), months.get(0));

                // Back must return to HomeFragment so the next area can be clicked in the
                // following pass of the loop.
                main.getOnBackPressedDispatcher().onBackPressed();
                AppRun.idle(200);
                assertTrue(shown(main) instanceof br.com.bravefen.ui.home.HomeFragment);
            }
        }
    }

    @Test
    public void weekWithNoReportForTodayYet() throws Exception {
        try (AppRun run = new AppRun()) {
            // Only yesterday and two days ago are posted, yet the list must still begin with
            // today's row showing 0.
            post(run.api, 1, 5000, 150000, 1299, 30, 125);
            post(run.api, 2, 6100, 180000, 2000, 20, 130);
            MainActivity main = run.mainScreen();
            main.findViewById(R.id.stepsArea).performClick();
            AppRun.waitFor(() -> shown(main) instanceof SportWeeklyFragment && rows(shown(main)).size() == 7
                    && rows(shown(main)).get(1).equals("Ontem 5000 passos"));
            // Lets pending work run before row 0 is read, so a value filled in late would show up
            // in the check.
            AppRun.idle(500);
            List<String> rows = rows(shown(main));
            assertEquals("Hoje 0 passos", rows.get(0));
            assertEquals(7, rows.size());
        }
    }

    @Test
    public void sleepShowsWholeHoursCutDown() throws Exception {
        try (AppRun run = new AppRun()) {
            // Sleep minutes of 479, 60 and 59 must show as 7, 1 and 0 hours, since division drops
            // the remainder.
            post(run.api, 1, 0, 0, 0, 0, 479);
            post(run.api, 2, 0, 0, 0, 0, 60);
            post(run.api, 3, 0, 0, 0, 0, 59);
            MainActivity main = run.mainScreen();
            main.findViewById(R.id.sleepArea).performClick();
            AppRun.waitFor(() -> shown(main) instanceof SportWeeklyFragment && rows(shown(main)).size() == 7
                    && rows(shown(main)).get(1).equals("Ontem 7 h"));
            List<String> rows = rows(shown(main));
            assertTrue(rows.get(2), rows.get(2).endsWith(" 1 h"));
            assertTrue(rows.get(3), rows.get(3).endsWith(" 0 h"));
        }
    }

    @Test
    public void whatTheWatchGaveReachesTheApiMarkedSynced() throws Exception {
        try (AppRun run = new AppRun()) {
            // The watch keeps its local wall time as GMT+8 seconds.
            long now = System.currentTimeMillis();
            // Adds the default zone's offset to get local wall time in seconds, then subtracts 8
            // hours, so a GMT+8 reading of this value gives the local time back.
            long watchNow = (now + TimeZone.getDefault().getOffset(now)) / 1000 - 8 * 3600;
            // The second values of the two sport records, 1200 and 800, add up to the 2000 steps
            // the uploaded day must carry.
            run.watch.addSportRecord(watchNow - 600, 1200, 40, 900, 15);
            run.watch.addSportRecord(watchNow - 300, 800, 20, 500, 10);
            run.watch.addHeartRecord(watchNow - 600, 71);
            run.watch.addHeartRecord(watchNow - 300, 84);
            run.watch.addExerciseRecord(watchNow - 3600, 3000, 250, 2400, 30, 128);
            MainActivity main = run.mainScreen();
            AppRun.idle(200);
            System.gc(); // what the app holds only weakly goes now, not at some later moment
            ApiStandIn.Account account = run.api.account(AppRun.EMAIL);
            // The account's lists are read under the same lock that post takes.
            java.util.function.BooleanSupplier uploaded = () -> {
                synchronized (run.api) {
                    return !account.activities.isEmpty() && account.exercises.size() == 1 && account.heartRates.size() == 2;
                }
            };
            // the watch's answers come through delayed posts: let the clock run
            for (int i = 0; i < 100 && !uploaded.getAsBoolean(); i++) AppRun.idle(200);
            assertTrue(uploaded.getAsBoolean());
            // The steps arrive as the string "2000", the same form post uses.
            assertEquals("2000", account.activities.get(0).get("step").getAsString());
            assertEquals(3000, account.exercises.values().iterator().next().get("step").getAsInt());
            AppDatabase db = main.getVm().getWatch().getDb();
            // The local rows count as synced only after their uploads succeed, so this waits on
            // exercises, heart rates and daily reports alike.
            AppRun.waitFor(() -> db.exerciseDao().getAllUnsynced().isEmpty()
                    && db.heartDao().getHeartRate("%").stream().allMatch(HeartRate::getRemoteSync)
                    && db.dailyReportDao().getAll().stream().allMatch(r -> Boolean.TRUE.equals(r.getRemoteSync())));
            // Marking rows synced keeps them: both heart-rate rows are still there.
            assertEquals(2, db.heartDao().getHeartRate("%").size());
        }
    }
}
