/*
 * A combo box over Object items that can refuse a null selection.
 */
package obvatia.swing;

import javax.swing.*;

public class JABSComboBox extends JComboBox<Object> {

    private boolean notNull;

    public JABSComboBox() {
    }

    @SuppressWarnings("unchecked")
    public JABSComboBox(ComboBoxModel<?> model) {
        // The unchecked cast lets a model of any element type back the box.
        super((ComboBoxModel<Object>) model);
    }

    /** When true, setSelectedItem(null) is ignored. */
    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item != null || !notNull) super.setSelectedItem(item);
    }

    public void setSelectedNullItem() {
        // Goes to the model directly, so it clears the selection even when notNull is set.
        getModel().setSelectedItem(null);
    }
}
