/*
 * Collects the fields of a new cleanroom batch and sends them to the server to create it. The
 * constructor loads all customers and reason codes into combo boxes, lays out six fields and
 * tracks their changes. fillFields shows a DTO or the defaults of a new one. validateFields
 * refuses any form that already has a current object or lacks a customer or reason code.
 * saveObject builds a fresh DTO from the fields and returns what the server's create call returns.
 * addRows and select are package helpers that the other dialogs here also use.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.ors.ReasonCode;
import obvatia.dto.enhancedcleanroom.DTOCreateCleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Fields of a new cleanroom batch; the server gives it its number and status 0.
 */
@SuppressWarnings("serial")
public class JCreateCleanroomBatch extends JABSPresentationObject {
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
    private final JABSComboBox cbCustomer = new JABSComboBox(), cbReasonCode = new JABSComboBox();
    private final JABSNumberTextField txtLabelsNo = new JABSNumberTextField();
    /**
     * The check boxes carry their own text, so they sit in the field column without a separate
     * label.
     */
    private final JABSCheckBox cbOfficeInstructions = new JABSCheckBox(res.getString("lblOfficeInstructions")),
            cbProfileDetail = new JABSCheckBox(res.getString("lblProfileDetail")), cbItemLog = new JABSCheckBox(res.getString("lblItemLog"));

    public JCreateCleanroomBatch() {
        try {
            // If loading fails, the error goes to the handler and the combo boxes may stay empty
            // or partly filled; the form is still built.
            ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Customer.class).forEach(cbCustomer::addItem);
            ProxyAppServer.getInstance().getOrsMgr().genericGetAll(null, ReasonCode.class).forEach(cbReasonCode::addItem);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        txtLabelsNo.setColumns(5);
        JComponent[] fields = {cbCustomer, cbReasonCode, txtLabelsNo, cbOfficeInstructions, cbProfileDetail, cbItemLog};
        // Three labels for six fields: rows 1 to 3 are labelled, and rows 4 to 6 hold the check
        // boxes alone.
        addRows(this, 1, res, new String[] {"colCustomer", "colReasonCode", "lblLabelsNo"}, fields);
        trackChanges(fields);
    }

    /** Adds one field a row from the given row on, labelled while labels last. */
    static void addRows(ABSGridBagPanel p, int row, ABSResourceBundle res, String[] labels, JComponent... fields) {
        for (int i = 0; i < fields.length; i++) {
            // Example: with 3 labels, 6 fields and a start row of 1, labels go in column 1 of rows
            // 1 to 3 and the fields in column 2 of rows 1 to 6.
            if (i < labels.length) {
                p.addComponent(new JLabel(res.getString(labels[i])), row + i, 1);
            }
            p.addComponent(fields[i], row + i, 2);
        }
    }

    /** Selects the item with that ID, none when there is no such item. */
    static void select(JABSComboBox cb, long id) {
        // Clearing first means an ID that is not found leaves nothing selected. The loop does not
        // stop at a match, so if IDs repeat, the last match stays selected. Every item must be a
        // PersistentObject for the cast to succeed.
        cb.setSelectedNullItem();
        for (int i = 0; i < cb.getItemCount(); i++) {
            if (((PersistentObject) cb.getItemAt(i)).getID() == id) {
                cb.setSelectedIndex(i);
            }
        }
    }

    @Override
    protected void fillFields(Object o) {
        // A null object shows the defaults of a new DTO.
        DTOCreateCleanroomBatch b = o == null ? new DTOCreateCleanroomBatch() : (DTOCreateCleanroomBatch) o;
        select(cbCustomer, b.getCustomerID());
        select(cbReasonCode, b.getReasonCodeID());
        txtLabelsNo.setValue(b.getLabelsNo());
        cbOfficeInstructions.setSelected(b.isOfficeInstructionsChecked());
        cbProfileDetail.setSelected(b.isProfileDetailChecked());
        cbItemLog.setSelected(b.isItemLogChecked());
    }

    /**
     * The checks run in order: an existing current object, then the customer, then the reason
     * code. The first failing message is returned, and null means the input is valid.
     */
    @Override
    protected String validateFields() {
        // a created batch is not changed here (Modify only shows it)
        return getCurrentObject() != null ? res.getString("msgBatchAlreadyCreated")
                : cbCustomer.getSelectedItem() == null ? res.getString("msgCustomerMissing")
                : cbReasonCode.getSelectedItem() == null ? res.getString("msgReasonCodeMissing") : null;
    }

    @Override
    protected Object saveObject(Object current) throws Exception {
        DTOCreateCleanroomBatch b = new DTOCreateCleanroomBatch();
        // The casts and calls below rely on validateFields having refused empty selections.
        Customer customer = (Customer) cbCustomer.getSelectedItem();
        ReasonCode reasonCode = (ReasonCode) cbReasonCode.getSelectedItem();
        b.setCustomerID(customer.getID());
        b.setCustomerNumber(customer.getCustomerNumber());
        b.setCustomerName(customer.getName());
        b.setReasonCodeID(reasonCode.getID());
        b.setReasonCodeDescription(reasonCode.getDescription());
        // The number field's value is narrowed to the int that the DTO holds.
        b.setLabelsNo((int) txtLabelsNo.getValue());
        b.setOfficeInstructionsChecked(cbOfficeInstructions.isSelected());
        b.setProfileDetailChecked(cbProfileDetail.isSelected());
        b.setItemLogChecked(cbItemLog.isSelected());
        // Whatever the create call returns is handed back as the saved object.
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().createCleanroomBatch(b);
    }
}
