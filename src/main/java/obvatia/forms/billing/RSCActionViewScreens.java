/*
 * Opens a document list for the first selected route control, where one of four action methods
 * picks document type 1 to 4. It also disables the button that opened the list; actionDestroy
 * closes every such list still open.
 */
package obvatia.forms.billing;

import obvatia.util.ExceptionHandler;

import java.awt.Window;

public class RSCActionViewScreens {
    private final RouteStatusControlTable table;

    public RSCActionViewScreens(int accessLevel, RouteStatusControlTable table) {
        this.table = table;
    }

    public void actionViewPackingAndDeliveryNotes(RSCMyABSButton button) {
        view(button, 1);
    }

    public void actionViewClientDeliveryNotes(RSCMyABSButton button) {
        view(button, 2);
    }

    public void actionViewSalesNotes(RSCMyABSButton button) {
        view(button, 3);
    }

    public void actionViewMountingOrders(RSCMyABSButton button) {
        view(button, 4);
    }

    // the entry stays disabled until the view closes (its dispose refreshes the buttons)
    private void view(RSCMyABSButton button, int documentType) {
        try {
            // The dialog is modeless, so setVisible returns at once and the button is disabled
            // while the list is open. If loading the documents throws, the dialog is never shown
            // and the button stays enabled.
            new RouteDocumentViewDialog(table, table.getSelectedRoutes().get(0), documentType).setVisible(true);
            button.setEnabled(false);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public void actionDestroy() {
        // Window.getWindows lists every window the application created, so lists opened for
        // several routes are all closed, and each dispose also makes the table refresh its
        // buttons.
        for (Window w : Window.getWindows())
            if (w instanceof RouteDocumentViewDialog)
                w.dispose();
    }
}
