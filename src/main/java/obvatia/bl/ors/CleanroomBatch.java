/*
 * Full cleanroom batch. On top of the shared batch fields it adds a customer, a reason code, two
 * status ints, a label count, the creating user, a sterilization lot and three flags.
 */
package obvatia.bl.ors;

import obvatia.bl.applicationaccess.SystemUser;
import obvatia.bl.customer.Customer;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;

public class CleanroomBatch extends CleanroomBatchBase {
    private Customer customer;
    private ReasonCode reasonCode;
    /**
     * batchStatusExt has no setter, unlike batchStatus; labelsNo is an unchecked count.
     */
    private int batchStatus, batchStatusExt, labelsNo;
    private SystemUser creationUser;
    /**
     * Read-only here, while PackingNote has its own settable lot reference. They are separate
     * fields, and nothing in this class keeps them equal.
     */
    private ExternalSterilizationLot externalSterilizationLot;
    /**
     * These pair with the officeInstructionsChecked, profileDetailChecked and itemLogChecked
     * values of DTOCreateCleanroomBatch.
     */
    private boolean officeInstructions, profileDetail, itemLog;
    public CleanroomBatch() {}
    public CleanroomBatch(long id) { super(id); }
    public Customer getCustomer() { return customer; } public void setCustomer(Customer v) { customer = v; }
    public ReasonCode getReasonCode() { return reasonCode; } public void setReasonCode(ReasonCode v) { reasonCode = v; }
    public int getBatchStatus() { return batchStatus; } public void setBatchStatus(int v) { batchStatus = v; }
    public int getBatchStatusExt() { return batchStatusExt; }
    public SystemUser getCreationUser() { return creationUser; } public void setCreationUser(SystemUser v) { creationUser = v; }
    public ExternalSterilizationLot getExternalSterilizationLot() { return externalSterilizationLot; }
    public int getLabelsNo() { return labelsNo; } public void setLabelsNo(int v) { labelsNo = v; }
    public boolean isOfficeInstructions() { return officeInstructions; } public void setOfficeInstructions(boolean v) { officeInstructions = v; }
    public boolean isProfileDetail() { return profileDetail; } public void setProfileDetail(boolean v) { profileDetail = v; }
    public boolean isItemLog() { return itemLog; } public void setItemLog(boolean v) { itemLog = v; }
}
