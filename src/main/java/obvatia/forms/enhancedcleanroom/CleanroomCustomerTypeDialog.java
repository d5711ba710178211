package obvatia.forms.enhancedcleanroom;

import obvatia.forms.customer.JCleanroomCustomerType;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The Form needed to define the details of a Cleanroom Customer Type
 *
 * @see obvatia.bl.enhancedcleanroom.CleanroomCustomerType
 *
 */
public class CleanroomCustomerTypeDialog extends JDataEntryDialog {

    /**
     * The Resource Bundle for this class
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomCustomerType_Res");

    /**
     * Constructor.
     *
     * @param accessLevel int accessLevel
     * @param myModel IABSTableModel myModel
     * @throws Exception
     */
    public CleanroomCustomerTypeDialog(int accessLevel, IABSTableModel myModel) throws Exception {
        // The third argument selects a constructor variant of the base dialog; the other dialogs
        // here use the two-argument form.
        super(accessLevel, myModel, true);
        setTitleForm(res.getString("titleCleanroomCustomerType"));
    }

    /**
     * createPresentationObject This method will create and return a
     * JABSPresentationObject to be used into this data entry form
     *
     * @return JABSPresentationObject
     */
    protected JABSPresentationObject createPresentationObject() {
        // The base dialog shows this presentation object as the form body.
        return new JCleanroomCustomerType();
    }

}
