/*
 * Transfer object with the shared batch fields of CleanroomBatchBase plus flat status, customer,
 * reason, user, customer-type and sterilization-lot values, all settable.
 */
package obvatia.dto.enhancedcleanroom;

import obvatia.bl.ors.CleanroomBatchBase;

public class DTOEnhancedCleanroomBatch extends CleanroomBatchBase {
    /**
     * Boxed here while CleanroomBatch uses int, so an unset status stays null instead of 0.
     * Unboxing a null throws NullPointerException.
     */
    private Integer batchStatus, batchStatusExt;
    /**
     * Primitive longs, so an unset customer ID or number reads as 0.
     */
    private long customerID, customerNumber;
    /**
     * Codes and names copied flat as strings rather than held as Customer, CleanroomCustomerType
     * or ExternalSterilizationLot objects.
     */
    private String customerName, reasonCodeDescription, creationUserName, cleanroomCustTypeCode, cleanroomCustTypeDescription, externalSterilizationLotNumber;
    public DTOEnhancedCleanroomBatch() {}
    public DTOEnhancedCleanroomBatch(long id) { super(id); }
    public Integer getBatchStatus() { return batchStatus; } public void setBatchStatus(Integer v) { batchStatus = v; }
    public Integer getBatchStatusExt() { return batchStatusExt; } public void setBatchStatusExt(Integer v) { batchStatusExt = v; }
    public long getCustomerID() { return customerID; } public void setCustomerID(long v) { customerID = v; }
    public long getCustomerNumber() { return customerNumber; } public void setCustomerNumber(long v) { customerNumber = v; }
    public String getCustomerName() { return customerName; } public void setCustomerName(String v) { customerName = v; }
    public String getReasonCodeDescription() { return reasonCodeDescription; } public void setReasonCodeDescription(String v) { reasonCodeDescription = v; }
    public String getCreationUserName() { return creationUserName; } public void setCreationUserName(String v) { creationUserName = v; }
    public String getCleanroomCustTypeCode() { return cleanroomCustTypeCode; } public void setCleanroomCustTypeCode(String v) { cleanroomCustTypeCode = v; }
    public String getCleanroomCustTypeDescription() { return cleanroomCustTypeDescription; } public void setCleanroomCustTypeDescription(String v) { cleanroomCustTypeDescription = v; }
    public String getExternalSterilizationLotNumber() { return externalSterilizationLotNumber; } public void setExternalSterilizationLotNumber(String v) { externalSterilizationLotNumber = v; }
}
