/*
 * Range of two date fields that is invalid when the from date is a later calendar day than the to
 * date, compared through compareSQLDates, which ignores the time of day.
 */
package obvatia.swing.button;

import obvatia.swing.JABSDateField;
import obvatia.util.ABSDateUtils;

public class JABSFromToDateField extends JABSFromToComponent {

    public JABSFromToDateField(String label) {
        super(label, new JABSDateField(), new JABSDateField());
    }

    @Override
    public JABSDateField getFromComponent() {
        // The constructor passes only JABSDateField instances, so this cast and the one below
        // hold.
        return (JABSDateField) from;
    }

    @Override
    public JABSDateField getToComponent() {
        return (JABSDateField) to;
    }

    public java.sql.Date getFrom() {
        return getFromComponent().getDate();
    }

    public java.sql.Date getTo() {
        return getToComponent().getDate();
    }

    @Override
    protected boolean isFromAfterTo() {
        return ABSDateUtils.compareSQLDates(getFrom(), getTo()) > 0;
    }
}
