/*
 * Loads from the delivery manager every route document of one route control and one type, and
 * lists the number, customer name and date of each. The title comes from the resource key
 * "titleView" plus the type, formatted with the route number and driving date. Disposing the
 * dialog, by closing it or through actionDestroy, makes the table refresh its buttons.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteDocument;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Modeless list of a route control's documents of one type. */
public class RouteDocumentViewDialog extends JDialog {
    private final RouteStatusControlTable table;

    public RouteDocumentViewDialog(RouteStatusControlTable table, RouteControl rc, int documentType) throws ServerArchipelException {
        super(table.getParentFrame(), MessageFormat.format(ABSResourceBundle.getBundle("RouteStatusControl_Res")
                .getString("titleView" + documentType), rc.getRoute().getRouteNumber(), rc.getDrivingDate()));
        this.table = table;
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("routeControl_id", 1, rc.getID(), 9);
        sc.addCondition("documentType", 1, documentType, 9);
        add(new JScrollPane(new JList<>(ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(sc, RouteDocument.class).stream()
                .map(d -> d.getDocumentNumber() + "   " + d.getCustomerName() + "   " + java.util.Objects.toString(d.getDocumentDate(), "")).toArray(String[]::new))));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void dispose() {
        super.dispose();
        // The refresh runs after super.dispose, so the table re-evaluates its buttons once this
        // list is gone.
        table.refreshButtons();
    }
}
