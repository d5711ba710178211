/*
 * A toolbar that can't be dragged off, built from the list in order; elements that aren't
 * Components are skipped.
 */
package obvatia.swing;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JToolBar;

public class JABSScrollableToolBar extends JToolBar {

    public JABSScrollableToolBar(ArrayList<? extends Object> items) {
        setFloatable(false);
        for (Object item : items) {
            if (item instanceof Component c) add(c);
        }
    }
}
