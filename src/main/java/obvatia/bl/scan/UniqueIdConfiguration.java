/*
 * Read-only ID configuration giving a prefix, a length, an int ID type and a description.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

public class UniqueIdConfiguration extends PersistentObject {
    private String prefix, description;
    /**
     * length is a bare int; this class does not check it against the prefix length.
     */
    private int length, idType;
    public UniqueIdConfiguration() {}
    public UniqueIdConfiguration(long id) { super(id); }
    public String getPrefix() { return prefix; }
    public int getLength() { return length; }
    public int getIdType() { return idType; }
    public String getDescription() { return description; }
}
