/*
 * Checks MessageUtil's today branch against DateUtils directly, and its other-year branch in short
 * and full form.
 */
package com.galmera.sqd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {

    @Test
    public void todayShowsTheTimeOtherYearsTheDateWithTheYear() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The same instant feeds the expected and the actual value, so both use the time-only
        // flags.
        long now = System.currentTimeMillis();
        assertEquals(DateUtils.formatDateTime(ctx, now, DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_ABBREV_ALL), MessageUtil.formatTimeStampString(ctx, now, false));

        Calendar lastYear = Calendar.getInstance();
        // Only year, month, day, hour and minute are set; seconds and milliseconds stay as they
        // were, and the checked text does not show them.
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.MARCH, 5, 12, 30);
        String date = MessageUtil.formatTimeStampString(ctx, lastYear.getTimeInMillis(), false);
        assertEquals("Mar 5, " + lastYear.get(Calendar.YEAR), date);
        // startsWith, because the full form may add text after the minute, such as an AM/PM
        // marker.
        assertTrue(MessageUtil.formatTimeStampString(ctx, lastYear.getTimeInMillis(), true)
                .startsWith(date + ", 12:30"));
    }
}
