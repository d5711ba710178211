/*
 * Dialog for choosing how many expiration stickers of one lot to print. The constructor lays out
 * the lot number and a count that defaults to 1, then builds the buttons with the shared layout
 * helper. Print stays disabled until setInputParameters supplies the lot. A count below 1 shows a
 * warning and keeps the dialog open; otherwise printStickers runs and the dialog is disposed. The
 * lot form calls printStickers directly as well.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.ABSSimpleDialog;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Prints a number of expiration stickers (ExpirationStickers.rpt) of an external sterilization lot.
 */
@SuppressWarnings("serial")
public class PrintExpirationStickersDialog extends ABSSimpleDialog {
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
    private final JABSRedisplayField txtLotNumber = new JABSRedisplayField();
    private final JABSNumberTextField txtCount = new JABSNumberTextField();
    private final JABSButton btnPrint;
    /**
     * Null until setInputParameters sets it.
     */
    private ExternalSterilizationLot lot;

    public PrintExpirationStickersDialog(Frame owner, boolean modal) {
        super(owner);
        setModal(modal);
        setTitleDialog(res.getString("titlePrintExpirationStickers"));
        txtLotNumber.setColumns(20);
        txtCount.setColumns(5);
        txtCount.setValue(1);
        ABSGridBagPanel p = new ABSGridBagPanel();
        JCreateCleanroomBatch.addRows(p, 1, res, new String[] {"lblLotNumber", "lblCount"}, txtLotNumber, txtCount);
        btnPrint = ReportReprintBatchCardForm.layout(this, p, res, () -> {
            if (txtCount.getValue() < 1) {
                JOptionPane.showMessageDialog(this, res.getString("msgCountMin"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            printStickers(lot, txtCount.getValue());
            return true;
        });
        // Print stays off until a lot is given, because the print action reads the lot.
        btnPrint.setEnabled(false);
    }

    public void setInputParameters(ExternalSterilizationLot lot, ExternalSterilizationLotStatusControlTable parent) {
        this.lot = lot;
        txtLotNumber.setText(lot.getLotNumber());
        btnPrint.setEnabled(true);
        // Places the dialog relative to the given table, after layout has already centred it.
        setLocationRelativeTo(parent);
    }

    static void printStickers(ExternalSterilizationLot lot, long count) {
        ReportEngineNew ren = new ReportEngineNew("ExpirationStickers.rpt");
        // The lot ID, the lot number and the count are passed to the report as strings.
        ren.setParameter("{?PARAM_LOT_ID}", String.valueOf(lot.getID()));
        ren.setParameter("{?PARAM_LOTNUMBER}", lot.getLotNumber());
        ren.setParameter("{?PARAM_COUNT}", String.valueOf(count));
        // The report is handed to the shared print helper together with this dialog's name.
        ReportReprintBatchCardThread.print("PrintExpirationStickersDialog", ren);
    }
}
