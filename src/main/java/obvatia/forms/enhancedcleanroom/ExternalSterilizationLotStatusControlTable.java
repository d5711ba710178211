/*
 * Lists external sterilization lots in a filterable table and lets the user close, activate, edit
 * and print stickers for the lot in the first selected row. Header controls (lot-number range,
 * creation-date range and three status checkboxes) feed buildSelectionCriteria, which every reload
 * goes through. Selection changes drive valueChanged, which enables the row actions from the lot's
 * status and the user group's access flag read once at construction. A single
 * ExternalSterilizationLotDialog is reused for add and edit. dialogOpened and dialogClosed must
 * come in that order, since the enabled state saved by the first is restored by the second.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.models.cleanroom.ExternalSterilizationLotTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSFromToComponent;
import obvatia.swing.button.JABSFromToDateField;
import obvatia.swing.button.JABSFromToTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExternalSterilizationLotStatusControlTable extends JABSTablePanel implements ListSelectionListener {
    /**
     * Loaded in createHeaderPanel, or earlier in getButtonsToolBarSpecial if that runs first, so
     * every later lookup finds it set.
     */
    private transient ABSResourceBundle res;
    private PrintExpirationStickersDialog printExpirationStickersDialog;
    /**
     * Stays false if reading the rights fails, which disables every status-dependent action and
     * sets access level 1.
     */
    private boolean dialogAccessibleForUserGroup;

    private JABSFromToTextField txtFromToSterilizationLot;

    private JABSFromToDateField dfFromToCreationDate;

    private JLabel lblStatus;
    private JABSCheckBox cbStatusOpen, cbStatusClosed, cbStatusActive;
    private JABSButton btnLoad, btnActivate, btnPrintExpirationStickersDialog, btnClose;

    /**
     * This initializer runs only after the superclass constructor returns, so the field is null
     * once construction finishes whatever super() did. The fields without initializers keep values
     * assigned during super().
     */
    private ExternalSterilizationLotDialog externalSterilizationLotDialog = null;

    /**
     * Snapshot taken in dialogOpened and read in dialogClosed; it is null until the first
     * dialogOpened.
     */
    private ArrayList<Component> enabledControls;

    public ExternalSterilizationLotStatusControlTable(Frame frame) {
        super(true, 99, false, false, false, false);
        // The flag must be read before setAccessLevel, which maps accessible to level 0 and
        // otherwise to 1; canEnable accepts only level 0.
        readAccessRightsForCurrentUserGroup();
        setAccessLevel((dialogAccessibleForUserGroup ? 0 : 1));
        table.getSelectionModel().addListSelectionListener(this);
        // These lines use header and toolbar controls not created here, so createHeaderPanel and
        // getButtonsToolBarSpecial must already have run. Active was preselected there and is
        // cleared here, so after construction only Open is checked and the first load asks for
        // status 0 alone.
        cbStatusActive.setSelected(false);
        cbStatusClosed.setSelected(false);
        // Row actions start disabled until valueChanged sees a selected lot.
        btnPrintExpirationStickersDialog.setEnabled(false);
        btnActivate.setEnabled(false);
        dfFromToCreationDate.fillDefaults();
        txtFromToSterilizationLot.fillDefaults();
    }

    public void setTitle(String title) {
        super.setTitle(title);
        // The title passes to the superclass, while the inner label always shows the fixed bundle
        // text.
        setInnerFaddingLabelText(res.getString("titleExternalSterilizationLotNumbers"));
    }

    protected void addAction() {
        // A dialog created earlier is flagged as changed and given the save-and-print label, the
        // same text openDialogFromExistingRow uses outside modes 2 and 3.
        if (externalSterilizationLotDialog != null) {
            externalSterilizationLotDialog.getPresentationObject().setSomethingChanged(true);
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnSaveAndPrintStickers"));
        }
        super.addAction();
    }

    protected void createHeaderPanel() {
        res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");

        txtFromToSterilizationLot = new JABSFromToTextField(res.getString("lblLotNumber"));
        txtFromToSterilizationLot.getFromComponent().setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        // Both range ends accept at most 50 characters.
        txtFromToSterilizationLot.getFromComponent().setNoOfChars(50);
        txtFromToSterilizationLot.getToComponent().setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtFromToSterilizationLot.getToComponent().setNoOfChars(50);
        txtFromToSterilizationLot.linkFromToField();

        dfFromToCreationDate = new JABSFromToDateField(res.getString("lblCreationDate"));
        dfFromToCreationDate.linkFromToField();

        lblStatus = new JLabel(res.getString("lblStatus"));

        cbStatusOpen = new JABSCheckBox(res.getString("lblStatusOpen"));
        cbStatusOpen.setSelected(true);
        cbStatusOpen.setName("cbStatusOpen");

        cbStatusClosed = new JABSCheckBox(res.getString("lblStatusClosed"));
        cbStatusClosed.setName("cbStatusClosed");

        cbStatusActive = new JABSCheckBox(res.getString("lblStatusActive"));
        cbStatusActive.setName("cbStatusActive");
        cbStatusActive.setSelected(true);

        btnLoad = new JABSButton(res.getString("btnLoad"));
        btnLoad.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/LoadAll.gif"));
        btnLoad.setName("btnLoad");

        // The status checkboxes are the only input that changes the Load button, as
        // checkFieldsForEnableLoadButton reads nothing else.
        txtFromToSterilizationLot.addPropertyChangeListener(event -> actionCheckFields());
        cbStatusOpen.addActionListener(evt -> actionCheckFields());
        cbStatusActive.addActionListener(evt -> actionCheckFields());
        cbStatusClosed.addActionListener(evt -> actionCheckFields());
        btnLoad.addActionListener(evt -> actionLoad());

        initializeHeaderPanel();
    }

    public void initializeHeaderPanel() {
        ABSGridBagPanel containerPanel = new ABSGridBagPanel();
        headerPanel = new JPanel(new BorderLayout());

        int line = 1;

        ABSGridBagPanel panelhead = new ABSGridBagPanel();
        // An empty panel takes the first grid row. Lot range and Load share row 2, creation dates
        // row 3, and the status label and checkboxes row 4.
        containerPanel.addAnchoredComponent(panelhead, line++, 1, 7, 1, GridBagConstraints.WEST);
        txtFromToSterilizationLot.addToPanel(containerPanel, line);
        containerPanel.addComponent(btnLoad, line++, 6, 1, 2);

        dfFromToCreationDate.addToPanel(containerPanel, line++);

        containerPanel.addComponent(lblStatus, line, 1);
        containerPanel.addComponent(cbStatusOpen, line, 2);
        containerPanel.addComponent(cbStatusActive, line, 4);
        containerPanel.addComponent(cbStatusClosed, line, 5);

        headerPanel.add(containerPanel, BorderLayout.WEST);
    }

    protected ArrayList<Object> getButtonsToolBarSpecial() {
        // Loads the bundle here too because this method may run before createHeaderPanel has set
        // res.
        if (res == null) {
            res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
        }

        ArrayList<Object> listToolBar = new ArrayList<>();
        btnPrintExpirationStickersDialog = new JABSButton(true);
        btnPrintExpirationStickersDialog.setText(res.getString("btnPrintExpirationStikers"));
        btnPrintExpirationStickersDialog.setToolTipText(res.getString("btnPrintExpirationStikers"));
        btnPrintExpirationStickersDialog.setTABTraverseable(false);
        btnPrintExpirationStickersDialog.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/PrintHot.gif"));
        btnPrintExpirationStickersDialog.addActionListener(e -> actionPrintExpirationStickersDialog());
        btnPrintExpirationStickersDialog.setName("btnPrintExpirationStickersDialog");
        listToolBar.add(btnPrintExpirationStickersDialog);

        btnActivate = new JABSButton(true);
        btnActivate.setText(res.getString("btnActivate"));
        btnActivate.setToolTipText(res.getString("btnActivate"));
        btnActivate.setTABTraverseable(false);
        btnActivate.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
        btnActivate.addActionListener(e -> actionActivate());
        btnActivate.setName("btnActivate");
        listToolBar.add(btnActivate);

        btnClose = new JABSButton(true);
        btnClose.setText(res.getString("btnClose"));
        btnClose.setEnabled(false);
        btnClose.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
        btnClose.addActionListener(ev -> actionCloseExternalSterilizationLot());
        // Enabled only at access level 0, outside mode 3 and with dialog access. valueChanged
        // later recomputes this from the selected lot's status.
        btnClose.setEnabled(canEnable() && hasReadAccessRightsForCurrentUserGroup());
        btnClose.setName("btnClose");
        listToolBar.add(btnClose);

        return listToolBar;
    }

    private void actionCloseExternalSterilizationLot() {
        // Acts on the first selected row only. The view index is mapped to the model index so the
        // right lot is read when the view order differs from the model order.
        if (table.getSelectedRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));

            int ret = JOptionPane.showConfirmDialog(ExternalSterilizationLotStatusControlTable.this, res.getString("msgCloseLot"),
                    res.getString("msgWarning"), JOptionPane.OK_CANCEL_OPTION);
            // Stops on Cancel or when the row yields no lot. Any other answer goes on to update
            // the status.
            if (ret == JOptionPane.CANCEL_OPTION || esl == null) {
                return;
            }
            try {
                ProxyAppServer.getInstance().getEnhancedCleanroomMgr().updateExternalSterilizationLotStatus(esl.getID());
                // Reloads with the current header criteria so the lot shows its new status. On a
                // server error the message is only logged at debug level and the table is not
                // reloaded.
                populate(buildSelectionCriteria());
            } catch (ServerArchipelException e) {
                logger.debug(e.getMessage());
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // All four actions are disabled first, so an empty selection or a null lot leaves them all
        // off.
        btnPrintExpirationStickersDialog.setEnabled(false);
        btnClose.setEnabled(false);
        btnActivate.setEnabled(false);
        btnModify.setEnabled(false);
        if (table.getSelectedRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            if (esl != null) {
                // Status 0 is what the Open filter queries and 2 what the Active filter queries.
                // Close is offered for either, while Activate and Modify are offered only for 0. A
                // status-1 lot gets only the print action.
                btnClose.setEnabled((esl.getStatus() == 0 || esl.getStatus() == 2) && hasReadAccessRightsForCurrentUserGroup());
                btnActivate.setEnabled(esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup());
                btnModify.setEnabled(esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup());
                btnPrintExpirationStickersDialog.setEnabled(hasReadAccessRightsForCurrentUserGroup());
            }
        }
    }

    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // Created once with the access level at that moment and the shared table model. Later
        // calls return the same instance.
        if (externalSterilizationLotDialog == null) {
            externalSterilizationLotDialog = new ExternalSterilizationLotDialog(getAccessLevel(), tableModel);
            externalSterilizationLotDialog.getPresentationObject().setSomethingChanged(true);
        }
        return externalSterilizationLotDialog;
    }

    protected IABSTableModel initTableModel() {
        return new ExternalSterilizationLotTableModel();
    }

    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();

        // Five columns map model indexes 0 to 4 in order; column 3 is twice as wide as the others.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 100));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 200));
        tcm.addColumn(new TableColumn(4, 100));

        return tcm;
    }

    public Collection<ExternalSterilizationLot> getCollection(SelectionCriteria conditions) throws Exception {
        // The query is built from the current header controls by buildSelectionCriteria, including
        // its business-unit condition.
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(buildSelectionCriteria(), ExternalSterilizationLot.class);
    }

    public void actionLoad() {
        // Invalid ranges show an error and return, so the table keeps its previous rows.
        if (!validateCriteria()) {
            return;
        }
        populate(buildSelectionCriteria());
    }

    private boolean validateCriteria() {
        String errorMsg = txtFromToSterilizationLot.getInvalidErrMsg();
        // The date range is checked only if the lot range is valid, so at most one message is
        // shown.
        if (errorMsg == null) errorMsg = dfFromToCreationDate.getInvalidErrMsg();
        if (errorMsg != null) {
            JOptionPane.showMessageDialog(this, errorMsg, res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    protected void openDialogFromExistingRow(int mode) throws Exception {
        externalSterilizationLotDialog = (ExternalSterilizationLotDialog) createDataEntryDialog();
        // The save button text is set before the superclass opens the dialog. pack afterwards
        // resizes the dialog to fit it.
        if (mode == 2 || mode == 3) {
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnModify"));
        } else {
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnSaveAndPrintStickers"));
        }
        super.openDialogFromExistingRow(mode);
        externalSterilizationLotDialog.pack();
    }

    protected void openDialog(int mode) throws Exception {
        externalSterilizationLotDialog = (ExternalSterilizationLotDialog) createDataEntryDialog();
        super.openDialog(mode);
        externalSterilizationLotDialog.pack();
    }

    protected boolean allowModifyOnDoubleClick() {
        if (table.getSelectedRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            if (esl != null) {
                // Same rule as btnModify in valueChanged: only a status-0 lot with dialog access,
                // so double-click and button stay consistent.
                return esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup();
            }
        }
        return false;
    }

    private SelectionCriteria buildSelectionCriteria() {
        SelectionCriteria sc = new SelectionCriteria();
        // The current business unit is always the first condition, even when every other filter is
        // off.
        sc.addCondition("businessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
        // The range ends are added independently, giving open ranges. For example, from "A100"
        // with an empty to-field adds only the operator-4 lotNumber condition.
        if (!txtFromToSterilizationLot.isCbAllSelected()) {
            String fromSterilizationLot = txtFromToSterilizationLot.getFromComponent().getText();
            String toSterilizationLot = txtFromToSterilizationLot.getToComponent().getText();
            if (fromSterilizationLot != null && !fromSterilizationLot.isEmpty()) {
                sc.addCondition("lotNumber", 4, fromSterilizationLot, 9);
            }
            if (toSterilizationLot != null && !toSterilizationLot.isEmpty()) {
                sc.addCondition("lotNumber", 5, toSterilizationLot, 9);
            }
        }
        // A date end adds a condition only when its field is filled, and only while the range's
        // "all" checkbox is off.
        if (!dfFromToCreationDate.isCbAllSelected()) {
            if (dfFromToCreationDate.getFromComponent().isFilled()) {
                sc.addCondition("fromcreationDate", 4, dfFromToCreationDate.getFrom(), 9);
            }
            if (dfFromToCreationDate.getToComponent().isFilled()) {
                sc.addCondition("tocreationDate", 5, dfFromToCreationDate.getTo(), 9);
            }
        }
        // Each checked status adds its own condition. With Open and Active checked the criteria
        // carry statusOpen 0 and statusActive 2. Unchecked boxes add nothing.
        if (cbStatusOpen.isSelected()) {
            sc.addCondition("statusOpen", 1, Integer.valueOf(0), 9);
        }
        if (cbStatusClosed.isSelected()) {
            sc.addCondition("statusClosed", 1, Integer.valueOf(1), 9);
        }
        if (cbStatusActive.isSelected()) {
            sc.addCondition("statusActive", 1, Integer.valueOf(2), 9);
        }
        return sc;
    }

    private void readAccessRightsForCurrentUserGroup() {
        try {
            dialogAccessibleForUserGroup = ProxyAppServer.getInstance().getApplicationAccessMgr()
                    .isDialogAccessibleForUserGroup("ExternalSterilizationLotStatusControl");
        } catch (ServerArchipelException e) {
            // The failure is only logged, so dialogAccessibleForUserGroup keeps its false default.
            ExceptionHandler.handleWithLogOnly(e, "Could not read access rights for ExternalSterilizationLotStatusControl dlg");
        }
    }

    private void actionCheckFields() {
        btnLoad.setEnabled(checkFieldsForEnableLoadButton());
    }

    private boolean checkFieldsForEnableLoadButton() {
        // Load is enabled while at least one status checkbox is checked.
        return cbStatusOpen.isSelected() || cbStatusClosed.isSelected() || cbStatusActive.isSelected();
    }

    private boolean hasReadAccessRightsForCurrentUserGroup() {
        return dialogAccessibleForUserGroup;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    private void actionPrintExpirationStickersDialog() {
        if (printExpirationStickersDialog != null) {
            printExpirationStickersDialog.dispose();
        }
        // Any earlier sticker dialog is disposed first, so one exists at a time. Input parameters
        // are passed only when a row is selected; otherwise the dialog opens without them.
        printExpirationStickersDialog = new PrintExpirationStickersDialog(MainFrame.getInstance(), true);
        if (table.getSelectedRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            printExpirationStickersDialog.setInputParameters(esl, this);
        }
        printExpirationStickersDialog.setVisible(true);
    }

    private void actionActivate() {
        if (table.getSelectedRowCount() > 0) {
            int[] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            try {
                // Writes 2 into the lot's STATUS column, the value the Active filter queries. The
                // update is keyed by the lot's ID.
                ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericUpdateColumn(
                        ExternalSterilizationLot.class, "EXTERNALSTERILIZATIONLOT", "STATUS",
                        "EXTERNALSTERILIZATIONLOT_ID", esl.getID(), 2);
            } catch (ServerArchipelException e) {
                logger.debug(e.getMessage());
            }
        }
        // Runs whether or not a row was selected or the update failed, and goes through
        // validateCriteria like the Load button.
        actionLoad();
    }

    @Override
    public void dialogOpened() {
        // Records which filter controls are enabled before the superclass handles the opening, so
        // dialogClosed can re-enable exactly those.
        saveEnabledFields();
        super.dialogOpened();
    }

    protected boolean canEnable() {
        return getAccessLevel() == 0 && getMode() != 3;
    }

    @Override
    public void dialogClosed() {
        // Does not delegate to the superclass. It restores the filters itself, re-enables
        // btnChooseSelection when present, notifies any parent and returns focus to the table.
        restoreEnabledFields();
        if (btnChooseSelection != null) btnChooseSelection.setEnabled(true);
        if (getParentPresentationObject() != null) {
            getParentPresentationObject().childDialogClosed();
        }
        table.requestFocusInWindow();
    }

    private void saveEnabledFields() {
        // A new list replaces the previous snapshot each time.
        enabledControls = new ArrayList<>();
        saveEnabledFieldsFromToComponent(txtFromToSterilizationLot);
        saveEnabledFieldsFromToComponent(dfFromToCreationDate);
        saveEnabledCheckBox(cbStatusActive);
        saveEnabledCheckBox(cbStatusClosed);
        saveEnabledCheckBox(cbStatusOpen);
    }

    private void saveEnabledCheckBox(JABSCheckBox checkBox) {
        if (checkBox.isEnabled()) {
            enabledControls.add(checkBox);
        }
    }

    private void saveEnabledFieldsFromToComponent(JABSFromToComponent fromToComponent) {
        if (fromToComponent.getFromComponent().isEnabled()) {
            enabledControls.add(fromToComponent.getFromComponent());
        }
        if (fromToComponent.getToComponent().isEnabled()) {
            enabledControls.add(fromToComponent.getToComponent());
        }
        // Each range contributes its from field, its to field and its "all" checkbox, each only if
        // currently enabled.
        saveEnabledCheckBox(fromToComponent.getCbAll());
    }

    private void restoreEnabledFields() {
        // Load is turned on directly, independent of the status-checkbox rule. Saved controls are
        // only re-enabled, and controls disabled at snapshot time are left unchanged.
        btnLoad.setEnabled(true);
        for (Component enabledControl : enabledControls) {
            enabledControl.setEnabled(true);
        }
    }

}
