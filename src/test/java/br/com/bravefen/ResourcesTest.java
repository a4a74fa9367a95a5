/*
 * Checks the resources the code reads at run time. The numeric strings must parse as positive
 * numbers, and the base URL string must equal BuildConfig's. Two layouts must inflate with the
 * view types the screens cast them to.
 */
package br.com.bravefen;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * The plain Application keeps App's SDK start-up out of these tests. The AppTheme wrapper lets
     * the layouts resolve theme attributes while they inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void numericSettingsParseAndBaseUrlMatchesBuildConfig() {
        // A non-numeric value throws NumberFormatException here, which fails the test.
        assertTrue(Integer.parseInt(context.getString(R.string.timeout)) > 0);
        assertTrue(Long.parseLong(context.getString(R.string.max_cache_size)) > 0);
        assertEquals(BuildConfig.API_BASE_URL, context.getString(R.string.base_url));
    }

    @Test
    public void screensInflateWithTheViewsTheCodeLooksUp() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View home = inflater.inflate(R.layout.fragment_home, null);
        assertTrue(home.findViewById(R.id.notificationSwitch) instanceof MaterialAnimatedSwitch);
        assertTrue(home.findViewById(R.id.remindersContainer) instanceof LinearLayout);

        View weekly = inflater.inflate(R.layout.fragment_sport_weekly, null);
        assertTrue(weekly.findViewById(R.id.weeklyBarChart) instanceof BarChart);
        // The container under the weekly chart must hold exactly seven label children.
        assertEquals(7, ((LinearLayout) weekly.findViewById(R.id.xTextViewLabelsContainer)).getChildCount());
    }
}
