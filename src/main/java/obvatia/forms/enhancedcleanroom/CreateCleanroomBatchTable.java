package obvatia.forms.enhancedcleanroom;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.dto.enhancedcleanroom.DTOCreateCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.enhancedcleanroom.CreateCleanroomBatchTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Form to display all open Cleanroom Batches.
 * Allows to create new Cleanroom Batch or delete Cleanroom Batch (only
 * if it is a new batch !)
 * Reprinting the Batch Card and printing the Labels is available
 * for the selected Cleanroom Batch.
 *
 * @see CleanroomBatch
 * @see JCreateCleanroomBatch
 * @see ReportReprintBatchCardForm
 * @see ReportPrintLabelsForm
 */
@SuppressWarnings("serial")
public class CreateCleanroomBatchTable extends JABSTablePanel implements ListSelectionListener {

    /**
     * The Resource Bundle for this class
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");

    /**
     * list of buttons
     */
    protected JABSButton btnReprintBatchCard;
    protected JABSButton btnPrintLabels;

    /**
     * The create cleanroom batch and reprint batch card forms
     */
    private CreateCleanroomBatchDialog dlg;
    private ReportReprintBatchCardForm dlgReprintBatchCard;
    private ReportPrintLabelsForm dlgPrintLabelsForm;

    public CreateCleanroomBatchTable(Frame parent) {
        // populate is not called here; rows are loaded later through getCollection.
        super(true, 119, false, true, true, true);
        setTitle(res.getString("titleCreateCleanroomBatch"));
        // Selection changes drive enabling of the two print buttons.
        table.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 120));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 120));
        tcm.addColumn(new TableColumn(4, 200));
        return tcm;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog is created once and reused, so actionDestroy must tear it down.
        if (dlg == null) {
            dlg = new CreateCleanroomBatchDialog(getAccessLevel(), tableModel);
        }
        return dlg;
    }

    @Override
    public boolean actionDestroy() {
        // Child windows are disposed before the base teardown so none outlive this panel.
        if (dlgPrintLabelsForm != null) {
            dlgPrintLabelsForm.dispose();
        }
        if (dlgReprintBatchCard != null) {
            dlgReprintBatchCard.dispose();
        }
        if (dlg != null) {
            dlg.actionDestroy();
        }
        return super.actionDestroy();
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new CreateCleanroomBatchTableModel();
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The selection criteria are ignored; the server returns all open batches.
        return ProxyAppServer.getInstance()
                .getEnhancedCleanroomMgr()
                .getEnhancedCleanroomOpenBatches();
    }

    /**
     * Cancels the batch with the given ID by changing its status to CANCELED.
     *
     * @param nID
     * @throws Exception
     */
    @Override
    public void deleteRecord(long nID) throws Exception {
        // Nothing is removed; a batch object carrying only the ID has its status set to 10, the
        // value the code comments mark as canceled.
        CleanroomBatch batch = new CleanroomBatch(nID);
        // 10 = canceled
        ProxyAppServer.getInstance().getEnhancedCleanroomMgr().changeCleanroomBatchStatus(batch, 10);
    }

    /**
     * getButtonsToolBarLoad
     *
     * @return A list of buttons that should be shown on the tool bar.
     */
    @Override
    public ArrayList<JABSButton> getButtonsToolBarLoad() {
        ArrayList<JABSButton> tbList = super.getButtonsToolBarLoad();
        if (tbList == null) {
            tbList = new ArrayList<JABSButton>();
        }
        // Guards against a null bundle, as the field is transient and this can run before it is
        // set up.
        if (res == null) {
           res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
        }//if
        btnReprintBatchCard = new JABSButton(true);
        btnReprintBatchCard.setName("btnReprintBatchCard");
        btnReprintBatchCard.setText(res.getString("btnReprintBatchCard"));
        btnReprintBatchCard.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/PrintHot.gif"));
        // Both print buttons start disabled until valueChanged sees a selected row.
        btnReprintBatchCard.setEnabled(false);
        // Button clicks open the interactive form; the false path prints directly after a save.
        btnReprintBatchCard.addActionListener(e -> actionReprintBatchCard(true));
        
        btnPrintLabels = new JABSButton(true);
        btnPrintLabels.setName("btnPrintLabels");
        btnPrintLabels.setText(res.getString("btnPrintLabels"));
        btnPrintLabels.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/PrintHot.gif"));
        btnPrintLabels.setEnabled(false);
        btnPrintLabels.addActionListener(e -> actionPrintLabels(true));
        
        tbList.add(btnReprintBatchCard);
        tbList.add(btnPrintLabels);
        
        // The default delete handler is replaced so the status check in deleteCleanroomBatch runs
        // first.
        if (btnDelete != null) {
            btnDelete.removeActionListener(btnDelete.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false)));
            btnDelete.addActionListener((event) -> {
                deleteCleanroomBatch();
            });
        }
        return tbList;
    }

    /**
     * valueChanged this method gets called when the selection in the table
     * changes. The report buttons are enabled if rows are selected !
     *
     * @param e event
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        int[] selectedRows = table.getSelectedRows();
        //enable the report buttons when at least 1 selected row
        enableDisableReportBtns(selectedRows != null && selectedRows.length > 0);
    }

    /**
     * enableDisableReportBtns
     * @param state boolean
     */
    private void enableDisableReportBtns(boolean state) {
        // Requires getButtonsToolBarLoad to have run, or the buttons are null here.
        btnReprintBatchCard.setEnabled(state);//based on state parameter
        btnPrintLabels.setEnabled(state);//based on state parameter
    }

    /**
     * deleteCleanroomBatch
     * - check if batch status is new ! (only this type of batch can be deleted)
     * if not show msg else ask for delete confirmation
     * actionRefresh is called at the end.
     */
    private void deleteCleanroomBatch() {
        // With no selection this is -1 before conversion to the model index.
        int row = getTable().getSelectedRow();
        //convert to model layer
        int modelRow = getTable().convertViewRowToModelRow(row);
        DTOCreateCleanroomBatch selectedBatch = (DTOCreateCleanroomBatch) getTableModel().getObjectAt(modelRow);
        if (selectedBatch != null) {
            int batchStatus = 0;
            try {
                // The status is read fresh from the server rather than from the possibly stale
                // table row.
                batchStatus = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getBatchStatus(selectedBatch.getCleanroomBatchID());
                // 0 = new batch
                if (batchStatus == 0) {
                    if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(myInstance, MessageFormat.format(res.getString("msgDeleteBatch"),
                            String.valueOf(selectedBatch.getCleanroomBatchNumber()), selectedBatch.getCustomerNumber() + " " + selectedBatch.getCustomerName()),
                            getDeleteErrorMessage(), JOptionPane.YES_NO_OPTION)) {
                        deleteRecord(selectedBatch.getID());
                        // The row is removed locally at once; the refresh below reloads it anyway.
                        tableModel.removeRow(modelRow);
                        
                    }//if
                }//if
                else{
                    //get the batch description status
                    String statusDesc = getBatchStatusDescription(batchStatus);
                    // Any status other than 0 only produces a warning naming that status.
                    JOptionPane.showMessageDialog(getParentFrame(), MessageFormat.format(res.getString("msgBatchCannotBeCancelled"),
                            String.valueOf(selectedBatch.getCleanroomBatchNumber()), statusDesc), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }//try .. catch
            // Runs whether or not the delete happened or failed, keeping the table in step with
            // the server.
            this.actionRefresh();
        }//if
    }//deleteCleanroomBatch()

    /**
     * actionReprintBatchCard
     *
     * @param calledFromBtn boolean
     */
    private void actionReprintBatchCard(boolean calledFromBtn) {
        // Only one reprint form is kept open; an earlier one is closed first.
        if (dlgReprintBatchCard != null) {
            dlgReprintBatchCard.dispose();
        }
        //get the selected row
        int row = getTable().getSelectedRow();//get the selected row - index is relative to the visual table
        //convert to model layer
        int modelRow = getTable().convertViewRowToModelRow(row);//get the model row - model layer
        DTOCreateCleanroomBatch selectedBatch = (DTOCreateCleanroomBatch) getTableModel().getObjectAt(modelRow);
        if (selectedBatch != null) {
            if (calledFromBtn) {
                dlgReprintBatchCard = new ReportReprintBatchCardForm(this.getParentFrame(),
                        selectedBatch.getCustomerNumber(),
                        selectedBatch.getCustomerName(),
                        selectedBatch.getReasonCodeDescription(),
                        selectedBatch.getCleanroomBatchNumber(), "CreateCleanroomBatch");
            } else {
                try {
                    // After a save the card is printed in a background thread without asking for
                    // options.
                    new ReportReprintBatchCardThread(selectedBatch.getCleanroomBatchNumber(),
                            selectedBatch.getCustomerNumber(),
                            selectedBatch.getReasonCodeDescription(),
                            selectedBatch.isOfficeInstructionsChecked(),
                            selectedBatch.isProfileDetailChecked(),
                            selectedBatch.isItemLogChecked(),
                            "CreateCleanroomBatch").start();
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            }
        }//if
    }//end de actionReprintBatchCard

    /**
     * actionPrintLabels
     *
     * @param calledFromBtn boolean
     */
    private void actionPrintLabels(boolean calledFromBtn) {
        if (dlgPrintLabelsForm != null) {
            dlgPrintLabelsForm.dispose();
        }
        //get the selected row
        int row = getTable().getSelectedRow();//get the selected row - index is relative to the visual table
        //convert to model layer
        int modelRow = getTable().convertViewRowToModelRow(row);//get the model row - model layer
        DTOCreateCleanroomBatch selectedBatch = (DTOCreateCleanroomBatch) getTableModel().getObjectAt(modelRow);
        if (selectedBatch != null) {
            int labelsNo =  selectedBatch.getLabelsNo();
            if (calledFromBtn) {
                // The form lets the user choose the print; no count check is made on this path.
                dlgPrintLabelsForm = new ReportPrintLabelsForm(this.getParentFrame(), selectedBatch.getCleanroomBatchNumber(),
                                    selectedBatch.getCustomerNumber(), selectedBatch.getCustomerName(),
                                    selectedBatch.getReasonCodeDescription(),
                                    labelsNo);
            } else {
                // called after saving from the dialog: use the batch currently shown in the dialog
                selectedBatch = (DTOCreateCleanroomBatch) dlg.getPresentationObject().getCurrentObject();
                labelsNo =  selectedBatch.getLabelsNo();
                // Nothing is printed when the batch has zero or fewer labels.
                if (labelsNo > 0) {
                    try {
                        // The batch number is reloaded from the server; if that fails the error is
                        // shown and printing goes on with the number already in the object.
                        long selectedBatchNo = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().loadCleanroomBatchNumber(selectedBatch.getCleanroomBatchID());
                        selectedBatch.setCleanroomBatchNumber(selectedBatchNo);
                    } catch (ServerArchipelException e) {
                        ExceptionHandler.handle(e);
                    }
                    new ReportPrintLabelsThread(selectedBatch.getCleanroomBatchNumber(), selectedBatch.getCustomerNumber(), labelsNo).start();
                }//if
            }
        }//if
    }//end de actionPrintLabels

    /**
     * CreateCleanroomBatchDialog
     *
     */
    public class CreateCleanroomBatchDialog extends JDataEntryDialog {

        public CreateCleanroomBatchDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel);
            setTitleForm(CreateCleanroomBatchTable.this.res.getString("titleCleanroomBatch"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JCreateCleanroomBatch();
        }

        @Override
        public boolean actionSave() {
            // Captured before saving because the save and repopulate can change the selection.
            int row = table.getSelectedRow();
            boolean ret = super.actionSave();
            if (ret) {
                //print batch card and labels automatically 
                actionReprintBatchCard(false);
                actionPrintLabels(false);
                CreateCleanroomBatchTable.this.populate();
            }
            // restore the previously selected row, if there was one
            if (row >= 0) {
                // Restores the old index, which may now point at another row after reloading.
                table.setRowSelectionInterval(row, row);
            }
            return ret;
        }

        @Override
        public boolean actionDestroy() {
            if (dlgReprintBatchCard != null) {
                dlgReprintBatchCard.dispose();
            }
            return super.actionDestroy();
        }

    }//end de CreateCleanroomBatchDialog

    /**
     * getBatchStatusDescription
     *
     * @param batchStatus int
     * @return batchStatusDesc string
     */
    public String getBatchStatusDescription(int batchStatus) {
        // Status 9 and unknown values fall through to the empty string.
        switch (batchStatus) {
            case 0:
                return res.getString("batchStatusNewBatch");
            case 1:
                return res.getString("batchStatusClosed");
            case 2:
                return res.getString("batchStatusCompleted");
            case 3:
                return res.getString("batchStatusRejected");
            case 4:
                return res.getString("batchStatusWashed");
            case 5:
                return res.getString("batchStatusDried");
            case 6:
                return res.getString("batchStatusFolded");
            case 7:
                return res.getString("batchStatusOutOfCleanroom");
            case 8:
                return res.getString("batchStatusPackingInProgress");
            case 10:
                return res.getString("batchStatusCanceled");
        }
        return "";
    }

    /**
     * setAccessLevel
     * - ADD/MODFY Access Level !
     *
     * @param accessLevel int
     */
    @Override
    public void setAccessLevel(int accessLevel) {
        // Only 0 is accepted, and it is not stored; any other value throws.
        if (accessLevel != 0) {
            throw new UnsupportedOperationException("Create Cleanroom Batch form cannot have READONLY access !");
        }//if
    }//end de setAccessLevel  

}//end de CreateCleanroomBatchTable
