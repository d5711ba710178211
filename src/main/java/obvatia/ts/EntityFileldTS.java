/*
 * Touch-screen picker: a read-only text showing the chosen object's toString and a "..." button.
 * Each press builds a fresh find dialog through the given factory, registers setDataObject as its
 * selection listener, shows the dialog and disposes it afterwards.
 */
package obvatia.ts;

import obvatia.swing.button.JABSButton;

import java.awt.BorderLayout;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Touch-screen field: a label, the chosen object and a button that opens a find dialog to choose it.
 */
@SuppressWarnings("serial")
public class EntityFileldTS extends JPanel {

    private final JTextField txtValue = new JTextField(25);
    private final JABSButton btnFind = new JABSButton("...");
    private Object dataObject;

    public EntityFileldTS(String label, Function<EntityFileldTS, DialogFind> dialogFactory) {
        super(new BorderLayout(10, 0));
        JLabel lbl = new JLabel(label);
        lbl.setFont(TSSettings.BUTTON_BIG_FONT);
        txtValue.setFont(TSSettings.BUTTON_BIG_FONT);
        txtValue.setEditable(false);
        btnFind.setFont(TSSettings.BUTTON_BIG_FONT);
        btnFind.addActionListener(e -> {
            DialogFind dialog = dialogFactory.apply(this);
            dialog.addSelectionListener(this::setDataObject);
            // The dispose below follows at once, so the dialog stays up for a choice only while
            // setVisible blocks, as it does for a modal dialog.
            dialog.setVisible(true);
            dialog.dispose();
        });
        add(lbl, BorderLayout.WEST);
        add(txtValue, BorderLayout.CENTER);
        add(btnFind, BorderLayout.EAST);
    }

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object o) {
        dataObject = o;
        // Null clears the text.
        txtValue.setText(o == null ? "" : o.toString());
    }
}
