/*
 * Hands out one shared instance that loads classpath images as Swing icons, returning null for a
 * null path or a resource that is not found.
 */
package obvatia.util;

import java.net.URL;
import javax.swing.ImageIcon;

public class ABSIconProvider {

    private static final ABSIconProvider INSTANCE = new ABSIconProvider();

    public static ABSIconProvider getInstance() {
        return INSTANCE;
    }

    public ImageIcon getImageIcon(String path) {
        URL url = path == null ? null : ABSIconProvider.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
