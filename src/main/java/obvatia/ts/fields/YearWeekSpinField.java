/*
 * Spinner over ISO week-based year and week pairs that starts at the current week. Its model steps
 * one week at a time through the Thursday of the shown week. Values are YearWeek records, so
 * equality is by year and week; setValue ignores non-YearWeek values and unchanged ones, firing no
 * event for them.
 */
package obvatia.ts.fields;

import obvatia.ts.TSSettings;
import obvatia.util.ABSDateUtils;

import java.util.Date;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JSpinner;

/**
 * Touch-screen spinner of the ISO year and week ("2024 / 7"); each step is one week.
 */
@SuppressWarnings("serial")
public class YearWeekSpinField extends JSpinner {

    private record YearWeek(int year, int week) {
        /**
         * Both parts come from the same date, so 2024-12-30 gives 2025 / 1: the week-based year,
         * not the calendar year.
         */
        static YearWeek of(Date d) {
            return new YearWeek(ABSDateUtils.getYearNumberOfWeek(d), ABSDateUtils.getWeekNumber(d));
        }

        YearWeek plusWeeks(int n) {
            // from Thursday, so that a daylight-saving hour cannot move it into another week
            return of(new Date(ABSDateUtils.getDate(year, week, 4).getTime() + n * 7 * 86400000L));
        }

        @Override
        public String toString() {
            return year + " / " + week;
        }
    }

    public YearWeekSpinField() {
        super(new AbstractSpinnerModel() {
            private Object value = YearWeek.of(new Date());

            public Object getValue() { return value; }

            public void setValue(Object v) {
                // The instanceof test drops values of other types, and the equality test avoids
                // change events that change nothing.
                if (v instanceof YearWeek && !value.equals(v)) {
                    value = v;
                    fireStateChanged();
                }
            }

            public Object getNextValue() { return ((YearWeek) value).plusWeeks(1); }

            public Object getPreviousValue() { return ((YearWeek) value).plusWeeks(-1); }
        });
        setFont(TSSettings.BUTTON_BIG_FONT);
        ((DefaultEditor) getEditor()).getTextField().setColumns(7);
    }

    public int getSelectedYear() {
        return ((YearWeek) getValue()).year();
    }

    public int getSelectedWeek() {
        return ((YearWeek) getValue()).week();
    }

    public void setSelectedYearWeek(int year, int week) {
        // Year and week are stored as given, without checking that the week exists in that year.
        setValue(new YearWeek(year, week));
    }
}
