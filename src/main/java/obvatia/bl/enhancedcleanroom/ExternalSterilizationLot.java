/*
 * Sterilization lot record with a lot number, an int status, sterilization and creation dates, a
 * customer and a business unit, all settable. PackingNote and CleanroomBatch each hold a reference
 * to a lot.
 */
package obvatia.bl.enhancedcleanroom;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

public class ExternalSterilizationLot extends PersistentObject {
    private String lotNumber;
    /**
     * A plain int with no range check in this class.
     */
    private int status;
    private Date sterilizationDate, creationDate;
    private Customer customer;
    private BusinessUnit businessUnit;
    public ExternalSterilizationLot() {}
    public ExternalSterilizationLot(long id) { super(id); }
    public String getLotNumber() { return lotNumber; } public void setLotNumber(String v) { lotNumber = v; }
    public int getStatus() { return status; } public void setStatus(int v) { status = v; }
    public Date getSterilizationDate() { return sterilizationDate; } public void setSterilizationDate(Date v) { sterilizationDate = v; }
    public Customer getCustomer() { return customer; } public void setCustomer(Customer v) { customer = v; }
    public Date getCreationDate() { return creationDate; } public void setCreationDate(Date v) { creationDate = v; }
    public BusinessUnit getBusinessUnit() { return businessUnit; } public void setBusinessUnit(BusinessUnit v) { businessUnit = v; }
    /**
     * Shows only the lot number, so a lot without a number prints as "null".
     */
    public String toString() { return lotNumber; }
}
