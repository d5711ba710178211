/*
 * Limits focus traversal in container order to components a user can act on.
 */
package obvatia.swing;

import java.awt.*;
import javax.swing.*;
import javax.swing.text.JTextComponent;

/** Container order, skipping read-only text fields, labels and panels. */
public class ABSContainerOrderFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

    @Override
    protected boolean accept(Component c) {
        if (!super.accept(c) || c instanceof Window) return false;
        if (c instanceof JTextComponent t) return t.isEditable();
        // Any other Swing component qualifies only if some focused input map in its parent chain
        // has a binding, so components without key bindings are skipped.
        if (c instanceof JComboBox || c instanceof JTable || !(c instanceof JComponent j)) return true;
        InputMap map = j.getInputMap(JComponent.WHEN_FOCUSED);
        while (map != null && map.size() == 0) map = map.getParent();
        return map != null;
    }
}
