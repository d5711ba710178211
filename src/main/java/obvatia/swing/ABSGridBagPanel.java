/*
 * Lays out children in a grid bag. Every cell gets 2-pixel insets top and bottom, 4-pixel insets
 * left and right, and zero weight, so extra space isn't spread across the cells.
 */
package obvatia.swing;

import java.awt.*;
import javax.swing.JPanel;

public class ABSGridBagPanel extends JPanel {

    /**
     * Size presets for fields, all 22 pixels high.
     */
    public static final Dimension TINY_FIELD = new Dimension(20, 22), SHORT_FIELD = new Dimension(100, 22),
            MEDIUM_FIELD = new Dimension(150, 22), LONG_FIELD = new Dimension(300, 22);
    private static final Insets GAP = new Insets(2, 4, 2, 4);

    public ABSGridBagPanel() {
        super(new GridBagLayout());
    }

    public void addComponent(Component c, int row, int col) {
        addComponent(c, row, col, 1, 1);
    }

    public void addComponent(Component c, int row, int col, int width, int height) {
        addAnchoredComponent(c, row, col, width, height, GridBagConstraints.WEST);
    }

    public void addFilledComponent(Component c, int row, int col, int width, int height, int fill) {
        // Callers pass row first, but GridBagConstraints takes gridx (col) before gridy (row).
        add(c, new GridBagConstraints(col, row, width, height, 0, 0, GridBagConstraints.WEST, fill, GAP, 0, 0));
    }

    public void addAnchoredComponent(Component c, int row, int col, int width, int height, int anchor) {
        // No fill, so the component keeps its preferred size within its cell.
        add(c, new GridBagConstraints(col, row, width, height, 0, 0, anchor, GridBagConstraints.NONE, GAP, 0, 0));
    }
}
