/*
 * Exposes PWB batches as 24 columns, of which only five carry data and a header. The other columns
 * return null and an empty header.
 */
package obvatia.models.pwb;

import obvatia.bl.pwb.Batch;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Table model of PWB batches: 24 columns, of which the touch screen's 2 status, 13 route, 19 batch date,
 * 22 customer name and 23 batch number are filled.
 */
public class BatchTableModel extends ABSPOTableModel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

    @Override
    public int getColumnCount() {
        return 24;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Batch b = (Batch) getObjectAt(row);
        switch (col) {
            case 2: return b.getStatus();
            // A missing route or customer yields null instead of failing.
            case 13: return b.getRoute() == null ? null : b.getRoute().getRouteNumber();
            case 19: return b.getBatchDate();
            case 22: return b.getCustomer() == null ? null : b.getCustomer().getName();
            case 23: return b.getBatchNumber();
            default: return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        // The header key is "colBatch" plus the index, so column 13 reads the key colBatch13.
        return col == 2 || col == 13 || col == 19 || col == 22 || col == 23 ? res.getString("colBatch" + col) : "";
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Columns 2 and 13 are Integer, 19 is Date and 23 is Long; all others, the empty ones
        // included, are String.
        return col == 2 || col == 13 ? Integer.class : col == 19 ? java.sql.Date.class : col == 23 ? Long.class : String.class;
    }
}
