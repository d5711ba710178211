/*
 * Range of two plain text fields that is invalid when from sorts after to by String.compareTo,
 * which compares character codes, so case matters.
 */
package obvatia.swing.button;

import obvatia.swing.JABSTextField;

public class JABSFromToTextField extends JABSFromToComponent {

    public JABSFromToTextField(String label) {
        super(label, new JABSTextField(), new JABSTextField());
    }

    @Override
    protected boolean isFromAfterTo() {
        return from.getText().compareTo(to.getText()) > 0;
    }
}
