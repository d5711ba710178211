/*
 * Builds the packing popup button of the route status control table and keeps its items enabled or
 * disabled to match the selected rows. The constructor first reads module and setting flags from
 * the application server, then creates the menu; the flags decide which optional buttons exist, so
 * refreshButtons tests the same flags and actionDestroy tests for null before touching them.
 * Clicks are delegated to RSCPackingAction, RSCActionViewScreens, RSCActionBagTag and
 * RSCPrintingAction, each built over the same parent table.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.billing.RouteControl;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

import java.util.List;

/**
 * A special button created with popup menu items.
 */
public class RSCPackingButton extends RSCSpecialPopupButton {
    /**
     * Transient, like the action helpers below, so Java serialization of the button skips it.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("RouteStatusControl_Res");

    /**
     * Optional buttons stay null when their module or flag is absent.
     */
    private RSCMyABSButton btnGeneratePutUpDoc;
    private RSCMyABSButton btnPrintPutUpDoc;
    private RSCMyABSButton btnMerchRequirement;
    private RSCMyABSButton btnViewPackingAndDeliveryNotes;
    private RSCMyABSButton btnViewClientDeliveryNotes;
    private RSCMyABSButton btnBagTagsReturn;
    private RSCMyABSButton btnViewSalesNotes;
    private RSCMyABSButton btnViewMountingOrders;
    private RSCMyABSButton btnMarkReadyForTransferToMetric;
    private RSCMyABSButton btnRouteOptimization;
    private RSCMyABSButton btnMarkForAutomaticPupUpDocGeneration;
    private RSCMyABSButton btnCancelAutomaticPupUpDocGeneration;

    private transient RSCActionViewScreens rscActionViewScreens;

    /**
     * Read once at construction, so a module change on the server is not seen until a new button
     * is built.
     */
    private boolean hasPWBBASIS;
    private boolean hasBagTags;
    private boolean hasWashRoom;
    private boolean hasExtRouteOptimizing;
    private boolean moduleSORTINGSYSTEMRoutebased;
    private boolean ssPWBSCANBYROUTE;
    private boolean hasAUSCustomModule;

    private RouteStatusControlTable parentRouteStatusControlTable;

    /**
     * Owns the packing dialogs; this class's actionDestroy calls its actionDestroy to close them.
     */
    private transient RSCPackingAction rscPackingAction;

    public RSCPackingButton(RouteStatusControlTable parentRouteStatusControlTable) {
        this.parentRouteStatusControlTable = parentRouteStatusControlTable;
        rscPackingAction = new RSCPackingAction(parentRouteStatusControlTable);
        // Must run before createPopUpMenu, because the menu reads these flags to decide which
        // buttons to create.
        readSystemSettingsAndModules();
        createPopUpMenu();
    }

    private void readSystemSettingsAndModules() {
        hasPWBBASIS = ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS);
        hasBagTags = ProxyAppServer.getInstance().hasModule(ABSModules.BAGTAGS);
        hasWashRoom = ProxyAppServer.getInstance().hasModule(ABSModules.WASHROOM);
        hasExtRouteOptimizing = ProxyAppServer.getInstance().hasModule(ABSModules.EXTROUTEOPTIMIZING);
        if (ProxyAppServer.getInstance().hasModule(ABSModules.SORTINGSYSTEM)) {
            // Stays false unless the sorting system module exists and its value equals
            // "Routebased" ignoring case; a null value also gives false, since equalsIgnoreCase
            // returns false for null.
            moduleSORTINGSYSTEMRoutebased = "Routebased".equalsIgnoreCase(ProxyAppServer.getInstance().getModuleValue(ABSModules.SORTINGSYSTEM));
        }
        ssPWBSCANBYROUTE = ProxyAppServer.getInstance().getBooleanSettingValue("PWBSCANBYROUTE");

