/*
 * Base dialog for actions on a fixed list of route controls, each shown with its route number,
 * description and driving date. OK hands their IDs to the subclass's execute, then closes the
 * dialog and reloads the table. The subclass's key supplies the title, and the OK label comes from
 * key + "_Ok" in this screen's bundle.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.ABSSimpleDialog;
import obvatia.forms.delivery.DeliveryParametersForm;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** Lists the routes; OK runs execute on them and refreshes the table. */
abstract class RSCRouteListForm extends ABSSimpleDialog {
    protected final ABSResourceBundle res = ABSResourceBundle.getBundle("RouteStatusControl_Res");
    protected final List<RouteControl> routes;
    private final RouteStatusControlTable table;

    RSCRouteListForm(Frame frame, String key, List<RouteControl> routes, RouteStatusControlTable table) {
        super(frame);
        this.routes = routes;
        this.table = table;
        setTitleDialog(res.getString(key));
        // Route number 12 with description North is shown as "12 - North   " followed by the
        // driving date. The list is built once, so it shows the routes as they were when the
        // dialog opened.
        add(new JScrollPane(new JList<>(routes.stream().map(rc -> rc.getRoute().getRouteNumber() + " - "
                + rc.getRoute().getDescription() + "   " + rc.getDrivingDate()).toArray(String[]::new))));
        add(DeliveryParametersForm.buttons(res, key + "_Ok", e -> actionOk(), e -> actionClose()), BorderLayout.SOUTH);
        pack();
        centerDialog();
    }

    private void actionOk() {
        try {
            // dispose and the refresh run only when execute returns normally. On any exception the
            // error is handled and the dialog stays open with its list.
            execute(routes.stream().map(PersistentObject::getID).toList());
            dispose();
            table.refreshAll();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    protected abstract void execute(List<Long> routeControlIDs) throws Exception;
}
