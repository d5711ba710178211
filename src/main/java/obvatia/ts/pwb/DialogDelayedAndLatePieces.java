/*
 * Modal dialog that asks the application server's PWB manager, once at construction, for a batch's
 * delayed and late pieces. It shows them read-only as item code, a localized late or delayed label
 * and days late. The title ends with the batch number.
 */
package obvatia.ts.pwb;

import obvatia.bl.pwb.*;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.ts.TSSettings;
import obvatia.util.*;

import java.awt.*;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the pieces of a batch that are delayed or late.
 */
@SuppressWarnings("serial")
public class DialogDelayedAndLatePieces extends JDialog {

    public DialogDelayedAndLatePieces(Frame parent, Batch batch) {
        super(parent, true);
        ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
        setTitle(res.getString("titleDelayedAndLatePieces") + " " + batch.getBatchNumber());
        DefaultTableModel model = new DefaultTableModel(new Object[] {res.getString("colItemCode"),
            res.getString("colDelayedLate"), res.getString("colDaysLate")}, 0);
        // A server failure goes to ExceptionHandler, and the dialog still opens with whatever rows
        // were added before it.
        try {
            for (DelayedLatePiece p : ProxyAppServer.getInstance().getPWBMgr().getDelayedAndLatePieces(batch.getID())) {
                model.addRow(new Object[] {p.getUniqueItem().getCode(), res.getString(p.isLate() ? "lblLate" : "lblDelayed"),
                    p.getDaysLate()});
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        JTable table = new JTable(model);
        // A disabled table allows neither selection nor editing.
        table.setEnabled(false);
        table.setRowHeight(28);
        JABSButton btnClose = new JABSButton(res.getString("btnClose"));
        btnClose.setFont(TSSettings.BUTTON_BIG_FONT);
        btnClose.addActionListener(e -> dispose());
        add(new JScrollPane(table));
        add(btnClose, BorderLayout.SOUTH);
        setSize(600, 400);
        // Centred on the parent frame.
        setLocationRelativeTo(parent);
    }
}
