/*
 * Base of the persisted records: a numeric ID plus the last timestamp and system user ID, with
 * identity decided by exact class and ID.
 */
package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

public class PersistentObject implements Serializable {
    private long ID, systemUserID;
    private Timestamp timestamp;
    public PersistentObject() {}
    public PersistentObject(long id) { ID = id; }
    public long getID() { return ID; } public void setID(long v) { ID = v; }
    public Timestamp getTimestamp() { return timestamp; } public void setTimestamp(Timestamp v) { timestamp = v; }
    public long getSystemUserID() { return systemUserID; } public void setSystemUserID(long v) { systemUserID = v; }

    @Override
    public boolean equals(Object o) {
        // An object whose ID is 0 or below equals only itself. Otherwise both must have the same
        // exact class and the same ID, so a Plant and a Workstation that both have ID 5 are not
        // equal.
        return this == o || ID > 0 && o != null && o.getClass() == getClass() && ((PersistentObject) o).ID == ID;
    }

    /**
     * Kept in step with equals: an object whose ID is not above 0 uses its identity hash. Changing
     * the ID after the object is in a HashSet or HashMap changes its hash.
     */
    @Override
    public int hashCode() { return ID > 0 ? getClass().hashCode() * 31 + Long.hashCode(ID) : System.identityHashCode(this); }
}
