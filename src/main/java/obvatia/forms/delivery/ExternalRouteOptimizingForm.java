/*
 * Modeless dialog that asks the delivery manager to send route controls to the external optimizer
 * for a driving date and for one route or all routes, then reports how many were sent.
 * setParameters must run before OK, because it stores the route ID, fills both fields and shows
 * the dialog.
 */
package obvatia.forms.delivery;

import obvatia.bl.billing.Route;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.sql.Date;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class ExternalRouteOptimizingForm extends DeliveryParametersForm {
    private long routeID;

    public ExternalRouteOptimizingForm(Frame frame) {
        super(frame, "titleRouteOptimizing");
        setModal(false);
    }

    /** Date null: any, route -1: all. */
    public void setParameters(Date drivingDate, long routeID) throws ServerArchipelException {
        this.routeID = routeID;
        dfDate.setDate(drivingDate);
        tfValue.setText(res.getString("allRoutes"));
        // The value field starts with the all-routes text and is replaced only when a route has
        // this ID. A value of -1 or an unknown ID keeps that text.
        for (Route r : ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, Route.class))
            if (r.getID() == routeID)
                tfValue.setText(String.valueOf(r.getRouteNumber()), r.getDescription());
        pack();
        centerDialog();
        setVisible(true);
    }

    protected void actionOk() {
        try {
            // The date is read from the field at OK time, so a date the user changed after
            // setParameters is the one sent, while the route stays the one stored. The dialog
            // stays open after the result message.
            int count = ProxyAppServer.getInstance().getDeliveryMgr().sendRouteControlsToExternalOptimizer(dfDate.getDate(), routeID);
            JOptionPane.showMessageDialog(this, MessageFormat.format(res.getString("msgSent"), count), getTitle(), JOptionPane.INFORMATION_MESSAGE);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }
    }
}
