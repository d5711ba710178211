/*
 * Read-only batch record with a number, customer, date, status, business unit and route.
 */
package obvatia.bl.pwb;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Route;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

public class Batch extends PersistentObject {
    private long batchNumber;
    private Customer customer;
    private Date batchDate;
    /**
     * batchTS is an int, separate from the Timestamp inherited from PersistentObject.
     */
    private int status, batchTS;
    private BusinessUnit businessUnit;
    private Route route;
    public Batch() {}
    public Batch(long id) { super(id); }
    public long getBatchNumber() { return batchNumber; }
    public Customer getCustomer() { return customer; }
    public Date getBatchDate() { return batchDate; }
    public int getStatus() { return status; }
    public int getBatchTS() { return batchTS; }
    public BusinessUnit getBusinessUnit() { return businessUnit; }
    public Route getRoute() { return route; }
    /**
     * Prints only the number when there is no customer, otherwise the number and the customer's
     * name. With number 7 and a customer whose name is null, it prints "7 - null".
     */
    public String toString() { return batchNumber + (customer == null ? "" : " - " + customer.getName()); }
}
