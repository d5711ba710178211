package obvatia.ts;

import java.awt.Font;

/**
 * Look of the touch-screen parts.
 */
public final class TSSettings {

    /**
     * Shared 20-point bold font for the touch-screen buttons, labels and spinners.
     */
    public static final Font BUTTON_BIG_FONT = new Font(Font.DIALOG, Font.BOLD, 20);

    private TSSettings() {
    }
}
