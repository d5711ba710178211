/*
 * Shows each CleanRoomBatchStep row as step number, code and description, with headers from a
 * resource bundle.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanRoomBatchStep;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Table model of the cleanroom batch steps: step number, code, description.
 */
public class CleanRoomBatchStepTableModel extends ABSPOTableModel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStep_Res");

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Rows must hold CleanRoomBatchStep objects; a column past 2 gives a null value and a null
        // name.
        CleanRoomBatchStep step = (CleanRoomBatchStep) getObjectAt(row);
        switch (col) {
            case 0: return step.getStepNumber();
            case 1: return step.getCode();
            case 2: return step.getDescription();
            default: return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0: return res.getString("colStepNumber");
            case 1: return res.getString("colCode");
            case 2: return res.getString("colDescription");
            default: return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Column 0 is Integer, so a row sorter orders step numbers by value rather than as text.
        return col == 0 ? Integer.class : String.class;
    }
}
