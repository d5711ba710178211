/*
 * Abstract base for the batch fields shared by CleanroomBatch and DTOEnhancedCleanroomBatch. It
 * holds a batch number and the creation, closing and completion times, with the user names for the
 * last two. It also holds a delivery date and route, an account code and name, a consignment note
 * number and a sterilization expiration period. Every field has a getter and a setter, and
 * subclasses reach them only through these.
 */
package obvatia.bl.ors;

import java.sql.Date;
import java.sql.Timestamp;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Route;

public abstract class CleanroomBatchBase extends PersistentObject {
    private long batchNumber;
    /**
     * Timestamps that carry the time of day, while deliveryDate is a java.sql.Date.
     */
    private Timestamp creationDate, closedDate, completionDate;
    private Date deliveryDate;
    private Route deliveryRoute;
    /**
     * The closing and completion users are stored as name strings, not as SystemUser objects like
     * the creationUser of CleanroomBatch.
     */
    private String closedUser, completionUser, nationalAccCode, nationalAccName, consignmentNoteNumber;
    /**
     * A plain int with no unit or range enforced in this class.
     */
    private int sterilizationExpirationPeriod;
    public CleanroomBatchBase() {}
    public CleanroomBatchBase(long id) { super(id); }
    public long getBatchNumber() { return batchNumber; } public void setBatchNumber(long v) { batchNumber = v; }
    public Timestamp getCreationDate() { return creationDate; } public void setCreationDate(Timestamp v) { creationDate = v; }
    public Date getDeliveryDate() { return deliveryDate; } public void setDeliveryDate(Date v) { deliveryDate = v; }
    public Route getDeliveryRoute() { return deliveryRoute; } public void setDeliveryRoute(Route v) { deliveryRoute = v; }
    public String getClosedUser() { return closedUser; } public void setClosedUser(String v) { closedUser = v; }
    public Timestamp getClosedDate() { return closedDate; } public void setClosedDate(Timestamp v) { closedDate = v; }
    public String getCompletionUser() { return completionUser; } public void setCompletionUser(String v) { completionUser = v; }
    public Timestamp getCompletionDate() { return completionDate; } public void setCompletionDate(Timestamp v) { completionDate = v; }
    public String getNationalAccCode() { return nationalAccCode; } public void setNationalAccCode(String v) { nationalAccCode = v; }
    public String getNationalAccName() { return nationalAccName; } public void setNationalAccName(String v) { nationalAccName = v; }
    public int getSterilizationExpirationPeriod() { return sterilizationExpirationPeriod; } public void setSterilizationExpirationPeriod(int v) { sterilizationExpirationPeriod = v; }
    public String getConsignmentNoteNumber() { return consignmentNoteNumber; } public void setConsignmentNoteNumber(String v) { consignmentNoteNumber = v; }
}
