package obvatia.models.cleanroom;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model holding cleanroom customer types.
 */
@SuppressWarnings("serial")
public class CleanroomCustomerTypeComboBoxModel extends DefaultComboBoxModel<Object> {

    /**
     * @param data the customer types; null gives an empty model
     */
    public CleanroomCustomerTypeComboBoxModel(ArrayList<?> data) {
        setDataArray(data);
    }

    /**
     * Replaces all elements by data (null = none).
     */
    public void setDataArray(ArrayList<?> data) {
        // The list is cleared before adding, so repeated calls replace the entries instead of
        // piling them up.
        removeAllElements();
        if (data != null) {
            addAll(data);
        }
    }
}
