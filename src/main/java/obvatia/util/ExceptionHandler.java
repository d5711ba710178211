/*
 * Reports a failure by logging it through SLF4J and, unless the JVM is headless, showing an error
 * dialog on the Swing event thread with a localized title. handleWithLogOnly logs at warn level
 * and shows nothing.
 */
package obvatia.util;

import java.awt.GraphicsEnvironment;
import javax.swing.*;
import org.slf4j.*;

public final class ExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    public static void handle(Throwable e) {
        // Falls back to toString when the exception has no message, so the dialog text is never
        // null.
        handleWithDialog(e, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public static void handleWithDialog(Throwable e, String msg) {
        logger.error(msg, e);
        if (GraphicsEnvironment.isHeadless()) return;
        Runnable show = () -> JOptionPane.showMessageDialog(null, msg,
                ABSResourceBundle.getBundle("Util_Res").getString("errorTitle"), JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) show.run();
        else SwingUtilities.invokeLater(show);
    }

    public static void handleWithLogOnly(Throwable e, String msg) {
        logger.warn(msg, e);
    }
}
