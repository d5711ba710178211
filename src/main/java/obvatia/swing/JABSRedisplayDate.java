/*
 * A read-only text field that shows a date as yyyy-mm-dd.
 */
package obvatia.swing;

import javax.swing.JTextField;

public class JABSRedisplayDate extends JTextField {

    public JABSRedisplayDate(int columns) {
        // At least 10 columns, enough for a full date.
        super(Math.max(columns, 10));
        setEditable(false);
    }

    public void setDate(java.util.Date d) {
        setText(d == null ? "" : new java.sql.Date(d.getTime()).toString());
    }

    public java.sql.Date getDate() {
        // Text not in yyyy-mm-dd form makes valueOf throw IllegalArgumentException.
        return getText().isEmpty() ? null : java.sql.Date.valueOf(getText());
    }
}
