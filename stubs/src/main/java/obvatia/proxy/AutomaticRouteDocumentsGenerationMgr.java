// Stand-in for the application server's queue of automatic route document generation.
package obvatia.proxy;

import java.util.*;
import obvatia.bl.billing.*;
import obvatia.exceptions.ServerArchipelException;

public class AutomaticRouteDocumentsGenerationMgr extends AbstractMgr {

    private List<RouteDocumentGenerationQ> queued(long rcID, int type, long plantID) throws ServerArchipelException {
        List<RouteDocumentGenerationQ> l = live(RouteDocumentGenerationQ.class, "routeControl", rcID, "documentType", type);
        l.removeIf(q -> plantID != -1 && id(q.getPlant()) != plantID);
        return l;
    }

    public List<Long> getRoutesIfInRouteDocumentGenerationQ(List<RouteControl> rcs, int documentType) throws ServerArchipelException {
        List<Long> ids = new ArrayList<>();
        for (RouteControl rc : rcs) if (!queued(rc.getID(), documentType, -1).isEmpty()) ids.add(rc.getID());
        return ids;
    }

    public void addRouteDocumentGenerationQForRouteControls(List<RouteControl> rcs, int documentType) throws ServerArchipelException {
        for (RouteControl rc : rcs) {
            if (!queued(rc.getID(), documentType, -1).isEmpty()) continue;
            RouteDocumentGenerationQ q = new RouteDocumentGenerationQ();
            q.setRouteControl(one(RouteControl.class, rc.getID()));
            q.setPlant(q.getRouteControl().getPlant());
            q.setDocumentType(documentType);
            genericSave(q);
        }
    }

    public boolean areAllRoutesInRouteDocumentGenerationNotStarted(List<Long> rcIDs, long plantID, int documentType) throws ServerArchipelException {
        for (long id : rcIDs) {
            List<RouteDocumentGenerationQ> l = queued(id, documentType, plantID);
            if (l.isEmpty() || l.stream().anyMatch(RouteDocumentGenerationQ::isStarted)) return false;
        }
        return !rcIDs.isEmpty();
    }

    public void deleteSelectedRoutesInRouteDocumentGenerationNotStarted(List<Long> rcIDs, long plantID, int documentType) throws ServerArchipelException {
        for (long id : rcIDs) for (RouteDocumentGenerationQ q : queued(id, documentType, plantID)) if (!q.isStarted()) genericDelete(q.getID(), q.getClass());
    }
}
