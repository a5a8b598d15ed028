/*
 * Checks whether the current local time falls inside a daily window given by start and end hour
 * and minute. Both bounds are set on today's date. They keep the seconds and milliseconds of the
 * moment their Calendar was created. The comparisons are strict, so the exact bound instants count
 * as outside.
 */
package com.renvanex.nb.util;

import java.util.Calendar;

public class TimeWindow {
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();;
        Calendar nowZeroClock;
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        begin.set(Calendar.HOUR_OF_DAY, startHour);
        begin.set(Calendar.MINUTE, startMinute);
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);

        // Same-day case, e.g. 09:00 to 17:00: true only strictly between the two.
        if (begin.compareTo(end) < 0) {
            if (now.after(begin) && now.before(end)) {
                return true;
            } else {
                return false;
            }
        } else {
            // The range wraps past midnight
            nowZeroClock = Calendar.getInstance();
            nowZeroClock.set(Calendar.HOUR_OF_DAY, 0);
            nowZeroClock.set(Calendar.MINUTE, 0);
            nowZeroClock.set(Calendar.SECOND, 0);
            nowZeroClock.set(Calendar.MILLISECOND, 0);

            // Example: for 22:00 to 06:00, this is true from midnight until 06:00, or from 22:00
            // until the next midnight.
            if (now.after(nowZeroClock) && now.before(end)) {
                return true;
            }

            nowZeroClock.add(Calendar.DAY_OF_MONTH, 1);

            if (now.after(begin) && now.before(nowZeroClock)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
