/*
 * Read-only container record with a primary ID string, a container type, and the dates it became
 * active and inactive.
 */
package obvatia.bl.delivery;

import java.sql.Date;
import obvatia.bl.PersistentObject;

public class Container extends PersistentObject {
    private String primaryID;
    private ContainerType containerType;
    /**
     * Both are java.sql.Date values and stay null until they are filled.
     */
    private Date dateActive, dateInactive;
    public Container() {}
    public Container(long id) { super(id); }
    public String getPrimaryID() { return primaryID; }
    public ContainerType getContainerType() { return containerType; }
    public Date getDateActive() { return dateActive; }
    public Date getDateInactive() { return dateInactive; }
}
