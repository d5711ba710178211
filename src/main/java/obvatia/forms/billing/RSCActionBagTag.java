/*
 * Asks the user how many bag tags came back for the first selected route control, showing its
 * route number and its returned-bag-tag count. The typed number is posted to the delivery manager,
 * and then the whole table is reloaded.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class RSCActionBagTag {
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("RouteStatusControl_Res");
    private final RouteStatusControlTable table;

    public RSCActionBagTag(RouteStatusControlTable table) {
        this.table = table;
    }

    public void actionBagTagsReturn() {
        RouteControl rc = table.getSelectedRoutes().get(0);
        String text = JOptionPane.showInputDialog(table, MessageFormat.format(res.getString("msgBagTagsReturned"),
                rc.getRoute().getRouteNumber(), rc.getBagTagsReturned()), res.getString("btnBagTagsReturn"), JOptionPane.QUESTION_MESSAGE);
        try {
            // A cancelled input dialog returns null and changes nothing. The text is trimmed, so "
            // 5 " adds 5, while "abc" or an empty entry ends in the not-a-number message and no
            // server call is made.
            if (text != null) {
                ProxyAppServer.getInstance().getDeliveryMgr().addBagTagsReturned(rc.getID(), Integer.parseInt(text.trim()));
                table.refreshAll();
            }
        } catch (NumberFormatException e) {
            ExceptionHandler.handleWithDialog(e, res.getString("msgNotANumber"));
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }
    }
}
