/*
 * A bold label with a one-pixel gray line beneath it.
 */
package obvatia.swing;

import java.awt.*;
import javax.swing.*;

public class JABSFaddingLabel extends JLabel {

    public JABSFaddingLabel() {
        setFont(getFont().deriveFont(Font.BOLD));
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
    }
}
