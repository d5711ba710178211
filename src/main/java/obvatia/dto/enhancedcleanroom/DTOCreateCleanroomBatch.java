/*
 * Flat transfer object that carries as plain values what CleanroomBatch holds as objects. It has
 * the IDs and numbers of the batch, customer and reason code, the customer, reason and user names,
 * the creation time, the label count and three checked flags. Every field has a getter and a
 * setter.
 */
package obvatia.dto.enhancedcleanroom;

import java.sql.Timestamp;
import obvatia.bl.PersistentObject;

/**
 * Extends PersistentObject, so it has its own inherited ID alongside cleanroomBatchID. equals and
 * hashCode use the inherited ID, not cleanroomBatchID.
 */
public class DTOCreateCleanroomBatch extends PersistentObject {
    /**
     * Primitive longs, so an unset value reads as 0. That is also the value
     * PersistentObject.equals treats as unsaved for its own ID.
     */
    private long cleanroomBatchID, cleanroomBatchNumber, customerID, customerNumber, reasonCodeID;
    private String customerName, reasonCodeDescription, creationUserName;
    private Timestamp creationDate;
    private int labelsNo;
    /**
     * Mirror the officeInstructions, profileDetail and itemLog flags of CleanroomBatch.
     */
    private boolean officeInstructionsChecked, profileDetailChecked, itemLogChecked;
    public DTOCreateCleanroomBatch() {}
    public DTOCreateCleanroomBatch(long id) { super(id); }
    public long getCleanroomBatchID() { return cleanroomBatchID; } public void setCleanroomBatchID(long v) { cleanroomBatchID = v; }
    public long getCleanroomBatchNumber() { return cleanroomBatchNumber; } public void setCleanroomBatchNumber(long v) { cleanroomBatchNumber = v; }
    public long getCustomerID() { return customerID; } public void setCustomerID(long v) { customerID = v; }
    public long getCustomerNumber() { return customerNumber; } public void setCustomerNumber(long v) { customerNumber = v; }
    public String getCustomerName() { return customerName; } public void setCustomerName(String v) { customerName = v; }
    public long getReasonCodeID() { return reasonCodeID; } public void setReasonCodeID(long v) { reasonCodeID = v; }
    public String getReasonCodeDescription() { return reasonCodeDescription; } public void setReasonCodeDescription(String v) { reasonCodeDescription = v; }
    public Timestamp getCreationDate() { return creationDate; } public void setCreationDate(Timestamp v) { creationDate = v; }
    public String getCreationUserName() { return creationUserName; } public void setCreationUserName(String v) { creationUserName = v; }
    public int getLabelsNo() { return labelsNo; } public void setLabelsNo(int v) { labelsNo = v; }
    public boolean isOfficeInstructionsChecked() { return officeInstructionsChecked; } public void setOfficeInstructionsChecked(boolean v) { officeInstructionsChecked = v; }
    public boolean isProfileDetailChecked() { return profileDetailChecked; } public void setProfileDetailChecked(boolean v) { profileDetailChecked = v; }
    public boolean isItemLogChecked() { return itemLogChecked; } public void setItemLogChecked(boolean v) { itemLogChecked = v; }
}
