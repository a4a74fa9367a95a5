/*
 * Checks HeartModel's minimum, maximum and truncated average over a list of three HeartRate
 * entries and over an empty list, under Robolectric.
 */
package br.com.bravefen.ui.heart;

import static org.junit.Assert.assertEquals;

import br.com.bravefen.model.HeartModel;
import br.com.bravefen.model.db.entity.HeartRate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HeartModel's min, max and average of a month's rates: integer average truncated, 0 for no rates. */
@RunWith(RobolectricTestRunner.class)
public class HeartModelTest {

    @Test
    public void minMaxAndTruncatedAverage() {
        HeartModel heart = new HeartModel();
        // The rates 71, 70 and 73 add up to 214, and 214 / 3 = 71.33 truncates to the expected 71.
        List<HeartRate> rates = Arrays.asList(new HeartRate("2026-03-02T10:00:00-0300", 71, true),
                new HeartRate("2026-03-02T11:00:00-0300", 70, true), new HeartRate("2026-03-03T10:00:00-0300", 73, true));
        assertEquals(70, heart.getMinHeartRate(rates));
        assertEquals(73, heart.getMaxHeartRate(rates));
        assertEquals(71, heart.getAverageHeartRate(rates));
    }

    @Test
    public void noRatesGiveZero() {
        HeartModel heart = new HeartModel();
        // An empty list must give 0 for all three results, and must not throw or divide by zero.
        List<HeartRate> none = Collections.emptyList();
        assertEquals(0, heart.getMinHeartRate(none));
        assertEquals(0, heart.getMaxHeartRate(none));
        assertEquals(0, heart.getAverageHeartRate(none));
    }
}
