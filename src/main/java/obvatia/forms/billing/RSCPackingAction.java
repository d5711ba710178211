/*
 * Runs the packing-related actions of the route status control table: opening dialogs for put-up
 * document generation, the merchandise requirement report, marking routes ready for transfer, and
 * external route optimization, and adding or removing the selected routes in the automatic put-up
 * document generation queue through the application server proxy. Each dialog is held in a field,
 * so invoking its action again disposes the previous instance first, and at most one stays open
 * per kind; actionDestroy closes whichever are still held. Route selections, the parent frame, the
 * serviced plant and refresh calls all come from the parent table given to the constructor.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.forms.delivery.ExternalRouteOptimizingForm;
import obvatia.forms.delivery.ReportPlantMerchandiseRequirementForm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.event.WindowEvent;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public class RSCPackingAction {

    /**
     * Supplies the selected routes, parent frame and serviced plant to every action, and receives
     * refresh and enable calls after dialogs close or queue changes finish.
     */
    private RouteStatusControlTable parentRouteStatusControlTable;
	/**
	 * One reference per dialog kind; null until its action first runs, then replaced each time the
	 * action runs again.
	 */
	private GeneratePutUpDocumentsForm dlgGeneratePutUpDocuments;
	private ReportPlantMerchandiseRequirementForm plantMerchandiseForm;
	private MarkReadyForTransferToMetricForm dlgMarkReadyForTransferToMetric;
    private ExternalRouteOptimizingForm externalRouteOptimizingDlg;

    /**
     * Localised strings for error titles, confirmation questions and the queue messages formatted
     * with route counts.
     */
    private ABSResourceBundle res = ABSResourceBundle
            .getBundle("RouteStatusControl_Res");

    public RSCPackingAction(RouteStatusControlTable parentRouteStatusControlTable) {
        this.parentRouteStatusControlTable = parentRouteStatusControlTable;
    }

    public void actionGeneratePutUpDoc() {
        try {
            // Disposing before recreating keeps a second click from leaving the earlier dialog
            // open beside the new one.
            if (dlgGeneratePutUpDocuments != null)
                dlgGeneratePutUpDocuments.dispose();
            dlgGeneratePutUpDocuments = new GeneratePutUpDocumentsForm(parentRouteStatusControlTable.getParentFrame(),
                    parentRouteStatusControlTable.getSelectedRoutes(), parentRouteStatusControlTable,
                    parentRouteStatusControlTable.getSelectedServicedPlantID()) {
                // The anonymous subclass only overrides the dialog name, so this instance reports
                // "RouteStatusControl" instead of its own default.
                @Override
                public String getDialogName() {
                    return "RouteStatusControl";
                }
            };
            dlgGeneratePutUpDocuments.setVisible(true);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Opens the merchandise requirement report for the driving date of the selected route,
     * or for today if no route is selected.
     */
    public void actionMerchRequirementReport() {
        // The previous report is cancelled and then disposed, the same teardown actionDestroy
        // uses.
        if (plantMerchandiseForm != null) {
            plantMerchandiseForm.actionCancel();
            plantMerchandiseForm.dispose();
        }
        try {
            RouteControl rc = (RouteControl) parentRouteStatusControlTable.getTableModel()
                    .getObjectAt(parentRouteStatusControlTable.getTable()
                            .convertViewRowToModelRow(parentRouteStatusControlTable.getTable().getSelectedRow()));
            // Starts as the current day and is replaced only when the selected row maps to a
            // RouteControl, so a selected route driving on another day moves the report to that
            // day.
            Date date = new Date(System.currentTimeMillis());
            if (rc != null) {
                date = rc.getDrivingDate();
            }
            plantMerchandiseForm = new ReportPlantMerchandiseRequirementForm(parentRouteStatusControlTable.getParentFrame(),
                    date, parentRouteStatusControlTable.isShowRoutesCreatedForCurrentPlant(),
                    parentRouteStatusControlTable.getSelectedServicedPlantID());
            plantMerchandiseForm.setVisible(true);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, res.getString("Error"));
        }
    }

    public void actionMarkReadyForTransferToMetric() {
        ArrayList<RouteControl> selectedRouteControls = parentRouteStatusControlTable.getSelectedRoutes();

        // With no selection nothing opens, so the dialog is never built with an empty route list.
        if (selectedRouteControls == null || selectedRouteControls.isEmpty())
            return;

        try {
            if (dlgMarkReadyForTransferToMetric != null)
                dlgMarkReadyForTransferToMetric.dispose();
            dlgMarkReadyForTransferToMetric = new MarkReadyForTransferToMetricForm(
                    parentRouteStatusControlTable.getParentFrame(), parentRouteStatusControlTable,
                    selectedRouteControls);
            dlgMarkReadyForTransferToMetric.setVisible(true);

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    public void actionRouteOptimization() {
        try {
            // The first selected route is read before anything else; with an empty selection
            // get(0) throws, the catch shows the completeness message, and no dialog is created.
            RouteControl rc = parentRouteStatusControlTable.getSelectedRoutes().get(0);
            if (externalRouteOptimizingDlg != null)
                externalRouteOptimizingDlg.dispose();
            externalRouteOptimizingDlg = new ExternalRouteOptimizingForm(MainFrame.getInstance()) {
                // When the dialog closes, the parent table is re-enabled and told the dialog
                // ended, undoing the dialogOpened and setEnableTable(false) calls made below; the
                // default font is restored after every window event.
                @Override
                protected void processWindowEvent(WindowEvent e) {
                    if (e.getID() == WindowEvent.WINDOW_CLOSED) {
                        parentRouteStatusControlTable.refreshButtons();
                        parentRouteStatusControlTable.setEnableTable(true);
                        parentRouteStatusControlTable.dialogClosed();
                    }
                    super.processWindowEvent(e);
                    ABSSettings.setDefaultFont();
                }
            };
            // -1 means no single route: a route ID is passed only when exactly one row is
            // selected, otherwise only the date is given.
            long paramRouteId = -1;
            if (parentRouteStatusControlTable.getSelectedRoutes() != null && parentRouteStatusControlTable.getSelectedRoutes().size() == 1) {
                paramRouteId = rc.getRoute().getID();
            }
            // Selected routes on different days make getDrivingDate return null, so the dialog
            // then receives a null date.
            externalRouteOptimizingDlg.setParameters(getDrivingDate(parentRouteStatusControlTable.getSelectedRoutes()), paramRouteId);
            // The table stays disabled while the dialog is open and is re-enabled by the close
            // handler above.
            parentRouteStatusControlTable.dialogOpened();
            parentRouteStatusControlTable.setEnableTable(false);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, res.getString("msgCompleteness"));
        }
    }

    // returns the common driving date of all rows, or null if they differ
    private Date getDrivingDate(ArrayList<RouteControl> selectedRows) {
        // Example: rows on days A and A give A; rows on A, A and B return null at the third row;
        // an empty list skips the loop and returns null.
        Date drivingDate = null;
        Iterator<RouteControl> it = selectedRows.iterator();
        while (it.hasNext()) {
            RouteControl rc = it.next();
            if (drivingDate == null) {
                drivingDate = rc.getDrivingDate();
            } else if (drivingDate.compareTo(rc.getDrivingDate()) == 0) {
                continue;
            } else {
                return null;
            }
        }
        return drivingDate;
    }


    /**
     * Closes all four dialogs held in the fields; the report form is cancelled before disposal, as
     * in actionMerchRequirementReport.
     */
    public void actionDestroy() {
        if (plantMerchandiseForm != null) {
            plantMerchandiseForm.actionCancel();
            plantMerchandiseForm.dispose();
        }
        if (dlgGeneratePutUpDocuments != null)
            dlgGeneratePutUpDocuments.dispose();
        if (dlgMarkReadyForTransferToMetric != null)
            dlgMarkReadyForTransferToMetric.dispose();
        if (externalRouteOptimizingDlg != null)
            externalRouteOptimizingDlg.dispose();
    }

    public void actionMarkForAutomaticPutUpDocGeneration() {
        // Declared outside the try so the catch can show the message of whichever server step was
        // last attempted.
        String errorMsg = "";
        try {
            List<RouteControl> rcSelectedList = parentRouteStatusControlTable.getSelectedRoutes();

            // errorMsg is reassigned before each server call so a failure shows the step that
            // failed.
            errorMsg = "Fail to get number of routes already exiting in RouteDocumentGenerationQ table!";
            // Returns the IDs of selected routes already in the queue; whether this list is empty
            // decides which confirmation is shown.
            List<Long> routeIdsAlreadyInRDGQ = ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                    .getRoutesIfInRouteDocumentGenerationQ(rcSelectedList, 1);

            // msg to add all selected routes for document generation queue
            var msgMarkForAutoPutUpDocGenAllRoutes = MessageFormat.format(res.getString("msgMarkForAutoPutUpDocGenAllRoutes"),
                    rcSelectedList.size());

            // msg to add remaining selected routes for document generation queue
            var msgMarkForAutoPutUpDocGenSomeRoutes = MessageFormat.format(res.getString("msgMarkForAutoPutUpDocGenSomeRoutes"),
                    routeIdsAlreadyInRDGQ.size(), rcSelectedList.size() - routeIdsAlreadyInRDGQ.size());

            // Example: 5 selected routes with 2 already queued give the partial message with
            // counts 2 and 3, and after Yes only the 3 unqueued routes are sent, so no route is
            // added twice.
            if (routeIdsAlreadyInRDGQ.isEmpty()) {
                // all the selected routes are not in RouteDocumentGeneration queue and can be added
                if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(parentRouteStatusControlTable,
                        msgMarkForAutoPutUpDocGenAllRoutes, res.getString("Question"), JOptionPane.YES_NO_OPTION)) {

                    errorMsg = "Fail to add route controls in RouteDocumentGenerationQ table!";
                    ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                            .addRouteDocumentGenerationQForRouteControls(rcSelectedList, 1);
                }
            } else {
                // some of the selected routes are in RouteDocumentGeneration queue
                if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(parentRouteStatusControlTable,
                        msgMarkForAutoPutUpDocGenSomeRoutes, res.getString("Question"), JOptionPane.YES_NO_OPTION)) {

                    // get the remaining selected routes to add to the queue
                    List<RouteControl> remainingRCToAddInRDGQ = rcSelectedList.stream().filter(rc -> !routeIdsAlreadyInRDGQ.contains(rc.getID())).collect(Collectors.toList());

                    // The filter above compares each route's ID with the returned IDs, which
                    // leaves the already queued routes out of this call.
                    errorMsg = "Fail to add remaining route controls in RouteDocumentGenerationQ table!";
                    ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                            .addRouteDocumentGenerationQForRouteControls(remainingRCToAddInRDGQ, 1);
                }
            }
            // Runs whether or not the user confirmed; it is skipped when a server call throws,
            // since control then jumps to the catch.
            parentRouteStatusControlTable.refreshAll();
        } catch (ServerArchipelException e) {
            // Only ServerArchipelException is handled here, with errorMsg naming the step that
            // failed.
            ExceptionHandler.handleWithDialog(e, errorMsg);
        }
    }

    public void actionCancelMarkForAutomaticPutUpDocGeneration() {
        String errorMsg = "";
        try {
            List<RouteControl> rcSelectedList = parentRouteStatusControlTable.getSelectedRoutes();
            // Unlike the mark action, an empty selection returns here before any server call or
            // refresh.
            if (rcSelectedList == null || rcSelectedList.isEmpty()) {
                return;
            }
            List<Long> routeControlIDs = rcSelectedList.stream().map(PersistentObject::getID).collect(Collectors.toList());

            // The same plant ID is passed to both the check and the delete, so they work on the
            // same plant.
            Plant currentPlant = ABSSettings.getCurrentBusinessUnit().getPlant();

            errorMsg = "Fail to get number of routes already exiting in RouteDocumentGenerationQ table and not yet started for Put Up Generation!";

            boolean areAllRoutesInQNotStarted =
                    ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                            .areAllRoutesInRouteDocumentGenerationNotStarted(routeControlIDs,
                                    currentPlant.getID(), 1);

            // msg to cancel mark for automatic put up document generation
            var msgCancelAutomaticPupUpDocGeneration = MessageFormat.format(res.getString("msgCancelAutomaticPupUpDocGeneration"),
                    routeControlIDs.size());

            // The server check runs before the confirmation, so the question appears only when the
            // check returns true for the whole ID list; otherwise nothing is deleted and the table
            // is just refreshed.
            if (areAllRoutesInQNotStarted &&
                    JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(parentRouteStatusControlTable,
                            msgCancelAutomaticPupUpDocGeneration, res.getString("Question"), JOptionPane.YES_NO_OPTION)) {

                errorMsg = "Fail to delete route controls in RouteDocumentGenerationQ table!";
                ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                        .deleteSelectedRoutesInRouteDocumentGenerationNotStarted(routeControlIDs,
                                currentPlant.getID(),
                                1);
            }

            parentRouteStatusControlTable.refreshAll();
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithDialog(e, errorMsg);
        }
    }
}
