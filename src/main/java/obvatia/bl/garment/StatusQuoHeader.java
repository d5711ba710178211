/*
 * Read-only header with two business units, one for processing and one for invoicing. It also
 * holds a type, a date, year, week and month fields, a total quantity, a subtype and a process
 * job.
 */
package obvatia.bl.garment;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

public class StatusQuoHeader extends PersistentObject {
    private BusinessUnit processBusinessUnit, invoiceBusinessUnit;
    /**
     * Boxed Integers, so each stays null until set. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer statusQuoType, year, week, totalQuantity, month, subType;
    private Date statusQuoDate;
    private AbsLogProcessJob absLogProcessJob;
    public StatusQuoHeader() {}
    public StatusQuoHeader(long id) { super(id); }
    public BusinessUnit getProcessBusinessUnit() { return processBusinessUnit; }
    public BusinessUnit getInvoiceBusinessUnit() { return invoiceBusinessUnit; }
    public Integer getStatusQuoType() { return statusQuoType; }
    public Date getStatusQuoDate() { return statusQuoDate; }
    public Integer getYear() { return year; }
    public Integer getWeek() { return week; }
    public Integer getTotalQuantity() { return totalQuantity; }
    public Integer getMonth() { return month; }
    public Integer getSubType() { return subType; }
    public AbsLogProcessJob getAbsLogProcessJob() { return absLogProcessJob; }
}
