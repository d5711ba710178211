/*
 * Presents DTOCreateCleanroomBatch rows in five columns; the header keys are listed in COLUMNS and
 * looked up in the batch resource bundle.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.dto.enhancedcleanroom.DTOCreateCleanroomBatch;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

/**
 * Table model of the open cleanroom batches shown by CreateCleanroomBatchTable.
 */
@SuppressWarnings("serial")
public class CreateCleanroomBatchTableModel extends ABSPOTableModel {
    /**
     * The index order matches getValueAt; col must be 0–4 for getColumnName.
     */
    private static final String[] COLUMNS = {"colBatchNumber", "colCustomer", "colReasonCode", "colCreationDate", "colCreationUser"};
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        DTOCreateCleanroomBatch b = (DTOCreateCleanroomBatch) getObjectAt(row);
        return switch (col) {
            case 0 -> b.getCleanroomBatchNumber();
            // Joins number and name: customer 42 with name N gives "42 - N".
            case 1 -> b.getCustomerNumber() + " - " + b.getCustomerName();
            case 2 -> b.getReasonCodeDescription();
            case 3 -> b.getCreationDate();
            // Column 4, and any other index not matched above, gives the creation user's name.
            default -> b.getCreationUserName();
        };
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Batch number is Long and creation date is Timestamp, so both sort by value; the rest are
        // String.
        return col == 0 ? Long.class : col == 3 ? Timestamp.class : String.class;
    }
}
