/*
 * Button with an optional toolbar look, where the text sits centred below the icon, and a setter
 * that adds it to or drops it from focus traversal.
 */
package obvatia.swing.button;

import javax.swing.*;

public class JABSButton extends JButton {

    public JABSButton(boolean toolbarStyle) {
        if (toolbarStyle) {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    public JABSButton(String text) {
        super(text);
    }

    public void setTABTraverseable(boolean traverseable) {
        setFocusable(traverseable);
    }
}
