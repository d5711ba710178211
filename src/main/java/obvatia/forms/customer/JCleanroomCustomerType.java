/*
 * Edit form for a cleanroom customer type with code, description and two check boxes, all four
 * registered with trackChanges. fillFields loads an object into the fields, or defaults when there
 * is none. validateFields requires a non-blank code. saveObject copies the trimmed fields onto the
 * existing object or a new one and returns what the customer manager's generic save gives back.
 */
package obvatia.forms.customer;

import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.*;
import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;

/**
 * Fields of a cleanroom customer type: code, description, external sterilization, active.
 */
@SuppressWarnings("serial")
public class JCleanroomCustomerType extends JABSPresentationObject {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomCustomerType_Res");
    private JABSTextField txtCode = new JABSTextField(), txtDescription = new JABSTextField();
    private JABSCheckBox cbExternalSterilization = new JABSCheckBox(res.getString("lblExternalSterilization")),
            cbActive = new JABSCheckBox(res.getString("lblActive"));

    public JCleanroomCustomerType() {
        txtCode.setNoOfChars(10);
        txtCode.setPreferredSize(SHORT_FIELD);
        txtDescription.setPreferredSize(LONG_FIELD);
        addComponent(new JLabel(res.getString("lblCode")), 0, 0);
        addComponent(txtCode, 0, 1);
        addComponent(new JLabel(res.getString("lblDescription")), 1, 0);
        addComponent(txtDescription, 1, 1);
        addComponent(cbExternalSterilization, 2, 1);
        addComponent(cbActive, 3, 1);
        trackChanges(txtCode, txtDescription, cbExternalSterilization, cbActive);
    }

    @Override
    protected void fillFields(Object o) {
        // A null object is replaced by a fresh instance, so the getters supply its defaults for a
        // new type.
        CleanroomCustomerType type = o == null ? new CleanroomCustomerType() : (CleanroomCustomerType) o;
        txtCode.setText(type.getCode());
        txtDescription.setText(type.getDescription());
        cbExternalSterilization.setSelected(type.isExternalSterilization());
        // A new type always starts active, whatever the fresh instance holds, while an existing
        // one shows its own flag.
        cbActive.setSelected(o == null || type.isActive());
    }

    @Override
    protected String validateFields() {
        // Only blankness is checked: "  " fails, while " A1 " passes and is saved as "A1" by
        // saveObject.
        return txtCode.getText().isBlank() ? res.getString("msgCodeMissing") : null;
    }

    @Override
    protected Object saveObject(Object current) throws Exception {
        // Passing null creates a new type; otherwise the object being edited is changed in place
        // before it is sent.
        CleanroomCustomerType type = current == null ? new CleanroomCustomerType() : (CleanroomCustomerType) current;
        type.setCode(txtCode.getText().trim());
        type.setDescription(txtDescription.getText().trim());
        type.setExternalSterilization(cbExternalSterilization.isSelected());
        type.setActive(cbActive.isSelected());
        return ProxyAppServer.getInstance().getCustomerMgr().genericSave(type);
    }
}
