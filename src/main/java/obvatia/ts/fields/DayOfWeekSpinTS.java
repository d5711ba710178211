/*
 * Spinner over the seven localized day names, fetched for ABS days 1 to 7, with a read-only
 * editor; a name's list index plus one gives its ABS day number back.
 */
package obvatia.ts.fields;

import obvatia.ts.TSSettings;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

/**
 * Touch-screen spinner of the days of the week (ABS day 1 = Monday .. 7 = Sunday), showing their names.
 */
@SuppressWarnings("serial")
public class DayOfWeekSpinTS extends JSpinner {

    private final List<String> days = new ArrayList<>();

    public DayOfWeekSpinTS() {
        for (int d = 1; d <= 7; d++) {
            days.add(ABSDateUtils.getDayOfTheWeek(d));
        }
        setModel(new SpinnerListModel(days));
        setFont(TSSettings.BUTTON_BIG_FONT);
        ((DefaultEditor) getEditor()).getTextField().setEditable(false);
    }

    public int getSelectedABSDayOfWeek() {
        // For example, the third name gives index 2 and returns 3 (Wednesday); an unknown value
        // gives 0.
        return days.indexOf(getValue()) + 1;
    }

    public void setSelectedABSDayOfWeek(int absDay) {
        // absDay outside 1 to 7 throws IndexOutOfBoundsException from List.get.
        setValue(days.get(absDay - 1));
    }
}
