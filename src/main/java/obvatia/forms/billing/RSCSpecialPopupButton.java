/*
 * Toolbar button labelled with the packing text that opens a popup menu just below itself. Each
 * entry added through addPopupMenuButton also hides the popup when clicked.
 */
package obvatia.forms.billing;

import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import javax.swing.JPopupMenu;

public class RSCSpecialPopupButton extends JABSButton {
    final JPopupMenu popup = new JPopupMenu();

    public RSCSpecialPopupButton() {
        super(true);
        setText(ABSResourceBundle.getBundle("RouteStatusControl_Res").getString("btnPacking_Text"));
        setTABTraverseable(false);
        addActionListener(e -> popup.show(this, 0, getHeight()));
    }

    protected void addPopupMenuButton(RSCMyABSButton button) {
        button.addActionListener(e -> popup.setVisible(false));
        popup.add(button);
    }
}
