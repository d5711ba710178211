/*
 * Date helpers built on java.time that work on local dates in the system default time zone. They
 * convert day numbers between ABS, java.util.Calendar and localized names, and convert between
 * dates and ISO week-based years and weeks.
 */
package obvatia.util;

import java.time.*;
import java.time.temporal.*;
import java.util.Calendar;

/** ABS days: 1 = Monday .. 7 = Sunday; ISO weeks. */
public final class ABSDateUtils {

    /** Compares calendar days, ignoring the time. A null date is open-ended: later than any date. */
    public static int compareSQLDates(java.sql.Date a, java.sql.Date b) {
        // For example, (null, d) gives 1, (d, null) gives -1, and both null give 0.
        if (a == null || b == null) return a == b ? 0 : (a == null ? 1 : -1);
        // signum keeps the result at -1, 0 or 1, since LocalDate.compareTo may return a larger
        // difference.
        return Integer.signum(a.toLocalDate().compareTo(b.toLocalDate()));
    }

    public static int getABSDayOfWeek(java.util.Date d) {
        return local(d).getDayOfWeek().getValue();
    }

    public static int fromJavaToABSDayOfWeek(int javaDayOfWeek) {
        // Calendar numbers Sunday 1 and Monday 2, so Monday 2 becomes 1, Saturday 7 becomes 6 and
        // Sunday 1 becomes 7.
        return javaDayOfWeek == Calendar.SUNDAY ? 7 : javaDayOfWeek - 1;
    }

    public static String getDayOfTheWeek(int absDay) {
        // Looks up the keys day1 to day7 in the Util_Res bundle.
        return ABSResourceBundle.getBundle("Util_Res").getString("day" + absDay);
    }

    public static int getYearNumberOfWeek(java.util.Date d) {
        return local(d).get(IsoFields.WEEK_BASED_YEAR);
    }

    public static int getWeekNumber(java.util.Date d) {
        return local(d).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    public static java.sql.Date getDate(int year, int week, int absDay) {
        // Starting at 1 February keeps the base date inside that week-based year, so getDate(2020,
        // 53, 4) gives 2020-12-31; a week the year lacks throws DateTimeException.
        return java.sql.Date.valueOf(LocalDate.of(year, 2, 1)
                .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(ChronoField.DAY_OF_WEEK, absDay));
    }

    private static LocalDate local(java.util.Date d) {
        // The time of day is dropped, in the system default zone.
        return Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
