/* Stand-in for qLib's TimeUtils (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 125 gives "02:05"; minutes are not wrapped into hours.
     */
    public static String formatIntoMMSS(int secs) {
        return String.format("%02d:%02d", secs / 60, secs % 60);
    }

    /**
     * "hh:mm:ss" from one hour on, "mm:ss" below it.
     */
    public static String formatIntoHHMMSS(int secs) {
        if (secs < 3600) {
            return formatIntoMMSS(secs);
        }
        return String.format("%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
    }

    public static String formatIntoCalendarString(Date date) {
        // SimpleDateFormat is not thread-safe, so one per call.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm").format(date);
    }
}
