/*
 * Dialog over a list of route controls whose OK button asks the delivery manager to generate
 * put-up documents for their IDs. It then prints one put-up report per route for the plant passed
 * in.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.proxy.ProxyAppServer;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class GeneratePutUpDocumentsForm extends RSCRouteListForm {
    private final long plantID;

    public GeneratePutUpDocumentsForm(Frame frame, ArrayList<RouteControl> routes, RouteStatusControlTable table, long plantID) {
        super(frame, "titleGeneratePutUpDoc", routes, table);
        this.plantID = plantID;
    }

    /**
     * Printing runs only after the generation call returns normally. If generation throws, the
     * base class handles the error and the dialog stays open without printing anything.
     */
    protected void execute(List<Long> routeControlIDs) throws Exception {
        ProxyAppServer.getInstance().getDeliveryMgr().generatePutUpDocuments(routeControlIDs);
        RSCPrintingAction.printPutUpDocuments(getDialogName(), routes, plantID);
    }
}
