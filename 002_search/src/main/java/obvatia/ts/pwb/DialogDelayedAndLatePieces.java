package obvatia.ts.pwb;

import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.DelayedLatePiece;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.ts.TSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the pieces of a batch that are delayed or late.
 */
@SuppressWarnings("serial")
public class DialogDelayedAndLatePieces extends JDialog {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

    public DialogDelayedAndLatePieces(Frame parent, Batch batch) {
        super(parent, true);
        setTitle(res.getString("titleDelayedAndLatePieces"));
        DefaultTableModel model = new DefaultTableModel(new Object[] {res.getString("colItemCode"),
            res.getString("colProduct"), res.getString("colDelayedLate"), res.getString("colDaysLate")}, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        try {
            for (DelayedLatePiece p : ProxyAppServer.getInstance().getPWBMgr().getDelayedAndLatePieces(batch.getID())) {
                model.addRow(new Object[] {p.getUniqueItem().getCode(), p.getUniqueItem().getProduct() == null ? ""
                    : p.getUniqueItem().getProduct().getDescription(), res.getString(p.isLate() ? "lblLate" : "lblDelayed"),
                    p.getDaysLate()});
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        JTable table = new JTable(model);
        table.setRowHeight(28);
        JLabel lbl = new JLabel(res.getString("lblBatch") + " " + batch.getBatchNumber());
        lbl.setFont(TSSettings.BUTTON_BIG_FONT);
        JABSButton btnClose = new JABSButton(res.getString("btnClose"));
        btnClose.setFont(TSSettings.BUTTON_BIG_FONT);
        btnClose.addActionListener(e -> dispose());
        add(lbl, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(btnClose, BorderLayout.SOUTH);
        setSize(600, 400);
        setLocationRelativeTo(parent);
    }
}
