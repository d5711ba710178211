/*
 * Daemon thread that prints the cleanroom batch label report. The batch number, customer number
 * and label count are set as report parameters in the constructor, and run only hands the report
 * to the shared print helper.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.newprintingengine.ReportEngineNew;

/**
 * Prints the labels of a cleanroom batch (CleanroomBatchLabels.rpt) in the background.
 */
public class ReportPrintLabelsThread extends Thread {
    private final ReportEngineNew ren = new ReportEngineNew("CleanroomBatchLabels.rpt");

    public ReportPrintLabelsThread(long batchNumber, long customerNumber, int labelsNo) {
        // As a daemon thread it does not keep the JVM running when the application exits.
        setDaemon(true);
        ren.setParameter("{?PARAM_BATCHNUMBER}", String.valueOf(batchNumber));
        ren.setParameter("{?PARAM_CUSTOMERNUMBER}", String.valueOf(customerNumber));
        ren.setParameter("{?PARAM_LABELSNO}", String.valueOf(labelsNo));
    }

    @Override
    public void run() {
        ReportReprintBatchCardThread.print("CreateCleanroomBatch", ren);
    }
}