        hasAUSCustomModule = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);
    }

    private void createPopUpMenu() {
        // Releases a previous view-screen helper before replacing it, so its windows are not left
        // open if the menu is built again.
        if (rscActionViewScreens != null) {
            rscActionViewScreens.actionDestroy();
        }
        rscActionViewScreens = new RSCActionViewScreens(parentRouteStatusControlTable.getAccessLevel(), parentRouteStatusControlTable);

        // These helpers are locals captured by the button lambdas below, so they live as long as
        // those buttons.
        RSCActionBagTag rscActionBagTag = new RSCActionBagTag(parentRouteStatusControlTable);

        RSCPrintingAction printingAction = new RSCPrintingAction(parentRouteStatusControlTable);
        btnGeneratePutUpDoc = new RSCMyABSButton(res.getString("btnGeneratePutUpDoc_Text"),
                e -> rscPackingAction.actionGeneratePutUpDoc());
        btnPrintPutUpDoc = new RSCMyABSButton(res.getString("btnPrintPutUpDoc_Text"),
                e -> printingAction.actionPrintPutUpDoc());
        btnMerchRequirement = new RSCMyABSButton(res.getString("btnMerchRequirement_Text"),
                e -> rscPackingAction.actionMerchRequirementReport());
        // The view-screen actions receive the clicked button itself as an argument.
        btnViewPackingAndDeliveryNotes = new RSCMyABSButton(res.getString("btnViewPackingDeliveryNotes_Text"),
                e -> rscActionViewScreens.actionViewPackingAndDeliveryNotes(btnViewPackingAndDeliveryNotes));
        if (hasPWBBASIS) {
            btnViewClientDeliveryNotes = new RSCMyABSButton(res.getString("btnViewClientDeliveryNotes_Text"),
                    e -> rscActionViewScreens.actionViewClientDeliveryNotes(btnViewClientDeliveryNotes));
        }

        if (hasWashRoom) {
            btnViewSalesNotes = new RSCMyABSButton(res.getString("btnViewSalesNotes_Text"),
                    e -> rscActionViewScreens.actionViewSalesNotes(btnViewSalesNotes));
            btnViewMountingOrders = new RSCMyABSButton(res.getString("btnViewMountingOrders_Text"),
                    e -> rscActionViewScreens.actionViewMountingOrders(btnViewMountingOrders));
        }

        if (hasBagTags) {
            btnBagTagsReturn = new RSCMyABSButton(res.getString("btnBagTagsReturn"), e -> rscActionBagTag.actionBagTagsReturn());
        }

        if (moduleSORTINGSYSTEMRoutebased) {
            btnMarkReadyForTransferToMetric = new RSCMyABSButton(res.getString("btnMarkReadyForTransferToMetric"),
                    e -> rscPackingAction.actionMarkReadyForTransferToMetric());
        }

        if (hasExtRouteOptimizing) {
            btnRouteOptimization = new RSCMyABSButton(res.getString("btnRouteOptimization_Text"),
                    e -> actionRouteOptimization(rscPackingAction));
        }

        if (hasAUSCustomModule) {
            btnMarkForAutomaticPupUpDocGeneration = new RSCMyABSButton(res.getString("btnMarkForAutomaticPupUpDocGeneration"),
                    e -> rscPackingAction.actionMarkForAutomaticPutUpDocGeneration());

            btnCancelAutomaticPupUpDocGeneration = new RSCMyABSButton(res.getString("btnCancelAutomaticPupUpDocGeneration"),
                    e -> rscPackingAction.actionCancelMarkForAutomaticPutUpDocGeneration());
        }

        // The order of these calls sets the menu order; bag tags come before the wash-room buttons
        // although those were created first.
        addPopupMenuButton(btnGeneratePutUpDoc);
        addPopupMenuButton(btnPrintPutUpDoc);
        addPopupMenuButton(btnMerchRequirement);
        addPopupMenuButton(btnViewPackingAndDeliveryNotes);
        if (hasPWBBASIS) {
            addPopupMenuButton(btnViewClientDeliveryNotes);
        }
        if (hasBagTags) {
            addPopupMenuButton(btnBagTagsReturn);
        }
        if (hasWashRoom) {
            addPopupMenuButton(btnViewSalesNotes);
            addPopupMenuButton(btnViewMountingOrders);
        }

        if (moduleSORTINGSYSTEMRoutebased) {
            addPopupMenuButton(btnMarkReadyForTransferToMetric);
        }

        if (hasExtRouteOptimizing) {
            addPopupMenuButton(btnRouteOptimization);
        }

        if (hasAUSCustomModule) {
            addPopupMenuButton(btnMarkForAutomaticPupUpDocGeneration);
            addPopupMenuButton(btnCancelAutomaticPupUpDocGeneration);
        }
    }

    public void refreshButtons(List<RouteControl> selectedRows, RSCSelectedRowsChecking rscSelectedRowsChecking) {
        boolean isOnlyOneRowSelected = selectedRows.size() == 1;
        // -1 stands for no selection and fails the ">= 2" tests below; only the first row's
        // packing status is read, whatever the others hold.
        int packingStatus = (!selectedRows.isEmpty()) ? selectedRows.get(0).getPackingstatus() : -1;
        boolean isShowingRoutesCreatedForCurrentPlant = parentRouteStatusControlTable.isShowRoutesCreatedForCurrentPlant();
        btnViewPackingAndDeliveryNotes.setEnabled(isOnlyOneRowSelected);
        if (hasPWBBASIS) {
            btnViewClientDeliveryNotes.setEnabled(ssPWBSCANBYROUTE && isOnlyOneRowSelected);
        }
        if (hasWashRoom) {
            // Example: one selected row with packing status 2 on a route created for the current
            // plant enables both wash-room buttons; status 1, two selected rows, or routes of
            // another plant disable them.
            btnViewSalesNotes.setEnabled(isShowingRoutesCreatedForCurrentPlant && isOnlyOneRowSelected && packingStatus >= 2);
            btnViewMountingOrders.setEnabled(isShowingRoutesCreatedForCurrentPlant && isOnlyOneRowSelected && packingStatus >= 2);
        }
        if (moduleSORTINGSYSTEMRoutebased) {
            btnMarkReadyForTransferToMetric.setEnabled(isShowingRoutesCreatedForCurrentPlant && !selectedRows.isEmpty());
        }

        if (hasBagTags) {
            // Returning bag tags additionally needs access level 0 from the parent table.
            btnBagTagsReturn.setEnabled(isShowingRoutesCreatedForCurrentPlant && isOnlyOneRowSelected && parentRouteStatusControlTable.getAccessLevel() == 0);
        }

        // Whether put-up documents can be printed or generated is decided entirely by
        // rscSelectedRowsChecking.
        btnPrintPutUpDoc.setEnabled(rscSelectedRowsChecking.areRowsSelectedForPrintPutUpDoc(selectedRows));
        btnGeneratePutUpDoc.setEnabled(rscSelectedRowsChecking.areRowsSelectedForGeneratePutUpDocs(selectedRows));

        if (hasExtRouteOptimizing) {
            btnRouteOptimization.setEnabled(isShowingRoutesCreatedForCurrentPlant && !selectedRows.isEmpty() &&
                    rscSelectedRowsChecking.areRowsSelectedForOptimizationRoute(selectedRows));
        }

        btnMerchRequirement.setEnabled(!selectedRows.isEmpty());

        if (hasAUSCustomModule) {
            btnMarkForAutomaticPupUpDocGeneration.setEnabled(!selectedRows.isEmpty() && rscSelectedRowsChecking.areRowsSelectedInvoiceGeneratedNotStarted(selectedRows));

            // Unlike the mark button, no non-empty test is added; enabling rests on the checking
            // call alone.
            btnCancelAutomaticPupUpDocGeneration.setEnabled(rscSelectedRowsChecking.areRowsSelectedForDocGeneration(selectedRows, 1));
        }
    }

    private void actionRouteOptimization(RSCPackingAction rscPackingAction) {
        // Disabled before the dialog opens so repeated clicks do not start it again; the dialog's
        // close handler in RSCPackingAction calls the table's refreshButtons.
        btnRouteOptimization.setEnabled(false);
        rscPackingAction.actionRouteOptimization();
    }

    public void actionDestroy() {
        // Each button is null-checked because optional ones exist only when their flag was set at
        // construction.
        if (btnGeneratePutUpDoc != null) {
            btnGeneratePutUpDoc.actionDestroy();
        }
        if (btnPrintPutUpDoc != null) {
            btnPrintPutUpDoc.actionDestroy();
        }
        if (btnMerchRequirement != null) {
            btnMerchRequirement.actionDestroy();
        }
        if (btnViewPackingAndDeliveryNotes != null) {
            btnViewPackingAndDeliveryNotes.actionDestroy();
        }
        if (btnViewClientDeliveryNotes != null) {
            btnViewClientDeliveryNotes.actionDestroy();
        }
        if (btnBagTagsReturn != null) {
            btnBagTagsReturn.actionDestroy();
        }
        if (btnViewSalesNotes != null) {
            btnViewSalesNotes.actionDestroy();
        }
        if (btnViewMountingOrders != null) {
            btnViewMountingOrders.actionDestroy();
        }
        if (btnMarkReadyForTransferToMetric != null) {
            btnMarkReadyForTransferToMetric.actionDestroy();
        }
        if (btnRouteOptimization != null) {
            btnRouteOptimization.actionDestroy();
        }
        if (rscPackingAction != null) {
            rscPackingAction.actionDestroy();
        }
        if (rscActionViewScreens != null) {
            rscActionViewScreens.actionDestroy();
        }
    }
}
