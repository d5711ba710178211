/*
 * Drives the route status control table against the proxy server's fixture data. Each test resets
 * windows and server state, builds a fresh table, selects rows by route ID and clicks packing
 * popup entries found by their localized text. Entries that open a modal dialog are queued with
 * invokeLater so the test thread stays free to operate the dialog. Results are checked in the
 * table, in stored RouteControl records, in option-pane messages and in captured report output.
 */
package obvatia.forms.billing;

import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.MainFrame;
import obvatia.forms.delivery.ExternalRouteOptimizingForm;
import obvatia.forms.delivery.ReportPlantMerchandiseRequirementForm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.awt.Window;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RouteStatusControlTest {
    /**
     * Entry texts and expected messages are compared against this bundle rather than against
     * literal strings.
     */
    private static final ABSResourceBundle res = ABSResourceBundle.getBundle("RouteStatusControl_Res");
    private RouteStatusControlTable t;

    @BeforeEach
    void setUp() {
        TestUtil.reset();
        t = TestUtil.onEdtGet(() -> new RouteStatusControlTable(MainFrame.getInstance()));
    }

    /**
     * Finds the popup button whose text equals the bundle value. orElseThrow fails the test if no
     * entry has that text, and the cast assumes every popup child is a JButton.
     */
    private RSCMyABSButton entry(String key) {
        return (RSCMyABSButton) Arrays.stream(t.btnPacking.popup.getComponents())
                .filter(c -> ((JButton) c).getText().equals(res.getString(key))).findFirst().orElseThrow();
    }

    // rows are in ID order: 1..6 for plant 1, 7 and 8 for plant 2
    private void select(int... ids) {
        // Maps an ID to a row with (id - 1) % 6, so route 7 is row 0 and route 8 is row 1 once
        // plant 2 is shown. Clearing first makes the selection exactly the given IDs.
        TestUtil.onEdt(() -> {
            t.getTable().clearSelection();
            for (int id : ids)
                t.getTable().addRowSelectionInterval((id - 1) % 6, (id - 1) % 6);
        });
    }

    // later: the entry opens a modal dialog
    private void click(String key, boolean later) {
        // A modal dialog blocks the call that opens it, so that click is only queued and the test
        // thread returns to wait for the dialog.
        if (later)
            SwingUtilities.invokeLater(() -> entry(key).doClick());
        else
            TestUtil.onEdt(() -> entry(key).doClick());
    }

    private static void click(Window w, String text) {
        TestUtil.onEdt(() -> TestUtil.find(w, JButton.class, b -> text.equals(b.getText())).doClick());
    }

    private static <T extends Component> T field(Window w, Class<T> cls) {
        return TestUtil.find(w, cls, c -> true);
    }

    /**
     * Reads the record at index id - 1 of the unfiltered list straight from the delivery manager,
     * so stored state is checked apart from the table.
     */
    private static RouteControl rc(int id) throws Exception {
        return ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, RouteControl.class).get(id - 1);
    }

    private static String day(int plus) {
        return Date.valueOf(LocalDate.now().plusDays(plus)).toString();
    }

    @Test
    void plantListsRoutesAndSelectionEnablesEntries() {
        // The screen starts with plant 1 and its six routes; each selection then checks which
        // popup entries that mix of routes enables.
        assertEquals(6, t.getTableModel().getRowCount());
        select(4);
        assertTrue(entry("btnPrintPutUpDoc_Text").isEnabled());
        assertFalse(entry("btnGeneratePutUpDoc_Text").isEnabled());
        assertTrue(entry("btnViewClientDeliveryNotes_Text").isEnabled());
        assertFalse(entry("btnViewSalesNotes_Text").isEnabled());
        select(1, 2);
        assertTrue(entry("btnGeneratePutUpDoc_Text").isEnabled());
        assertTrue(entry("btnMarkForAutomaticPupUpDocGeneration").isEnabled());
        assertFalse(entry("btnCancelAutomaticPupUpDocGeneration").isEnabled());
        select(3);
        assertTrue(entry("btnCancelAutomaticPupUpDocGeneration").isEnabled());
        // Choosing the second entry in the first combo box reloads the table with plant 2's two
        // routes. Route 8 there is not created for the current plant, and the Metric transfer
        // entry stays disabled.
        TestUtil.onEdt(() -> TestUtil.find(t, JComboBox.class, c -> true).setSelectedIndex(1));
        assertEquals(2, t.getSelectedServicedPlantID());
        assertEquals(2, t.getTableModel().getRowCount());
        select(8);
        assertFalse(t.isShowRoutesCreatedForCurrentPlant());
        assertFalse(entry("btnMarkReadyForTransferToMetric").isEnabled());
    }

    @Test
    void generatePutUpDocuments() throws Exception {
        select(1, 2);
        click("btnGeneratePutUpDoc_Text", true);
        Window f = TestUtil.waitForWindow(GeneratePutUpDocumentsForm.class);
        // Confirming the form previews one put-up document per selected route. Afterwards route 2
        // is stored with packing status 1, and the table's first row also shows 1.
        assertEquals(List.of("PREVIEW PutUpDocument.rpt {routeControlID=1, plantID=1}", "PREVIEW PutUpDocument.rpt {routeControlID=2, plantID=1}"),
                TestUtil.capturePrints(() -> click(f, res.getString("titleGeneratePutUpDoc_Ok"))));
        assertEquals(1, rc(2).getPackingstatus());
        assertEquals(1, t.getTable().getValueAt(0, 3));
    }

    @Test
    void printPutUpDocumentsPreviewPerPrintConfiguration() {
        select(4, 5);
        assertEquals(List.of("PREVIEW PutUpDocument.rpt {routeControlID=4, plantID=1}", "PREVIEW PutUpDocument.rpt {routeControlID=5, plantID=1}"),
                TestUtil.capturePrints(() -> click("btnPrintPutUpDoc_Text", false)));
    }

    @Test
    void merchandiseRequirement() {
        select(4);
        click("btnMerchRequirement_Text", true);
        Window f = TestUtil.waitForWindow(ReportPlantMerchandiseRequirementForm.class);
        assertEquals(day(0), field(f, JABSDateField.class).getText());
        assertEquals("P1 - Main plant", field(f, JABSRedisplayField.class).getText());
        assertEquals(List.of("PRINT PlantMerchandiseRequirement.rpt {drivingDate=" + day(0) + ", plantID=1, currentPlant=true}"),
                TestUtil.capturePrints(() -> click(f, "Print")));
        // After Close, clicking again opens a new form instance, and the old one is disposed
        // rather than hidden.
        click(f, "Close");
        click("btnMerchRequirement_Text", true);
        assertNotSame(f, TestUtil.waitForWindow(ReportPlantMerchandiseRequirementForm.class));
        assertFalse(f.isDisplayable());
    }

    @Test
    void viewsListTheRouteDocumentsOfTheirType() {
        String[] keys = {"btnViewPackingDeliveryNotes_Text", "btnViewClientDeliveryNotes_Text", "btnViewSalesNotes_Text", "btnViewMountingOrders_Text"};
        String[] docs = {"PN41", "CDN42", "SN51", "MO52"};
        for (int i = 0; i < 4; i++) {
            // The first two views use route 4 and the last two use route 5. Each list holds one
            // document whose line ends with today's date or yesterday's.
            select(i < 2 ? 4 : 5);
            RSCMyABSButton b = entry(keys[i]);
            TestUtil.onEdt(b::doClick);
            Window d = TestUtil.waitForWindow(RouteDocumentViewDialog.class);
            JList<?> list = field(d, JList.class);
            assertEquals(1, list.getModel().getSize());
            String line = list.getModel().getElementAt(0).toString();
            assertTrue(line.startsWith(docs[i]) && line.endsWith(java.time.LocalDate.now().minusDays(i < 2 ? 0 : 1).toString()));
            // The entry is disabled while its view dialog is open, and disposing the dialog
            // enables it again.
            assertFalse(b.isEnabled());
            TestUtil.onEdt(d::dispose);
            assertTrue(b.isEnabled());
        }
    }

    @Test
    void bagTagsReturn() throws Exception {
        select(4);
        // The input answer is armed before the synchronous click, because the modal pane would
        // otherwise block the test thread.
        Future<String> q = TestUtil.answerInput("5");
        click("btnBagTagsReturn", false);
        assertTrue(q.get().contains("101"));
        assertEquals(5, rc(4).getBagTagsReturned());
        select(4);
        // Non-numeric input takes two answers: one for the input pane, then one for an error pane
        // showing msgNotANumber. The stored count stays 5.
        click("btnBagTagsReturn", true);
        TestUtil.answerInput("five").get();
        assertEquals(res.getString("msgNotANumber"), TestUtil.answer(JOptionPane.OK_OPTION).get());
        assertEquals(5, rc(4).getBagTagsReturned());
    }

    @Test
    void markReadyForTransferToMetric() throws Exception {
        select(1, 4);
        click("btnMarkReadyForTransferToMetric", true);
        click(TestUtil.waitForWindow(MarkReadyForTransferToMetricForm.class), res.getString("titleMarkReadyForTransfer_Ok"));
        assertTrue(rc(1).isReadyForTransferToMetric() && rc(4).isReadyForTransferToMetric() && !rc(2).isReadyForTransferToMetric());
    }

    @Test
    void routeOptimizationIsModelessAndDisablesTheTable() throws Exception {
        select(1, 2);
        click("btnRouteOptimization_Text", false);
        ExternalRouteOptimizingForm f = TestUtil.waitForWindow(ExternalRouteOptimizingForm.class);
        assertFalse(f.isModal() || t.getTable().isEnabled());
        assertEquals(day(1), field(f, JABSDateField.class).getText());
        Future<String> msg = TestUtil.answer(JOptionPane.OK_OPTION);
        click(f, "Send");
        // The confirmation message starts with 3, and route 6 is stored as sent to the optimizer.
        assertTrue(msg.get().startsWith("3 "));
        assertTrue(rc(6).isSentToOptimizer());
        TestUtil.onEdt(f::actionClose);
        // The empty event-thread call waits until the events queued by the close have run, before
        // the table's enabled state is read.
        TestUtil.onEdt(() -> { });
        assertTrue(t.getTable().isEnabled());
        select(6);
        click("btnRouteOptimization_Text", false);
        assertEquals("103 - Park", field(TestUtil.waitForWindow(ExternalRouteOptimizingForm.class), JABSRedisplayField.class).getText());
    }

    /**
     * Asks the generation queue manager which of the given route IDs it holds, building
     * RouteControl objects from the bare IDs.
     */
    private static List<Long> queued(long... ids) throws Exception {
        return ProxyAppServer.getInstance().getAutomaticRouteDocumentsGenerationMgr()
                .getRoutesIfInRouteDocumentGenerationQ(Arrays.stream(ids).mapToObj(RouteControl::new).toList(), 1);
    }

    /**
     * Arms a Yes answer before the synchronous click, since the confirmation pane is modal, and
     * returns the pane's message.
     */
    private String answered(String key) throws Exception {
        Future<String> q = TestUtil.answer(JOptionPane.YES_OPTION);
        click(key, false);
        return q.get();
    }

    @Test
    void queueMarkAndCancel() throws Exception {
        select(1);
        assertTrue(answered("btnMarkForAutomaticPupUpDocGeneration").contains(" 1 "));
        assertEquals(List.of(1L), queued(1));
        select(1, 3, 6);
        // Only two of the three routes are reported as marked, yet all three end up queued and the
        // table selection is cleared.
        assertTrue(answered("btnMarkForAutomaticPupUpDocGeneration").startsWith("2 of"));
        assertEquals(List.of(1L, 3L, 6L), queued(1, 3, 6));
        assertEquals(0, t.getTable().getSelectedRowCount());
        select(2, 3);
        assertFalse(entry("btnCancelAutomaticPupUpDocGeneration").isEnabled());
        // Calling the cancel action directly for a selection whose entry is disabled leaves both
        // routes queued.
        TestUtil.onEdt(() -> new RSCPackingAction(t).actionCancelMarkForAutomaticPutUpDocGeneration());
        assertEquals(List.of(2L, 3L), queued(2, 3));
        select(1, 3);
        // Cancelling routes 1 and 3 through the entry, answered with Yes, removes both from the
        // queue.
        answered("btnCancelAutomaticPupUpDocGeneration");
        assertEquals(List.of(), queued(1, 3));
    }

    @Test
    void selectedRowsCheckingRules() throws Exception {
        // Rule checks run on stored records. An empty list fails, routes 1 and 4 together fail the
        // put-up and invoice checks, and route 3 passes the document-generation check only alone
        // and only with 1 as the second argument.
        RSCSelectedRowsChecking c = new RSCSelectedRowsChecking();
        RouteControl a = rc(1), b = rc(4), q = rc(3);
        assertFalse(c.areRowsSelectedForGeneratePutUpDocs(List.of()));
        assertTrue(c.areRowsSelectedForGeneratePutUpDocs(List.of(a)));
        assertFalse(c.areRowsSelectedForGeneratePutUpDocs(List.of(a, b)));
        assertTrue(c.areRowsSelectedForPrintPutUpDoc(List.of(b)));
        assertTrue(c.areRowsSelectedForOptimizationRoute(List.of(a)));
        assertTrue(c.areRowsSelectedInvoiceGeneratedNotStarted(List.of(a)));
        assertFalse(c.areRowsSelectedInvoiceGeneratedNotStarted(List.of(a, b)));
        assertTrue(c.areRowsSelectedForDocGeneration(List.of(q), 1));
        assertFalse(c.areRowsSelectedForDocGeneration(List.of(q, rc(2)), 1));
        assertFalse(c.areRowsSelectedForDocGeneration(List.of(q), 2));
        assertFalse(c.areRowsSelectedForDocGeneration(List.of(), 1));
    }
}
