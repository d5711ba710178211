/*
 * Provides the table model of the maintain status quo panel, with 15 columns declared in the
 * constructor. mapObjectToRow turns each StatusQuoHeader into a row list in the same order, so the
 * addColumn calls and the row.add calls must stay aligned. The constructor also fetches every Day
 * record once from the customer manager. mapObjectToRow then uses that list to show the localized
 * weekday name of each header's date.
 */
package obvatia.models.garment;

import obvatia.bl.customer.Day;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * <P>Tablemodel for the maintain statusquo panel.
 */

public class MaintainStatusQuoTableModel extends ABSDefaultTableModel {
    transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainStatusQuo_Res");

    /**
     * Raw list of Day records, read by position as day number minus one, so its order must follow
     * the day numbering.
     */
    ArrayList days;

    public MaintainStatusQuoTableModel() {
        // Only the ID header is a literal rather than a bundle text; columns 0 to 3 and 14 pass
        // false for the boolean flag, the rest pass true.
        addColumn("COLUMN_0", "ID", Long.class, false, null);
        addColumn("COLUMN_1", res.getString("ProcessedBU"), Long.class, false, null);
        addColumn("COLUMN_2", res.getString("InvoicedBU"), Long.class, false, null);
        addColumn("COLUMN_3", res.getString("Type"), Integer.class, false, null);
        addColumn("COLUMN_4", res.getString("Date"), java.sql.Date.class, true, null);
        addColumn("COLUMN_5", res.getString("Year"), Integer.class, true, null);
        addColumn("COLUMN_6", res.getString("Week"), Integer.class, true, null);
        addColumn("COLUMN_7", res.getString("Day"), Integer.class, true, null);
        addColumn("COLUMN_8", res.getString("Total_quantity"), Integer.class, true, null);
        addColumn("COLUMN_9", res.getString("Invoiced_By_Business"), String.class, true, null);
        addColumn("COLUMN_10", res.getString("System_user"), String.class, true, null);
        addColumn("COLUMN_11", res.getString("Timestamp"), Timestamp.class, true, null);
        addColumn("COLUMN_12", res.getString("Month"), Integer.class, true, null);
        addColumn("COLUMN_13", res.getString("SubType"), Integer.class, true, null);
        addColumn("COLUMN_14", res.getString("AbsLogProcessJob"), Long.class, false, null);
        try {
            // If loading the days fails, the error is only handled and days stays null, so rows
            // are mapped without a day name.
            days = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Day.class);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     *
     * @param obj StatusQuoHeader to map
     * @return ArrayList of columnvalues, corresponding to columnnames
     */
    protected ArrayList mapObjectToRow(Object obj) {
        StatusQuoHeader sq = (StatusQuoHeader)obj;
        ArrayList row = new ArrayList();
        row.add(sq.getID());
        // Both business units are dereferenced without a null check, so a header lacking either
        // one fails while its row is mapped.
        row.add(sq.getProcessBusinessUnit().getID());
        row.add(sq.getInvoiceBusinessUnit().getID());
        row.add(sq.getStatusQuoType());
        row.add(sq.getStatusQuoDate());
        row.add(sq.getYear());
        row.add(sq.getWeek());
        Calendar cal = ABSCalendar.getInstance();
        // The status quo date must be non-null, since the weekday is derived from it.
        cal.setTime(sq.getStatusQuoDate());
        // Calendar.DAY_OF_WEEK is converted to the application's own day number, and the next line
        // subtracts one for the list index; for example, day number 3 reads element 2.
        int daynr = ABSDateUtils.fromJavaToABSDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));        
        row.add(days == null ? null : ((Day)days.get(daynr-1)).getDescription(ABSSettings.getCurrentLanguage()));
        row.add(sq.getTotalQuantity());
        row.add(sq.getInvoiceBusinessUnit().getDescription());
		// The user name is looked up on the application server for every mapped row.
		row.add(ProxyAppServer.getInstance().getSysUserName(sq.getSystemUserID()));
        row.add(sq.getTimestamp());
        row.add(sq.getMonth());
        row.add(sq.getSubType());
        // A header without a log process job gets -1 in this column instead of null.
        row.add(sq.getAbsLogProcessJob() != null ? sq.getAbsLogProcessJob().getID() : -1);
        return row;
    }
}
