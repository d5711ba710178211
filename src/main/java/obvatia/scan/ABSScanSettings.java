/*
 * Holds the 18-point bold dialog font for scan messages.
 */
package obvatia.scan;

import java.awt.Font;

public final class ABSScanSettings {

    public static final Font MESSAGE_FONT = new Font(Font.DIALOG, Font.BOLD, 18);
}
