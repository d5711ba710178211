/*
 * Gives calendars in the default time zone and locale whose week fields follow the ISO numbering
 * that ABSDateUtils also uses.
 */
package obvatia.util;

import java.util.Calendar;

public final class ABSCalendar {

    /** ISO weeks (Monday first, 4 days minimum). */
    public static Calendar getInstance() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        return cal;
    }
}
