package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.models.cleanroom.CleanroomCustomerTypeComboBoxModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * A JABSComboBox to show all available Cleanroom Customer Types.
 *
 * Cleanroom Customer Type can be selected (to be connected with the current
 * record in the table)
 *
 * @see JDataEntryForm
 */
@SuppressWarnings("serial")
public class CleanroomCustomerTypeComboBox extends JABSComboBox {

    private CleanroomCustomerTypeComboBoxModel model;

    /**
     * Private so instances are made only through the two factory methods below, which keep the
     * model field and the box's model the same object.
     */
    private CleanroomCustomerTypeComboBox(CleanroomCustomerTypeComboBoxModel comboBoxModel) {
        super(comboBoxModel);
        model = comboBoxModel;
    }

    /**
     * Create a CleanroomCustomerTypeComboBox
     *
     * @return a CleanroomCustomerTypeComboBox
     */
    public static CleanroomCustomerTypeComboBox createComboBox() {
        // Stays null if the server call fails, so the box is still created, with whatever the
        // model makes of a null list.
        ArrayList<CleanroomCustomerType> customerTypes = null;
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Only active customer types are offered.
            sc.addCondition("active", 1, true, 9);
            customerTypes = ProxyAppServer.getInstance()
                    .getCustomerMgr()
                    .genericGetAll(sc, CleanroomCustomerType.class);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // Built outside the try so a combo box is returned even after an error was reported.
        return new CleanroomCustomerTypeComboBox(new CleanroomCustomerTypeComboBoxModel(customerTypes));
    }

    /**
     * Create a CleanroomCustomerTypeComboBox that contains no elements
     *
     * @return a CleanroomCustomerTypeComboBox
     */
    public static CleanroomCustomerTypeComboBox createEmptyComboBox() {
        return new CleanroomCustomerTypeComboBox(new CleanroomCustomerTypeComboBoxModel(null));
    }

    /**
     * Add all elements from Collection data to combo box
     *
     * @param data Collection of CleanroomCustomerTypes
     */
    public void setModelData(ArrayList data) {
        // Replaces the contents through the same model that was passed to the combo box.
        model.setDataArray(data);
    }
}
