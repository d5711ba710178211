/*
 * Dialog that shows a batch's number, customer and reason code, with an editable label count
 * starting at the given labelsNo. Print with a count below 1 warns and keeps the dialog open;
 * otherwise a ReportPrintLabelsThread is started and the dialog is disposed. The constructor makes
 * the dialog visible itself, so creating it is enough.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.forms.ABSSimpleDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSNumberTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Prints a chosen number (at least 1) of labels of a cleanroom batch; shows itself.
 */
@SuppressWarnings("serial")
public class ReportPrintLabelsForm extends ABSSimpleDialog {
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
    private final JABSNumberTextField txtLabelsNo = new JABSNumberTextField();

    public ReportPrintLabelsForm(Frame owner, long batchNumber, long customerNumber, String customerName, String reasonCodeDescription,
            int labelsNo) {
        super(owner);
        setTitleDialog(res.getString("titlePrintLabels"));
        ABSGridBagPanel p = ReportReprintBatchCardForm.batchPanel(res, batchNumber, customerNumber, customerName, reasonCodeDescription);
        txtLabelsNo.setColumns(5);
        txtLabelsNo.setValue(labelsNo);
        // Row 4 comes right after the three rows that batchPanel fills.
        JCreateCleanroomBatch.addRows(p, 4, res, new String[] {"lblLabelsNo"}, txtLabelsNo);
        ReportReprintBatchCardForm.layout(this, p, res, () -> {
            if (txtLabelsNo.getValue() < 1) {
                JOptionPane.showMessageDialog(this, res.getString("msgLabelsNoMin"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Printing runs on its own thread, so the dialog closes without waiting for the
            // report.
            new ReportPrintLabelsThread(batchNumber, customerNumber, (int) txtLabelsNo.getValue()).start();
            return true;
        });
        setVisible(true);
    }
}
