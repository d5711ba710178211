/*
 * Static helper that hands back the language code currently set in ABSSettings.
 */
package obvatia;

import obvatia.swing.ABSSettings;

public final class ABSClientUtils {

    public static String retrieveLanguageCode() {
        return ABSSettings.getCurrentLanguage();
    }
}
