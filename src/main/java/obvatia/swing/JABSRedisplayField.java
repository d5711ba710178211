/*
 * A read-only text field that shows a code with its description.
 */
package obvatia.swing;

import javax.swing.JTextField;

public class JABSRedisplayField extends JTextField {

    public JABSRedisplayField() {
        setEditable(false);
    }

    public void setText(String code, String description) {
        // Example: A1 with Red shows "A1 - Red"; a null or empty description shows only A1.
        setText(description == null || description.isEmpty() ? code : code + " - " + description);
    }
}
