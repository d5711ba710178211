package obvatia.swing;

import javax.swing.JTextField;

public class JABSNumberTextField extends JTextField {

    /** The number in the field, 0 when it is empty or not a number. */
    public long getValue() {
        String text = getText().trim();
        // At most 18 digits always fit in a long, so parseLong cannot overflow here.
        return text.matches("-?\\d{1,18}") ? Long.parseLong(text) : 0L;
    }

    public void setValue(long value) {
        setText(String.valueOf(value));
    }
}
