// Stand-in for the application server's delivery manager, and for the external route optimizer (it records what it is sent).
package obvatia.proxy;

import java.sql.*;
import java.util.List;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.delivery.*;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class DeliveryMgr extends AbstractMgr {

    public Container getContainer(String primaryID) throws ServerArchipelException { return first(live(Container.class, "primaryID", primaryID)); }

    public POUpdateInfo updatePackingNoteStatusInProgressAndRetrieveUpdateInfo(long pnID) throws ServerArchipelException {
        PackingNote pn = one(PackingNote.class, pnID);
        pn.setStatus(status("PN", "20"));
        pn.setTimestamp(now());
        pn.setSystemUserID(current("user").getID());
        return new POUpdateInfo((Timestamp) pn.getTimestamp().clone(), pn.getSystemUserID());
    }

    public void generatePutUpDocuments(List<Long> routeControlIDs) throws ServerArchipelException {
        for (long id : routeControlIDs) one(RouteControl.class, id).setPackingstatus(1);
    }

    public void markReadyForTransferToMetric(List<Long> routeControlIDs) throws ServerArchipelException {
        for (long id : routeControlIDs) one(RouteControl.class, id).setReadyForTransferToMetric(true);
    }

    public void addBagTagsReturned(long routeControlID, int count) throws ServerArchipelException {
        RouteControl rc = one(RouteControl.class, routeControlID);
        rc.setBagTagsReturned(rc.getBagTagsReturned() + count);
    }

    /** Sends the current plant's unpacked route controls of the date (null = any) and route (-1 = any); returns how many. */
    public int sendRouteControlsToExternalOptimizer(Date drivingDate, long routeID) throws ServerArchipelException {
        SelectionCriteria sc = crit("plant", ((BusinessUnit) current("businessUnit")).getPlant(), "packingstatus", 0);
        if (drivingDate != null) sc.addCondition("drivingDate", 1, drivingDate, 9);
        if (routeID != -1) sc.addCondition("route", 1, routeID, 9);
        List<RouteControl> l = st().find(RouteControl.class, sc);
        l.forEach(rc -> rc.setSentToOptimizer(true));
        return l.size();
    }
}
