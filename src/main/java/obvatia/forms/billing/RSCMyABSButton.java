/*
 * Button that registers its listener at creation and, in actionDestroy, removes every listener it
 * holds at that moment, including ones added later such as the popup's hide listener.
 */
package obvatia.forms.billing;

import obvatia.swing.button.JABSButton;

import java.awt.event.ActionListener;

public class RSCMyABSButton extends JABSButton {
    public RSCMyABSButton(String text, ActionListener listener) {
        super(text);
        addActionListener(listener);
    }

    public void actionDestroy() {
        for (ActionListener l : getActionListeners())
            removeActionListener(l);
    }
}
