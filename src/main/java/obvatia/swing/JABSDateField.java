/*
 * A text field for ISO dates that converts between its text and java.sql.Date.
 */
package obvatia.swing;

import java.time.*;
import java.time.format.DateTimeParseException;
import obvatia.util.ExceptionHandler;

/** A date field in the format yyyy-MM-dd. */
public class JABSDateField extends JABSTextField {

    public JABSDateField() {
        // Ten characters fit yyyy-MM-dd.
        setNoOfChars(10);
    }

    /** Null when empty or not a valid date. */
    public java.sql.Date getDate() {
        String text = getText().trim();
        try {
            // The text is trimmed before parsing. Text such as 12/31 fails, is logged and yields
            // null, so isFilled is then false.
            return text.isEmpty() ? null : java.sql.Date.valueOf(LocalDate.parse(text));
        } catch (DateTimeParseException e) {
            ExceptionHandler.handleWithLogOnly(e, "Invalid date " + text);
            return null;
        }
    }

    public void setDate(java.util.Date date) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone.
        setText(date == null ? "" : new java.sql.Date(date.getTime()).toString());
    }

    @Override
    public boolean isFilled() {
        return getDate() != null;
    }
}
