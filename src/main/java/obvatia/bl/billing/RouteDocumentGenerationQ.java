/*
 * Entry that links a RouteControl and a plant to a document type, with a started flag.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

public class RouteDocumentGenerationQ extends PersistentObject {
    private RouteControl routeControl;
    private Plant plant;
    private int documentType;
    /**
     * Has only a getter, so code using this class can read the flag but cannot set it.
     */
    private boolean started;
    public RouteDocumentGenerationQ() {}
    public RouteDocumentGenerationQ(long id) { super(id); }
    /**
     * Route control, plant and document type are the settable fields, enough to fill in a new
     * entry.
     */
    public RouteControl getRouteControl() { return routeControl; } public void setRouteControl(RouteControl v) { routeControl = v; }
    public Plant getPlant() { return plant; } public void setPlant(Plant v) { plant = v; }
    public int getDocumentType() { return documentType; } public void setDocumentType(int v) { documentType = v; }
    public boolean isStarted() { return started; }
}
