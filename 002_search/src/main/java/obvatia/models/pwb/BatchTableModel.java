package obvatia.models.pwb;

import obvatia.bl.pwb.Batch;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Table model of PWB batches (24 columns; the touch screen fills 2 status, 13 route, 19 batch date, 22 customer
 * name and 23 batch number, the others stay empty).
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
            case 13: return b.getRoute() == null ? null : b.getRoute().getRouteNumber();
            case 19: return b.getBatchDate();
            case 22: return b.getCustomer() == null ? null : b.getCustomer().getName();
            case 23: return b.getBatchNumber();
            default: return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 2: return res.getString("colStatus");
            case 13: return res.getString("colRoute");
            case 19: return res.getString("colBatchDate");
            case 22: return res.getString("colCustomer");
            case 23: return res.getString("colBatchNumber");
            default: return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 2:
            case 13: return Integer.class;
            case 19: return java.sql.Date.class;
            case 23: return Long.class;
            default: return String.class;
        }
    }
}
