/*
 * Maps each row's CleanroomCustomerType to four columns and takes their headers from a resource
 * bundle.
 */
package obvatia.models.cleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Table model of the cleanroom customer types: code, description, external sterilization, active.
 */
public class CleanroomCustomerTypeTableModel extends ABSPOTableModel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomCustomerType_Res");

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Rows must hold CleanroomCustomerType objects, or the cast fails.
        CleanroomCustomerType type = (CleanroomCustomerType) getObjectAt(row);
        switch (col) {
            case 0: return type.getCode();
            case 1: return type.getDescription();
            // Columns 2 and 3 return booleans to match the Boolean class reported below, so a
            // JTable renders them as check boxes.
            case 2: return type.isExternalSterilization();
            case 3: return type.isActive();
            // An unknown column gives null here, and also a null name below.
            default: return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0: return res.getString("colCode");
            case 1: return res.getString("colDescription");
            case 2: return res.getString("colExternalSterilization");
            case 3: return res.getString("colActive");
            default: return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Columns 0 and 1 are text; 2 and 3 are Boolean.
        return col < 2 ? String.class : Boolean.class;
    }
}
