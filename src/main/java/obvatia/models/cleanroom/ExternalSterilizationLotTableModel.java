/*
 * Presents external sterilization lots in five columns; the header keys come from COLUMNS and are
 * looked up in a resource bundle. The status column declares StatusRBBtnGroupModel as its class.
 * JABSTable therefore renders an Integer status as the matching label.
 */
package obvatia.models.cleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;

/**
 * Table model of the external sterilization lots; the status column shows its label.
 */
@SuppressWarnings("serial")
public class ExternalSterilizationLotTableModel extends ABSPOTableModel {
    /**
     * The array order sets the column index: 0 lot number, 1 status, 2 sterilization date, 3
     * customer, 4 creation date. getColumnName needs col within 0–4.
     */
    private static final String[] COLUMNS = {"lblLotNumber", "lblStatus", "lblSterilizationDate", "lblCustomer", "lblCreationDate"};
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        ExternalSterilizationLot lot = (ExternalSterilizationLot) getObjectAt(row);
        return switch (col) {
            case 0 -> lot.getLotNumber();
            case 1 -> lot.getStatus();
            case 2 -> lot.getSterilizationDate();
            // A lot with no customer shows an empty string rather than null.
            case 3 -> lot.getCustomer() == null ? "" : lot.getCustomer().toString();
            // Any column outside 0–3 lands here and shows the creation date.
            default -> lot.getCreationDate();
        };
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Example: col 1 gives StatusRBBtnGroupModel, cols 2 and 4 give Date, and cols 0 and 3
        // give String.
        return col == 1 ? StatusRBBtnGroupModel.class : col == 2 || col == 4 ? Date.class : String.class;
    }

    /** Labels of the lot statuses 0 open, 1 closed, 2 active. */
    public static class StatusRBBtnGroupModel extends ABSRBBtnGroupModel {
        public StatusRBBtnGroupModel() {
            ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
            // The label order fixes the status values, so a cell value of 1 renders as the closed
            // label.
            configureABSRBBtnGroup(false, new String[] {res.getString("lblStatusOpen"), res.getString("lblStatusClosed"),
                    res.getString("lblStatusActive")});
        }
    }
}
