/*
 * Dialog for reprinting a batch card, with three option check boxes below the read-only batch
 * rows. Print starts a ReportReprintBatchCardThread with the chosen options and the caller's
 * dialog name, then closes the dialog. The class also holds two helpers used by the other print
 * dialogs: batchPanel builds rows 1 to 3 of batch data, and layout adds the panel and the Print
 * and Close buttons, packs the dialog and centres it. The constructor makes the dialog visible
 * itself.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.forms.ABSSimpleDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

/**
 * Reprints the batch card of a cleanroom batch with the chosen options; shows itself.
 */
@SuppressWarnings("serial")
public class ReportReprintBatchCardForm extends ABSSimpleDialog {
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
    private final JABSCheckBox cbOfficeInstructions = new JABSCheckBox(res.getString("lblOfficeInstructions")),
            cbProfileDetail = new JABSCheckBox(res.getString("lblProfileDetail")), cbItemLog = new JABSCheckBox(res.getString("lblItemLog"));

    public ReportReprintBatchCardForm(Frame owner, long customerNumber, String customerName, String reasonCodeDescription,
            long batchNumber, String dialogName) {
        super(owner);
        setTitleDialog(res.getString("titleReprintBatchCard"));
        ABSGridBagPanel p = batchPanel(res, batchNumber, customerNumber, customerName, reasonCodeDescription);
        // The empty label array leaves the self-labelled check boxes without labels in rows 4 to
        // 6.
        JCreateCleanroomBatch.addRows(p, 4, res, new String[0], cbOfficeInstructions, cbProfileDetail, cbItemLog);
        layout(this, p, res, () -> {
            // This supplier always returns true, so the dialog closes as soon as the thread has
            // started.
            new ReportReprintBatchCardThread(batchNumber, customerNumber, reasonCodeDescription, cbOfficeInstructions.isSelected(),
                    cbProfileDetail.isSelected(), cbItemLog.isSelected(), dialogName).start();
            return true;
        });
        setVisible(true);
    }

    /** The batch number, customer and reason code, read-only in rows 1 to 3. */
    static ABSGridBagPanel batchPanel(ABSResourceBundle res, long batchNumber, long customerNumber, String customerName, String reasonCode) {
        ABSGridBagPanel p = new ABSGridBagPanel();
        JABSRedisplayField[] f = {new JABSRedisplayField(), new JABSRedisplayField(), new JABSRedisplayField()};
        f[0].setText(String.valueOf(batchNumber));
        // The customer row shows both the customer number and the name.
        f[1].setText(String.valueOf(customerNumber), customerName);
        f[2].setText(reasonCode);
        for (JABSRedisplayField field : f) {
            // All three rows are 25 columns wide.
            field.setColumns(25);
        }
        JCreateCleanroomBatch.addRows(p, 1, res, new String[] {"colBatchNumber", "colCustomer", "colReasonCode"}, f);
        return p;
    }

    /** Puts the panel and the Print / Close buttons in the dialog; Print closes it when print says true. */
    static JABSButton layout(ABSSimpleDialog d, ABSGridBagPanel p, ABSResourceBundle res, BooleanSupplier print) {
        JABSButton btnPrint = new JABSButton(res.getString("btnPrint")), btnClose = new JABSButton(res.getString("btnClose"));
        btnPrint.addActionListener(e -> {
            // When the supplier returns false, for example after a failed count check, the dialog
            // stays open so the input can be corrected.
            if (print.getAsBoolean()) {
                d.dispose();
            }
        });
        // Close goes through the dialog's own actionClose instead of a plain dispose.
        btnClose.addActionListener(e -> d.actionClose());
        JPanel buttons = new JPanel();
        buttons.add(btnPrint);
        buttons.add(btnClose);
        d.getContentPane().add(p, BorderLayout.CENTER);
        d.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packing after both panels are added sizes the dialog to its content, and centring
        // afterwards uses that final size.
        d.pack();
        d.centerDialog();
        // The button is returned so that callers can switch Print on and off, as the stickers
        // dialog does.
        return btnPrint;
    }
}
