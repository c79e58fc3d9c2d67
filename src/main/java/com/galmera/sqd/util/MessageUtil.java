/*
 * Formats a message timestamp for display by choosing DateUtils flags from how the time compares
 * with the current year and day.
 */
package com.galmera.sqd.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

public class MessageUtil {

    /**
     * The time of day for today, else the date, with the year when it is not this year;
     * fullFormat shows the time as well.
     */
    public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
        // Both calendars use the default time zone, so "today" means the device's local day.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(when);
        Calendar now = Calendar.getInstance();

        int flags = DateUtils.FORMAT_ABBREV_ALL;
        // The years are compared first because DAY_OF_YEAR alone would also match the same day in
        // another year.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        // Adds both date and time on top of the branch's flags, so even a message from today shows
        // its date, and one from another year keeps its year.
        if (fullFormat) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, when, flags);
    }
}
