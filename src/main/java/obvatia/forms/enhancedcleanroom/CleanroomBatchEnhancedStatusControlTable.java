/*
 * Lists enhanced cleanroom batches loaded from the server by selection criteria and opens packing
 * for one selected batch. The inherited table panel calls the overridden hooks to build the model,
 * the columns and the extra toolbar button. Add and modify are hidden, deleteRecord does nothing
 * and no data-entry dialog is created. The Packing button and a double click both run
 * actionPacking, which requires a delivery route, opens the modal packing dialog and refreshes the
 * list once the dialog closes.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.models.enhancedcleanroom.CleanroomBatchEnhancedBasicTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Overview of the enhanced cleanroom batches; packing of the selected batch starts here.
 */
@SuppressWarnings("serial")
public class CleanroomBatchEnhancedStatusControlTable extends JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStatusControl_Res");
    private JABSButton btnPacking;

    public CleanroomBatchEnhancedStatusControlTable(Frame f) {
        super(true, 118, false, true, false);
        // Batches are neither added nor edited here.
        btnAdd.setVisible(false);
        btnModify.setVisible(false);
        // btnPacking already exists here because the super constructor has called
        // getButtonsToolBarSpecial. The button is enabled for exactly one selected row; zero or
        // several selected rows disable it.
        table.getSelectionModel().addListSelectionListener(e -> btnPacking.setEnabled(table.getSelectedRowCount() == 1));
        // Loads the rows once, when the panel is built.
        populate();
    }

    @Override
    public Collection<DTOEnhancedCleanroomBatch> getCollection(SelectionCriteria sc) throws Exception {
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getEnhancedCleanroomBatches(sc);
    }

    /**
     * Batches are not deleted from this table, so the override has no body.
     */
    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No data-entry dialog exists; opening a row is routed to actionPacking instead.
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new CleanroomBatchEnhancedBasicTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            // The model index equals the column position. Columns 3 and 5 are 200 wide and the
            // rest 100; with six columns the widths are 100, 100, 100, 200, 100, 200.
            tcm.addColumn(new TableColumn(i, i == 3 || i == 5 ? 200 : 100));
        }
        return tcm;
    }

    @Override
    protected ArrayList<Object> getButtonsToolBarSpecial() {
        // Called by the super constructor, before the field initializer has run.
        res = ABSResourceBundle.getBundle("CleanRoomBatchStatusControl_Res");
        btnPacking = new JABSButton(true);
        btnPacking.setName("btnPacking");
        btnPacking.setText(res.getString("btnPacking"));
        btnPacking.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/assemblepack.gif"));
        btnPacking.setEnabled(false);
        btnPacking.addActionListener(e -> actionPacking());
        // List.of is immutable and the return type is ArrayList, so the list is copied into a
        // mutable one.
        return new ArrayList<>(List.of(btnPacking));
    }

    // A double click starts the packing too.
    @Override
    protected void openDialogFromExistingRow(int mode) {
        actionPacking();
    }

    private void actionPacking() {
        // The selected view row is converted to its model row, so sorting or filtering the view
        // does not pick a different batch.
        DTOEnhancedCleanroomBatch batch = (DTOEnhancedCleanroomBatch) tableModel.getObjectAt(
                table.convertViewRowToModelRow(table.getSelectedRow()));
        if (batch == null) {
            return;
        }
        // The packing dialog shows the route and cannot work without it.
        if (batch.getDeliveryRoute() == null) {
            JOptionPane.showMessageDialog(this, res.getString("msgNoDeliveryRoute"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Modal: returns when the dialog is closed.
        new CleanroomBatchEnhancedPackingDialog(getParentFrame(), batch);
        // Reloads the list so that changes made while packing become visible.
        actionRefresh();
    }
}
