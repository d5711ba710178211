/*
 * Range filter made of two text fields and an "All" check box; subclasses supply only the
 * comparison. Every edit in either field and every change of the box goes through changedUpdate.
 * That method enables or disables both fields after a box change, copies from into to when linked,
 * and fires a "value" change with both texts joined by "|". getInvalidErrMsg consults
 * isFromAfterTo only while the box is clear and both fields are filled. addToPanel puts the label,
 * from, to and box in columns 1 to 4 of one row.
 */
package obvatia.swing.button;

import java.beans.*;
import java.text.MessageFormat;
import javax.swing.JLabel;
import javax.swing.event.*;
import obvatia.swing.*;
import obvatia.util.ABSResourceBundle;

/** A labelled from/to pair of fields with an "All" box that switches the range off. */
public abstract class JABSFromToComponent implements DocumentListener {

    private final ABSResourceBundle res = ABSResourceBundle.getBundle("Util_Res");
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final JLabel label;
    private final JABSCheckBox cbAll;
    protected final JABSTextField from, to;
    private boolean linked;
    private String lastFrom = "";

    protected JABSFromToComponent(String label, JABSTextField from, JABSTextField to) {
        this.label = new JLabel(label);
        this.from = from;
        this.to = to;
        cbAll = new JABSCheckBox(res.getString("lblAll"));
        // Passing null tells changedUpdate that the box, not a document, changed.
        cbAll.addItemListener(e -> changedUpdate(null));
        from.getDocument().addDocumentListener(this);
        to.getDocument().addDocumentListener(this);
    }

    protected abstract boolean isFromAfterTo();

    public JABSTextField getFromComponent() {
        return from;
    }

    public JABSTextField getToComponent() {
        return to;
    }

    public JABSCheckBox getCbAll() {
        return cbAll;
    }

    public boolean isCbAllSelected() {
        return cbAll.isSelected();
    }

    public void addToPanel(ABSGridBagPanel panel, int row) {
        panel.addComponent(label, row, 1);
        panel.addComponent(from, row, 2);
        panel.addComponent(to, row, 3);
        panel.addComponent(cbAll, row, 4);
    }

    /** Typing in from then copies into to while to is empty or equal to from. */
    public void linkFromToField() {
        linked = true;
        // Seeding lastFrom with the current text lets the first edit compare against it.
        lastFrom = from.getText();
    }

    public void fillDefaults() {
        from.setText("");
        to.setText("");
        cbAll.setSelected(true);
        // setSelected fires no item event when the box was already selected, so the fields are
        // disabled explicitly here.
        changedUpdate(null);
    }

    /** Null when the range is valid, else the message to show. */
    public String getInvalidErrMsg() {
        return !isCbAllSelected() && from.isFilled() && to.isFilled() && isFromAfterTo()
                ? MessageFormat.format(res.getString("msgFromGreaterThanTo"), label.getText()) : null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
    public void removeUpdate(DocumentEvent e) { changedUpdate(e); }

    /** On every edit (null: "All" changed): applies "All" or the link, fires a "value" change. */
    public void changedUpdate(DocumentEvent e) {
        if (e == null) {
            from.setEnabled(!cbAll.isSelected());
            to.setEnabled(!cbAll.isSelected());
        } else if (linked && e.getDocument() == from.getDocument()) {
            // to follows from while it is empty or still equals from's previous text; for example,
            // from going "A" to "AB" with to "A" sets to "AB". Once to differs, the link stops.
            // This setText re-enters the method for to's document and fires one more "value"
            // change.
            if (to.getText().isEmpty() || to.getText().equals(lastFrom)) to.setText(from.getText());
            lastFrom = from.getText();
        }
        // A null old value makes PropertyChangeSupport fire even when the joined text is
        // unchanged.
        changes.firePropertyChange("value", null, from.getText() + "|" + to.getText());
    }
}
