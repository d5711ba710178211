/*
 * Scans item ID codes and packs each found item into the current packing note of the parent
 * dialog. The code field's scan consumer calls scanItemPerformed, which looks the code up on the
 * server and shows the item in the read-only last-item field. The parent dialog can then reject an
 * item already scanned in; otherwise a packout scan is recorded with the batch number and the
 * packing note ID, and the dialog is asked to update itself. setParentDialog must be called before
 * the first scan, because the handler uses parentDialog.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Item scanning of the packing dialog: each scanned item is packed into the current packing note.
 */
@SuppressWarnings("serial")
public class CleanroomBatchEnhancedScanPanel extends ABSGridBagPanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
    private JIDCodeFieldNew txtIdCode = new JIDCodeFieldNew();
    private JABSRedisplayField txtLastItem = new JABSRedisplayField();
    private CleanroomBatchEnhancedPackingDialog parentDialog;

    public CleanroomBatchEnhancedScanPanel(Frame frame) throws Exception {
        // A scanner ends the code with Tab or Enter; Tab must reach the field.
        txtIdCode.setFocusTraversalKeysEnabled(false);
        // 1: item type ID representation
        txtIdCode.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgrHelper().getAllUniqueIdConfigurations(-1L, 1), true);
        // The consumer runs once a scan ends, and the event tells whether the code was read
        // correctly.
        txtIdCode.setScanConsumer(this::scanItemPerformed);
        txtIdCode.setPreferredSize(MEDIUM_FIELD);
        txtLastItem.setPreferredSize(new Dimension(500, 22));
        addField(1, "lblItemCode", txtIdCode);
        addField(2, "lblLastItem", txtLastItem);
    }

    /**
     * The label text comes from the resource key. The label goes in column 1 and the field,
     * anchored west, in column 2 of the same row; setLabelFor ties the label to its field.
     */
    private void addField(int row, String key, JTextField field) {
        JLabel lbl = new JLabel(res.getString(key));
        lbl.setLabelFor(field);
        addComponent(lbl, row, 1);
        addAnchoredComponent(field, row, 2, 1, 1, GridBagConstraints.WEST);
    }

    public void setParentDialog(CleanroomBatchEnhancedPackingDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    public JIDCodeFieldNew getIdCodeField() {
        return txtIdCode;
    }

    public void clearFields() {
        txtIdCode.setText("");
        txtLastItem.setText("");
    }

    private void scanItemPerformed(ScanEvent event) {
        // The text is read before the field is cleared, so the next scan starts in an empty field
        // even when this one fails.
        String code = txtIdCode.getText();
        txtIdCode.setText("");
        if (!event.isScanOk()) {
            JOptionPane.showMessageDialog(this, event.getErrorMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            UniqueItem item = ProxyAppServer.getInstance().getScanMgr().getUniqueItem(code);
            if (item == null) {
                JOptionPane.showMessageDialog(this, res.getString("msgItemNotExist"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            txtLastItem.setText(item.getCode() + ": " + item.getProduct() + ", " + item.getSizeDefinition().getDescription() + ", "
                    + item.getFinishingMethod().getDescription());
            // An item the dialog rejects is still shown in the last-item field, but no scan is
            // recorded for it.
            if (parentDialog.checkItemAlreadyScannedInAndRejectScan(item)) {
                return;
            }
            // The batch number goes to the server as its decimal string, together with the ID of
            // the packing note that is current at this moment.
            ProxyAppServer.getInstance().getScanMgr().createPackoutScan(item,
                    String.valueOf(parentDialog.getDtoCleanroomBatch().getBatchNumber()), parentDialog.getCurrentPackingNote().getID());
            parentDialog.updateObjectsAfterItemIsScanned(item);
        } catch (Exception e) {
            // Lookup or server failures go to the shared handler. If
            // updateObjectsAfterItemIsScanned fails, the packout scan has already been created.
            ExceptionHandler.handle(e);
        }
    }
}
