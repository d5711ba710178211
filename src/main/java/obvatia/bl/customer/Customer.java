/*
 * Customer record with a number, a name and a cleanroom customer type.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;

public class Customer extends PersistentObject {
    private long customerNumber;
    private String name;
    private CleanroomCustomerType cleanroomCustomerType;
    public Customer() {}
    public Customer(long id) { super(id); }
    public long getCustomerNumber() { return customerNumber; }
    public String getName() { return name; }
    public CleanroomCustomerType getCleanroomCustomerType() { return cleanroomCustomerType; }
    /**
     * Prints as number and name. With number 12 and a null name it prints "12 - null".
     */
    public String toString() { return customerNumber + " - " + name; }
}
