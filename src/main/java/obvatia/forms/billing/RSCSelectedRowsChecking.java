/*
 * Decides which route status actions the current table selection allows. Each check needs a
 * non-empty selection in which every route control meets the action's rule, mostly on its packing
 * status. The document-generation check instead asks the server about the route document
 * generation queue for the current business unit's plant and the given document type.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

import java.util.List;
import java.util.function.Predicate;

public class RSCSelectedRowsChecking {
    private static boolean all(List<RouteControl> rows, Predicate<RouteControl> rule) {
        // An empty selection gives false, whereas allMatch alone would give true for no rows.
        return !rows.isEmpty() && rows.stream().allMatch(rule);
    }

    public boolean areRowsSelectedForGeneratePutUpDocs(List<RouteControl> rows) {
        return all(rows, rc -> rc.getPackingstatus() == 0);
    }

    public boolean areRowsSelectedForPrintPutUpDoc(List<RouteControl> rows) {
        // Any status of 1 or more passes, so a mix of statuses 1 and 3 allows printing, while a
        // single row with 0 blocks it.
        return all(rows, rc -> rc.getPackingstatus() >= 1);
    }

    public boolean areRowsSelectedForOptimizationRoute(List<RouteControl> rows) {
        return all(rows, rc -> rc.getPackingstatus() == 0);
    }

    public boolean areRowsSelectedInvoiceGeneratedNotStarted(List<RouteControl> rows) {
        return all(rows, rc -> rc.isInvoiceGenerated() && rc.getPackingstatus() == 0);
    }

    public boolean areRowsSelectedForDocGeneration(List<RouteControl> rows, int documentType) {
        try {
            return !rows.isEmpty() && ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                    .areAllRoutesInRouteDocumentGenerationNotStarted(rows.stream().map(PersistentObject::getID).toList(),
                            ABSSettings.getCurrentBusinessUnit().getPlant().getID(), documentType);
        } catch (ServerArchipelException e) {
            // A server failure is only logged, and the action then counts as not allowed.
            ExceptionHandler.handleWithLogOnly(e, "Could not read the route document generation queue");
            return false;
        }
    }
}
