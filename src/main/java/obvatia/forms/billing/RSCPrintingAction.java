/*
 * Prints or previews reports for the route status screen. It prints the put-up document once per
 * route control, or any report given as name-value parameter pairs, and chooses preview or print
 * from the workstation's print configuration for the dialog name and report.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.billing.RouteControl;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;

import java.util.List;

public class RSCPrintingAction {
    private final RouteStatusControlTable table;

    public RSCPrintingAction(RouteStatusControlTable table) {
        this.table = table;
    }

    public void actionPrintPutUpDoc() {
        // The print configuration is looked up under the fixed name "RouteStatusControl", whereas
        // the generate form passes its own dialog name.
        printPutUpDocuments("RouteStatusControl", table.getSelectedRoutes(), table.getSelectedServicedPlantID());
    }

    static void printPutUpDocuments(String dialogName, List<RouteControl> routes, long plantID) {
        for (RouteControl rc : routes)
            print(dialogName, "PutUpDocument.rpt", "routeControlID", String.valueOf(rc.getID()), "plantID", String.valueOf(plantID));
    }

    /** Print or preview per the print configuration; params: name, value pairs. */
    public static void print(String dialogName, String reportName, String... params) {
        ReportEngineNew report = new ReportEngineNew(reportName);
        // Parameters are read in pairs, so ("plantID", "7", "currentPlant", "true") sets two
        // parameters. Callers must pass an even count, or the last name has no value at index i +
        // 1.
        for (int i = 0; i < params.length; i += 2)
            report.setParameter(params[i], params[i + 1]);
        PrintingEngineManager pem = PrintingEngineManager.getInstance();
        FormPrintConfiguration fpc = pem.hasPrintConfiguration(dialogName, reportName, ABSSettings.getWorkstationSettings());
        // Without a configuration for this dialog, report and workstation, the report goes
        // straight to the printer; only a configuration marked preview shows it on screen instead.
        if (fpc != null && fpc.isPreview())
            pem.printPreview(report);
        else
            pem.print(report);
    }
}
