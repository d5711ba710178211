/*
 * Read-only document record attached to a RouteControl, with a numeric document type, a document
 * number, a customer name and a date.
 */
package obvatia.bl.billing;

import java.sql.Date;
import obvatia.bl.PersistentObject;

public class RouteDocument extends PersistentObject {
    private RouteControl routeControl;
    /**
     * A plain int code; RouteDocumentGenerationQ carries a field of the same kind.
     */
    private int documentType;
    private String documentNumber, customerName;
    private Date documentDate;
    public RouteDocument() {}
    public RouteDocument(long id) { super(id); }
    public RouteControl getRouteControl() { return routeControl; }
    public int getDocumentType() { return documentType; }
    public String getDocumentNumber() { return documentNumber; }
    public String getCustomerName() { return customerName; }
    public Date getDocumentDate() { return documentDate; }
}
