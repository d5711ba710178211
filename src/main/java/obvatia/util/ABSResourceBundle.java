/*
 * Loads named UTF-8 properties files from the classpath folder obvatia/resources and caches one
 * bundle per name, so each file is read once. getString throws MissingResourceException for an
 * absent key rather than returning null.
 */
package obvatia.util;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class ABSResourceBundle {

    private static final Map<String, ABSResourceBundle> CACHE = new ConcurrentHashMap<>();
    private final Properties props = new Properties();

    private ABSResourceBundle(String name) {
        // A missing file yields a null stream, so building the reader fails and is reported as
        // MissingResourceException, just like any read error.
        try (InputStream in = ABSResourceBundle.class.getResourceAsStream("/obvatia/resources/" + name + ".properties")) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new MissingResourceException("Bundle " + name + " not found", name, "");
        }
    }

    public static ABSResourceBundle getBundle(String name) {
        return CACHE.computeIfAbsent(name, ABSResourceBundle::new);
    }

    public String getString(String key) {
        String value = props.getProperty(key);
        if (value == null) throw new MissingResourceException("Missing key " + key, getClass().getName(), key);
        return value;
    }
}
