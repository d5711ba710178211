/*
 * Prints or previews a cleanroom batch card on a background thread. The constructor fills the
 * report parameters, and run hands the engine to print. print asks the printing engine manager for
 * the print configuration of this dialog, report and workstation, and that decides between
 * printing and preview. Errors from the lookup or from printing go to the exception handler.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/**
 * Prints the batch card of a cleanroom batch (CleanroomBatchCard.rpt) in the background.
 */
public class ReportReprintBatchCardThread extends Thread {
    /**
     * One engine for each thread, created with the report file name; print later reads that name
     * back through getReportName.
     */
    private final ReportEngineNew ren = new ReportEngineNew("CleanroomBatchCard.rpt");
    private final String dialogName;

    public ReportReprintBatchCardThread(long batchNumber, long customerNumber, String reasonCodeDescription,
            boolean officeInstructions, boolean profileDetail, boolean itemLog, String dialogName) {
        // A daemon thread doesn't keep the JVM alive, so a pending print doesn't hold up
        // application exit.
        setDaemon(true);
        this.dialogName = dialogName;
        // Every parameter is passed as a string, so the three flags arrive as "true" or "false".
        ren.setParameter("{?PARAM_BATCHNUMBER}", String.valueOf(batchNumber));
        ren.setParameter("{?PARAM_CUSTOMERNUMBER}", String.valueOf(customerNumber));
        ren.setParameter("{?PARAM_REASONCODE}", reasonCodeDescription);
        ren.setParameter("{?PARAM_OFFICEINSTRUCTIONS}", String.valueOf(officeInstructions));
        ren.setParameter("{?PARAM_PROFILEDETAIL}", String.valueOf(profileDetail));
        ren.setParameter("{?PARAM_ITEMLOG}", String.valueOf(itemLog));
    }

    @Override
    public void run() {
        print(dialogName, ren);
    }

    /** Prints the report, or previews it unless the print configuration of the dialog turns preview off. */
    static void print(String dialogName, ReportEngineNew ren) {
        try {
            FormPrintConfiguration conf = PrintingEngineManager.getInstance().hasPrintConfiguration(dialogName,
                    ren.getReportName(), ABSSettings.getWorkstationSettings());
            // A missing configuration (null) falls to the preview branch, so preview is what
            // happens when nothing is configured.
            if (conf != null && !conf.isPreview()) {
                PrintingEngineManager.getInstance().print(ren);
            } else {
                PrintingEngineManager.getInstance().printPreview(ren);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
