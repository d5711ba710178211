/*
 * Fetches the business unit, workstation and language from the application server on first use and
 * caches them. reset clears the cache, so the next getter asks the server again. setDefaultFont
 * rewrites Swing's font defaults.
 */
package obvatia.swing;

import java.awt.Font;
import java.util.Collections;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;

/** Client settings, read once from the server and kept until reset(). */
public final class ABSSettings {

    private static final FontUIResource DEFAULT_FONT = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
    /**
     * Volatile, so a value loaded on one thread is seen by the others.
     */
    private static volatile BusinessUnit businessUnit;
    private static volatile Workstation workstation;
    private static volatile String language;

    public static BusinessUnit getCurrentBusinessUnit() {
        // A null answer isn't kept, so the next call asks the server again.
        if (businessUnit == null) businessUnit = ProxyAppServer.getInstance().getCurrentBusinessUnit();
        return businessUnit;
    }

    public static Workstation getWorkstationSettings() {
        if (workstation == null) workstation = ProxyAppServer.getInstance().getCurrentWorkstation();
        return workstation;
    }

    public static String getCurrentLanguage() {
        if (language == null) language = ProxyAppServer.getInstance().getCurrentLanguage();
        return language;
    }

    public static void reset() {
        businessUnit = null;
        workstation = null;
        language = null;
    }

    /** Puts the default font back on every font key. */
    public static void setDefaultFont() {
        // The keys are copied into a list first, so UIManager.put inside the loop doesn't change
        // what is being iterated.
        for (Object key : Collections.list(UIManager.getDefaults().keys())) {
            // Only keys ending in ".font" whose current value differs from the default are
            // replaced.
            if (key.toString().endsWith(".font") && !DEFAULT_FONT.equals(UIManager.get(key))) UIManager.put(key, DEFAULT_FONT);
        }
    }
}
