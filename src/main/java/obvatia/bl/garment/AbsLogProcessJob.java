/*
 * Read-only record with just a description, referenced by StatusQuoHeader.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

public class AbsLogProcessJob extends PersistentObject {
    private String description;
    public AbsLogProcessJob() {}
    public AbsLogProcessJob(long id) { super(id); }
    public String getDescription() { return description; }
}
