/*
 * Confirmation dialog that, on OK, sends the IDs of the listed route controls to the delivery
 * manager to mark them ready for transfer. The base class then closes the dialog and refreshes the
 * table.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.proxy.ProxyAppServer;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class MarkReadyForTransferToMetricForm extends RSCRouteListForm {
    public MarkReadyForTransferToMetricForm(Frame frame, RouteStatusControlTable table, ArrayList<RouteControl> routes) {
        super(frame, "titleMarkReadyForTransfer", routes, table);
    }

    protected void execute(List<Long> routeControlIDs) throws Exception {
        ProxyAppServer.getInstance().getDeliveryMgr().markReadyForTransferToMetric(routeControlIDs);
    }
}
