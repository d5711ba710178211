/*
 * Control record for a route on a driving date, with its plant, two int counters and three flags.
 */
package obvatia.bl.billing;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

public class RouteControl extends PersistentObject {
    private Route route;
    private Plant plant;
    private Date drivingDate;
    /**
     * packingstatus is a plain int code with no range check here; bagTagsReturned is an unchecked
     * count.
     */
    private int packingstatus, bagTagsReturned;
    private boolean invoiceGenerated, readyForTransferToMetric, sentToOptimizer;
    public RouteControl() {}
    public RouteControl(long id) { super(id); }
    public Route getRoute() { return route; }
    public Plant getPlant() { return plant; }
    public Date getDrivingDate() { return drivingDate; }
    /**
     * Only packing status, the metric-transfer flag, the returned bag-tag count and the optimizer
     * flag can be changed. Route, plant, driving date and the invoice flag are read-only.
     */
    public int getPackingstatus() { return packingstatus; } public void setPackingstatus(int v) { packingstatus = v; }
    public boolean isInvoiceGenerated() { return invoiceGenerated; }
    public boolean isReadyForTransferToMetric() { return readyForTransferToMetric; } public void setReadyForTransferToMetric(boolean v) { readyForTransferToMetric = v; }
    public int getBagTagsReturned() { return bagTagsReturned; } public void setBagTagsReturned(int v) { bagTagsReturned = v; }
    public boolean isSentToOptimizer() { return sentToOptimizer; } public void setSentToOptimizer(boolean v) { sentToOptimizer = v; }
}
