/*
 * Text field of ten columns whose document filter cuts text passed through replace so the content
 * stays within noOfChars characters when that limit is positive. A preferred size set by the
 * caller also clears the column count. isFilled reports whether the text holds any non-whitespace
 * character.
 */
package obvatia.swing;

import java.awt.Dimension;
import javax.swing.JTextField;
import javax.swing.text.*;

public class JABSTextField extends JTextField {

    private int noOfChars;

    public JABSTextField() {
        super(10);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
                // Room is the limit minus the current length plus the characters being replaced;
                // for example, with a limit of 5, the text "abc" and 1 character replaced, the
                // room is 3.
                int room = noOfChars - fb.getDocument().getLength() + length;
                // Skipped when noOfChars is 0; Math.max turns a negative room into an empty insert
                // instead of a failing substring.
                if (text != null && noOfChars > 0 && text.length() > room) text = text.substring(0, Math.max(0, room));
                super.replace(fb, offset, length, text, attr);
            }
        });
    }

    /** A preferred size set by the caller wins over the column count. */
    @Override
    public void setPreferredSize(Dimension size) {
        // While columns is non-zero, JTextField computes its preferred width from it, so zero lets
        // the given size win.
        setColumns(0);
        super.setPreferredSize(size);
    }

    /** Maximum length; 0 = no limit. */
    public void setNoOfChars(int noOfChars) {
        this.noOfChars = noOfChars;
    }

    public boolean isFilled() {
        return !getText().isBlank();
    }
}
