/*
 * Read-only route record holding a route number, a description and the plant it belongs to, on top
 * of the persistent ID fields.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

public class Route extends PersistentObject {
    private int routeNumber;
    private String description;
    private Plant plant;
    public Route() {}
    public Route(long id) { super(id); }
    public int getRouteNumber() { return routeNumber; }
    public String getDescription() { return description; }
    public Plant getPlant() { return plant; }
}
