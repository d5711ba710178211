/*
 * Day record that holds only a description.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Day extends PersistentObject {
    private String description;
    public Day() {}
    public Day(long id) { super(id); }
    public String getDescription() { return description; }
    /**
     * Ignores the language argument and returns the same description as the no-argument getter.
     */
    public String getDescription(String language) { return description; }
}
