package obvatia.forms.enhancedcleanroom;

import obvatia.bl.CodedObject;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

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
    private JABSRedisplayField txtProduct = new JABSRedisplayField();
    private JABSRedisplayField txtSize = new JABSRedisplayField();
    private JABSRedisplayField txtFinishing = new JABSRedisplayField();
    private CleanroomBatchEnhancedPackingDialog parentDialog;

    public CleanroomBatchEnhancedScanPanel(Frame frame) throws Exception {
        // A scanner ends the code with Tab or Enter; Tab must reach the field.
        txtIdCode.setFocusTraversalKeysEnabled(false);
        txtIdCode.setName("txtIdCode");
        // 1: item type ID representation
        txtIdCode.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgrHelper().getAllUniqueIdConfigurations(-1L, 1), true);
        txtIdCode.setScanConsumer(this::scanItemPerformed);
        addField(1, 1, "lblItemCode", txtIdCode);
        addField(1, 4, "lblLastItem", txtLastItem);
        addField(2, 1, "lblProduct", txtProduct);
        addField(2, 4, "lblSize", txtSize);
        addField(3, 4, "lblFinishing", txtFinishing);
    }

    private void addField(int row, int col, String key, JTextField field) {
        JLabel lbl = new JLabel(res.getString(key));
        lbl.setLabelFor(field);
        field.setPreferredSize(field == txtProduct ? LONG_FIELD : MEDIUM_FIELD);
        addComponent(lbl, row, col);
        addComponent(field, row, col + 1, 2, 1);
    }

    public void setParentDialog(CleanroomBatchEnhancedPackingDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    public JIDCodeFieldNew getIdCodeField() {
        return txtIdCode;
    }

    public void clearFields() {
        txtIdCode.setText("");
        showItem(null);
    }

    private void scanItemPerformed(ScanEvent event) {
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
            showItem(item);
            if (parentDialog.checkItemAlreadyScannedInAndRejectScan(item)) {
                return;
            }
            ProxyAppServer.getInstance().getScanMgr().createPackoutScan(item,
                    String.valueOf(parentDialog.getDtoCleanroomBatch().getBatchNumber()), parentDialog.getCurrentPackingNote().getID());
            parentDialog.updateObjectsAfterItemIsScanned(item);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    private void showItem(UniqueItem item) {
        txtLastItem.setText(item == null ? "" : item.getCode());
        txtProduct.setText(item == null ? "" : text(item.getProduct()));
        txtSize.setText(item == null ? "" : text(item.getSizeDefinition()));
        txtFinishing.setText(item == null ? "" : text(item.getFinishingMethod()));
    }

    private static String text(CodedObject o) {
        return o == null ? "" : o.toString();
    }
}
