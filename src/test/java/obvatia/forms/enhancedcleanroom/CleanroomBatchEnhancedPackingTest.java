/*
 * Exercises the cleanroom packing dialog end to end against fixture data. open builds the status
 * table, selects the batch row and queues a click on Packing, then locates the dialog, its item
 * scan field and the other ID-code field, which is used for containers. A scan sets the text and
 * fires the field's action event on the event thread; any option pane it raises is answered by a
 * helper armed before the scan. Results are read from the dialog's current packing note, products
 * table and count field, and from records fetched back through the managers.
 */
package obvatia.forms.enhancedcleanroom;

import static javax.swing.JOptionPane.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.*;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.product.Product;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.*;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class CleanroomBatchEnhancedPackingTest {
    private CleanroomBatchEnhancedPackingDialog dlg;
    private JIDCodeFieldNew container, item;

    @BeforeEach
    void setUp() {
        TestUtil.reset();
    }

    // As the menu screen does: select the batch's row, click Packing.
    private void open(long batchNumber) {
        CleanroomBatchEnhancedStatusControlTable t = TestUtil.onEdtGet(() -> new CleanroomBatchEnhancedStatusControlTable(MainFrame.getInstance()));
        TestUtil.onEdt(() -> {
            JTable tbl = t.getTable();
            for (int r = 0; r < tbl.getRowCount(); r++) {
                // Compares column 0 with a boxed long, so the cell must hold an equal Long; if
                // several rows matched, the last one would stay selected.
                if (tbl.getValueAt(r, 0).equals(batchNumber)) tbl.setRowSelectionInterval(r, r);
            }
        });
        // Packing opens a modal dialog, so the click is queued and the test thread goes on to wait
        // for the dialog.
        SwingUtilities.invokeLater(button(t, "btnPacking")::doClick);
        dlg = TestUtil.waitForWindow(CleanroomBatchEnhancedPackingDialog.class);
        item = in(CleanroomBatchEnhancedScanPanel.class).getIdCodeField();
        // The container field is the first ID-code field in the dialog tree other than the item
        // field.
        container = TestUtil.onEdtGet(() -> TestUtil.find(dlg, JIDCodeFieldNew.class, f -> f != item));
    }

    private static AbstractButton button(java.awt.Container c, String nameOrText) {
        return TestUtil.onEdtGet(() -> TestUtil.find(c, AbstractButton.class, b -> nameOrText.equals(b.getName()) || nameOrText.equals(b.getText())));
    }

    private static void click(AbstractButton b) {
        TestUtil.onEdt(b::doClick);
    }

    private static void scan(JIDCodeFieldNew f, String code) {
        TestUtil.onEdt(() -> {
            f.setText(code);
            f.postActionEvent();
        });
    }

    // Runs r, answering the option pane it shows; returns the pane's message.
    private static String answered(int option, Runnable r) {
        Future<String> msg = TestUtil.answer(option);
        r.run();
        try {
            return msg.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean shows(String text) {
        return TestUtil.onEdtGet(() -> TestUtil.find(dlg, JTextField.class, f -> text.equals(f.getText())) != null);
    }

    private <T extends java.awt.Component> T in(Class<T> cls) {
        return TestUtil.onEdtGet(() -> TestUtil.find(dlg, cls, x -> true));
    }

    private long count() {
        return in(JABSNumberTextField.class).getValue();
    }

    private String lot() {
        return ((ExternalSterilizationLot) in(SterilizationLotComboBox.class).getSelectedItem()).getLotNumber();
    }

    private static void focused(java.awt.Component c) {
        TestUtil.poll(() -> c.isFocusOwner() ? c : null);
    }

    private List<PackingNoteLine> lines() {
        return dlg.getCurrentPackingNote().getAllPackingNoteLines();
    }

    private IABSTableModel rows() {
        return in(CleanroomBatchEnhancedPackingProductsTable.class).getTableModel();
    }

    private static <T> List<T> stored(Class<T> cls, String field, Object value) {
        SelectionCriteria sc = new SelectionCriteria();
        // Adds an equality condition of type 9, so the value is used as is; the records come back
        // through the cleanroom manager on the event thread.
        sc.addCondition(field, 1, value, 9);
        return TestUtil.onEdtGet(() -> ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(sc, cls));
    }

    private static long lastScanType(long itemID) {
        return TestUtil.onEdtGet(() -> ProxyAppServer.getInstance().getScanMgr().getlastScanForUniqueItemInCleanroomBatch(itemID, "5001")
                .getTransactionType().getID());
    }

    private static String msg(String key) {
        return ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res").getString(key);
    }

    @Test
    void openingShowsBatchAndLots() {
        open(5001);
        focused(in(SterilizationLotComboBox.class));
        // Batch 5001 offers two lots and preselects L1003. The dialog shows the batch number, two
        // code-and-name texts, and the lot's date (yesterday) with its weekday name.
        assertEquals(2, in(SterilizationLotComboBox.class).getItemCount());
        assertEquals("L1003", lot());
        assertTrue(shows("5001") && shows("1001 - Alpha Labs") && shows("101 - North"));
        LocalDate lotDate = LocalDate.now().minusDays(1);
        assertTrue(shows(lotDate.toString()) && shows(ABSDateUtils.getDayOfTheWeek(lotDate.getDayOfWeek().getValue())));
        TestUtil.onEdt(dlg::actionClose);
        // Batch 5005 preselects L2001 and enables the container field. Batch 5002 disables the lot
        // combo and the item field and puts focus on the container field.
        open(5005);
        assertEquals("L2001", lot());
        assertTrue(container.isEnabled());
        TestUtil.onEdt(dlg::actionClose);
        open(5002);
        assertFalse(in(SterilizationLotComboBox.class).isEnabled());
        assertTrue(container.isEnabled() && !item.isEnabled());
        focused(container);
    }

    @Test
    void containerChecksGiveTheirMessages() {
        open(5001);
        // Each refused container is answered with OK and leaves no current note. Three cases give
        // fixed messages, while the messages for X1 and C00008 contain the scanned code and the
        // text Beta Fab.
        assertEquals(msg("msgContainerNotExist"), answered(OK_OPTION, () -> scan(container, "C99999")));
        assertEquals(msg("msgContainerNotActive"), answered(OK_OPTION, () -> scan(container, "C00006")));
        assertEquals(msg("msgContainerTypeActive"), answered(OK_OPTION, () -> scan(container, "C00007")));
        assertTrue(answered(OK_OPTION, () -> scan(container, "X1")).contains("X1"));
        assertTrue(answered(OK_OPTION, () -> scan(container, "C00008")).contains("Beta Fab"));
        assertNull(dlg.getCurrentPackingNote());
        // C00009 asks a question mentioning 5003. No leaves no note; Yes starts one with status
        // code 10, after which two packing notes are stored for container 9.
        assertTrue(answered(NO_OPTION, () -> scan(container, "C00009")).contains("5003"));
        assertNull(dlg.getCurrentPackingNote());
        answered(YES_OPTION, () -> scan(container, "C00009"));
        assertEquals("10", dlg.getCurrentPackingNote().getStatus().getCode());
        assertEquals(2, stored(PackingNote.class, "container", 9L).size());
    }

    @Test
    void containerStartsResumesOrSelectsNotes() {
        open(5001);
        scan(container, "C00002");
        // C00002 resumes stored note 70001 with two product rows and a count of 3, and moves input
        // from the container field to the item field.
        assertEquals(70001, dlg.getCurrentPackingNote().getPackingNoteNumber());
        assertEquals(2, rows().getRowCount());
        assertEquals(3, count());
        assertTrue(item.isEnabled() && !container.isEnabled());
        TestUtil.onEdt(dlg::dispose);
        open(5001);
        scan(container, "C00003");
        // C00003 has several notes, so a selection dialog opens; selecting its second row and
        // pressing Select makes note 70003 current.
        CleanroomBatchEnhancedPackingNoteSelectionDialog sel = TestUtil.waitForWindow(CleanroomBatchEnhancedPackingNoteSelectionDialog.class);
        TestUtil.onEdt(() -> {
            TestUtil.find(sel, JTable.class, x -> true).setRowSelectionInterval(1, 1);
            TestUtil.find(sel, AbstractButton.class, b -> msg("btnSelect").equals(b.getText())).doClick();
        });
        assertEquals(70003, dlg.getCurrentPackingNote().getPackingNoteNumber());
        assertEquals(3, count());
    }

    @Test
    void noteInProcessElsewhereOrClosed() {
        open(5001);
        // C00004's note is in process elsewhere. No leaves no current note, and Yes starts a note
        // other than 70004.
        assertTrue(answered(NO_OPTION, () -> scan(container, "C00004")).contains("Packing 2"));
        assertNull(dlg.getCurrentPackingNote());
        answered(YES_OPTION, () -> scan(container, "C00004"));
        assertNotEquals(70004, dlg.getCurrentPackingNote().getPackingNoteNumber());
        TestUtil.onEdt(dlg::dispose);
        open(5001);
        assertEquals(msg("msgCannotModifyContainer"), answered(OK_OPTION, () -> scan(container, "C00005")));
        assertTrue(container.isEnabled() && !item.isEnabled());
        TestUtil.onEdt(dlg::dispose);
        // A note picked from several and refused while in process elsewhere does not stay current.
        PackingNote locked = stored(PackingNote.class, "ID", 2L).get(0);
        // Workstation 2 is set on stored note 2 and saved before reopening, so the choice made in
        // the selection dialog meets a note in process elsewhere.
        locked.setInProcessAtWorkStation(stored(Workstation.class, "ID", 2L).get(0));
        TestUtil.onEdtGet(() -> ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericSave(locked));
        open(5001);
        scan(container, "C00003");
        CleanroomBatchEnhancedPackingNoteSelectionDialog sel = TestUtil.waitForWindow(CleanroomBatchEnhancedPackingNoteSelectionDialog.class);
        assertTrue(answered(NO_OPTION, () -> click(button(sel, msg("btnSelect")))).contains("Packing 2"));
        assertNull(dlg.getCurrentPackingNote());
    }

    @Test
    void scanningItemsFillsLines() {
        open(5001);
        scan(container, "C00001");
        assertEquals(1, stored(PackingNote.class, "container", 1L).size());
        // An unknown item is refused. Three valid items then give two lines, the first with amount
        // 2, and a count of 3; the stored note has status code 20 and the same timestamp as the
        // dialog's copy.
        assertEquals(msg("msgItemNotExist"), answered(OK_OPTION, () -> scan(item, "I999999")));
        scan(item, "I000001");
        scan(item, "I000002");
        scan(item, "I000003");
        assertEquals(2, lines().size());
        assertEquals(2, lines().get(0).getDeliveredAmount());
        assertEquals(3, count());
        PackingNote pn = stored(PackingNote.class, "ID", dlg.getCurrentPackingNote().getID()).get(0);
        assertEquals("20", pn.getStatus().getCode());
        assertEquals(pn.getTimestamp(), dlg.getCurrentPackingNote().getTimestamp());
        // The last scan of item 2 has transaction type 2. Rescanning item 3 with Yes records type
        // 3 and removes it, leaving one line, one row and a count of 2.
        assertEquals(2, lastScanType(2));
        assertEquals(msg("msgItemAlreadyScannedIn"), answered(YES_OPTION, () -> scan(item, "I000003")));
        assertEquals(3, lastScanType(3));
        assertEquals(1, lines().size());
        assertEquals(1, rows().getRowCount());
        assertEquals(2, count());
        assertEquals(msg("msgItemAlreadyScannedInOtherContainer"), answered(OK_OPTION, () -> scan(item, "I000005")));
        // An item whose line the server could not store is not counted.
        answered(YES_OPTION, () -> scan(item, "I000002"));
        TestUtil.onEdtGet(() -> {
            // Item 2 was removed with Yes; deleting the remaining line on the server makes the
            // next scan of item 2 end in a pane answered with OK, and the count stays 1.
            ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericDelete(lines().get(0).getID(), PackingNoteLine.class);
            return null;
        });
        answered(OK_OPTION, () -> scan(item, "I000002"));
        assertEquals(1, count());
    }

    // Opens the line dialog with the button, sets the amount (and a product for a new line) and saves.
    private void editLine(String btn, int productIndex, long amount) {
        // The line dialog is modal, so the button click is queued, and the fields are set on the
        // event thread once the dialog shows.
        SwingUtilities.invokeLater(button(dlg, btn)::doClick);
        JDataEntryDialog d = TestUtil.waitForWindow(JDataEntryDialog.class);
        TestUtil.onEdt(() -> {
            for (java.awt.Component c : d.getPresentationObject().getComponents()) {
                // A combo whose first item is a Product gets productIndex and any other combo gets
                // 0. A negative index, as used when modifying, leaves every combo untouched.
                if (c instanceof JABSComboBox cmb && productIndex >= 0) cmb.setSelectedIndex(cmb.getItemAt(0) instanceof Product ? productIndex : 0);
            }
            TestUtil.find(d, JABSNumberTextField.class, x -> true).setValue(amount);
            d.actionSave();
        });
    }

    @Test
    void productLinesByHand() {
        open(5001);
        scan(container, "C00001");
        // Adding three of the second product creates line CR200 with amount 3 and status code 20.
        // Modifying the row to 5 updates both the dialog and the server, and setting 0 deletes the
        // line everywhere.
        editLine("btnAdd", 1, 3);
        long id = lines().get(0).getID();
        assertEquals(3, count());
        assertEquals("CR200", lines().get(0).getProduct().getCode());
        assertEquals(3, stored(PackingNoteLine.class, "ID", id).get(0).getDeliveredAmount());
        assertEquals("20", dlg.getCurrentPackingNote().getStatus().getCode());
        TestUtil.onEdt(() -> TestUtil.find(dlg, JTable.class, x -> true).setRowSelectionInterval(0, 0));
        editLine("btnModify", -1, 5);
        assertEquals(5, count());
        assertEquals(5, stored(PackingNoteLine.class, "ID", id).get(0).getDeliveredAmount());
        editLine("btnModify", -1, 0);
        assertEquals(0, count());
        assertEquals(0, rows().getRowCount());
        assertTrue(lines().isEmpty() && stored(PackingNoteLine.class, "ID", id).isEmpty());
    }

    @Test
    void newContainerAndClose() {
        open(5001);
        scan(container, "C00001");
        // The note started for C00001 has no lines, so New Container, answered with OK, deletes it
        // and clears the current note.
        long empty = dlg.getCurrentPackingNote().getID();
        AbstractButton newContainer = button(dlg, msg("btnNewContainer"));
        answered(OK_OPTION, () -> click(newContainer));
        assertTrue(stored(PackingNote.class, "ID", empty).isEmpty());
        assertTrue(container.isEnabled() && dlg.getCurrentPackingNote() == null);
        scan(container, "C00001");
        scan(item, "I000001");
        scan(item, "I000004");
        long mixed = dlg.getCurrentPackingNote().getID();
        // With items 1 and 4 scanned, New Container prints two reports. Container 1 then has two
        // stored notes of one line each: the note that was current holds merchandise type 1 and
        // the other holds type 3. Neither note stays in process at a workstation.
        List<String> prints = TestUtil.capturePrints(() -> answered(OK_OPTION, () -> click(newContainer)));
        assertEquals(2, prints.size());
        assertTrue(prints.get(0).contains("CleanroomPackingNote.rpt"));
        List<PackingNote> notes = stored(PackingNote.class, "container", 1L);
        assertEquals(2, notes.size());
        for (PackingNote pn : notes) {
            List<PackingNoteLine> l = stored(PackingNoteLine.class, "packingnote_id", pn.getID());
            assertEquals(1, l.size());
            assertEquals(pn.getID() == mixed ? 1 : 3, l.get(0).getProduct().getTypeOfMerchandise());
            assertNull(pn.getInProcessAtWorkStation());
        }
        scan(container, "C00002");
        // Closing while C00002's note is open asks first: Cancel keeps the dialog showing, and OK
        // closes it.
        answered(CANCEL_OPTION, () -> TestUtil.onEdt(dlg::actionClose));
        assertTrue(dlg.isShowing());
        answered(OK_OPTION, () -> TestUtil.onEdt(dlg::actionClose));
        assertFalse(dlg.isShowing());
    }
}
