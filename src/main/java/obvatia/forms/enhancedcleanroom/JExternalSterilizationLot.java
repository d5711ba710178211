/*
 * Edits an external sterilization lot: its lot number, customer and sterilization date. The
 * constructor loads all customers, lays out three labelled rows with the shared helper and tracks
 * their changes. validateFields only requires a filled lot number. saveObject builds a new lot
 * that keeps the ID, status, creation date and business unit of the current lot, takes the other
 * values from the fields and saves it through the server. The sticker action prints one sticker of
 * the current lot.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.customer.Customer;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.time.LocalDate;

/**
 * Fields of an external sterilization lot. A new lot is open, created today, in the current business unit.
 */
@SuppressWarnings("serial")
public class JExternalSterilizationLot extends JABSPresentationObject {
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
    private final JABSTextField txtLotNumber = new JABSTextField();
    private final JABSComboBox cbCustomer = new JABSComboBox();
    private final JABSDateField dfSterilizationDate = new JABSDateField();

    public JExternalSterilizationLot() {
        try {
            ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Customer.class).forEach(cbCustomer::addItem);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        txtLotNumber.setNoOfChars(50);
        txtLotNumber.setColumns(20);
        JCreateCleanroomBatch.addRows(this, 1, res, new String[] {"lblLotNumber", "lblCustomer", "lblSterilizationDate"},
                txtLotNumber, cbCustomer, dfSterilizationDate);
        trackChanges(txtLotNumber, cbCustomer, dfSterilizationDate);
    }

    @Override
    protected void fillFields(Object o) {
        ExternalSterilizationLot lot = o == null ? new ExternalSterilizationLot() : (ExternalSterilizationLot) o;
        txtLotNumber.setText(lot.getLotNumber());
        // A lot without a customer passes -1, so select leaves the combo box empty as long as no
        // customer has that ID.
        JCreateCleanroomBatch.select(cbCustomer, lot.getCustomer() == null ? -1 : lot.getCustomer().getID());
        dfSterilizationDate.setDate(lot.getSterilizationDate());
    }

    @Override
    protected String validateFields() {
        return txtLotNumber.isFilled() ? null : res.getString("msgLotNumberMissing");
    }

    @Override
    protected Object saveObject(Object current) throws Exception {
        // A fresh object is always built instead of changing the current one; for a new lot the ID
        // is 0.
        ExternalSterilizationLot old = (ExternalSterilizationLot) current, lot = new ExternalSterilizationLot(old == null ? 0 : old.getID());
        lot.setStatus(old == null ? 0 : old.getStatus());
        // The creation date is stored as a java.sql.Date; an existing lot keeps its own.
        lot.setCreationDate(old == null ? java.sql.Date.valueOf(LocalDate.now()) : old.getCreationDate());
        lot.setBusinessUnit(old == null ? ABSSettings.getCurrentBusinessUnit() : old.getBusinessUnit());
        // Spaces at either end of the lot number are removed before saving.
        lot.setLotNumber(txtLotNumber.getText().trim());
        // With no customer selected, the lot is saved with a null customer, because validateFields
        // does not require one.
        lot.setCustomer((Customer) cbCustomer.getSelectedItem());
        lot.setSterilizationDate(dfSterilizationDate.getDate());
        // The object the server returns becomes the saved result.
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericSave(lot);
    }

    /** Prints the expiration stickers of the saved lot. */
    public void actionPrintExpirationStickers() {
        // Prints exactly one sticker of the current object and does not ask for a count.
        PrintExpirationStickersDialog.printStickers((ExternalSterilizationLot) getCurrentObject(), 1);
    }
}
