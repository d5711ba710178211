/*
 * Coded status with a free-text status type string; both are settable.
 */
package obvatia.bl.delivery;

import obvatia.bl.CodedObject;

public class Status extends CodedObject {
    private String statusType;
    public Status() {}
    public Status(long id) { super(id); }
    public String getStatusType() { return statusType; } public void setStatusType(String v) { statusType = v; }
}
