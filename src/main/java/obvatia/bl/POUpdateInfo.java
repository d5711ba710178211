/*
 * Serializable pair of a timestamp and a system user ID, the same two values PersistentObject
 * carries, filled through the constructor or the setters.
 */
package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

public class POUpdateInfo implements Serializable {
    private Timestamp timestamp;
    private long systemUserID;
    public POUpdateInfo() {}
    public POUpdateInfo(Timestamp timestamp, long systemUserID) { this.timestamp = timestamp; this.systemUserID = systemUserID; }
    public Timestamp getTimestamp() { return timestamp; } public void setTimestamp(Timestamp v) { timestamp = v; }
    public long getSystemUserID() { return systemUserID; } public void setSystemUserID(long v) { systemUserID = v; }
}
