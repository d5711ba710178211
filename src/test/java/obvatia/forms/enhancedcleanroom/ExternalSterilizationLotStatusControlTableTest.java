/*
 * Tests the external sterilization lot table: loading with status, lot number and creation date
 * filters, rights per user group, and the Add, Modify, Activate, Close and sticker print actions.
 * Status check boxes and from/to ranges are set on the event thread, and Load is clicked
 * afterwards. The store ORs the statusOpen, statusClosed and statusActive criteria and ANDs all
 * other criteria. Lot statuses here are 0 open, 1 closed and 2 active. By default only open lots
 * load, so the first load lists L1001 alone.
 */
package obvatia.forms.enhancedcleanroom;

import static javax.swing.JOptionPane.OK_OPTION;
import static obvatia.TestUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.*;
import obvatia.swing.button.JABSFromToComponent;

import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.IntStream;
import javax.swing.*;
import org.junit.jupiter.api.*;

class ExternalSterilizationLotStatusControlTableTest {
    private ExternalSterilizationLotStatusControlTable t;

    @BeforeEach
    void setUp() {
        reset();
        t = onEdtGet(() -> new ExternalSterilizationLotStatusControlTable(MainFrame.getInstance()));
    }

    /**
     * Clicks each named button in turn, using the batch table test's helper.
     */
    private void click(String... names) {
        for (String n : names) CreateCleanroomBatchTableTest.click(t, n);
    }

    private boolean on(String name) {
        return find(t, AbstractButton.class, b -> name.equals(b.getName())).isEnabled();
    }

    /**
     * Selects each given row in turn, so the last one stays selected, and then returns the lot
     * numbers in column 0. Called with no argument, it only reads them.
     */
    private List<String> lots(int... selectRow) {
        return onEdtGet(() -> {
            for (int r : selectRow) t.getTable().setRowSelectionInterval(r, r);
            return IntStream.range(0, t.getTable().getRowCount()).mapToObj(i -> (String) t.getTable().getValueAt(i, 0)).toList();
        });
    }

    private void expect(String... lots) {
        assertEquals(List.of(lots), lots());
    }

    /**
     * Reaches the private from/to field by reflection. A null from value ticks its All box, null
     * bounds are entered as empty text, and then Load is clicked.
     */
    private void range(String field, Object from, Object to) throws Exception {
        var f = t.getClass().getDeclaredField(field);
        f.setAccessible(true);
        JABSFromToComponent r = (JABSFromToComponent) f.get(t);
        onEdt(() -> {
            r.getCbAll().setSelected(from == null);
            r.getFromComponent().setText(Objects.toString(from, ""));
            r.getToComponent().setText(Objects.toString(to, ""));
        });
        click("btnLoad");
    }

    private static ExternalSterilizationLot lot(String number) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, ExternalSterilizationLot.class).stream()
                .filter(l -> l.getLotNumber().equals(number)).findFirst().get();
    }

    /**
     * Waits for the lot dialog, types the lot number into its first text field and returns the
     * lines printed while saving.
     */
    private List<String> save(String lotNumber) {
        var d = waitForWindow(ExternalSterilizationLotDialog.class);
        onEdt(() -> find(d, JABSTextField.class, f -> true).setText(lotNumber));
        return capturePrints(() -> CreateCleanroomBatchTableTest.click(d, "btnSave"));
    }

    @Test
    void loadAppliesStatusLotAndDateFilters() throws Exception {
        click("btnLoad");
        expect("L1001");
        click("cbStatusClosed", "cbStatusActive", "btnLoad");
        // With closed and active added to open, all five seeded lots load.
        expect("L1001", "L1002", "L1003", "L1004", "L2001");
        range("txtFromToSterilizationLot", "L1002", "L1003");
        expect("L1002", "L1003");
        // Lot numbers compare as strings, so with an empty upper bound a lower bound of L1003
        // takes in L1004 and L2001.
        range("txtFromToSterilizationLot", "L1003", null);
        expect("L1003", "L1004", "L2001");
        range("txtFromToSterilizationLot", null, null);
        LocalDate today = LocalDate.now();
        // The lots created between five and two days ago are L1001, L1004 and L2001.
        range("dfFromToCreationDate", today.minusDays(5), today.minusDays(2));
        expect("L1001", "L1004", "L2001");
        var msg = answer(OK_OPTION);
        // A from date later than the to date raises a message, and the three rows of the previous
        // load remain.
        range("dfFromToCreationDate", today, today.minusDays(5));
        assertNotNull(msg.get());
        assertEquals(3, lots().size());
        // All three status boxes were on, so clicking each turns it off, and with no status chosen
        // Load is disabled.
        click("cbStatusOpen", "cbStatusClosed", "cbStatusActive");
        assertFalse(on("btnLoad"));
    }

    @Test
    void userGroupWithoutTheDialogGetsReadOnlyAccess() throws Exception {
        List<String> buttons = List.of("btnAdd", "btnModify", "btnClose", "btnActivate", "btnPrintExpirationStickersDialog");
        Path p = Files.createTempFile("esl", ".txt");
        // Lines that begin with dialogaccess are section lines of the data file. Turning that word
        // into # makes the store skip each such line as a comment.
        Files.writeString(p, new String(getClass().getResourceAsStream("/appserver-data.txt").readAllBytes()).replaceAll("(?m)^dialogaccess", "#"));
        // Pass 0 uses the seed data and expects full rights. Pass 1 reloads with the edited file
        // and expects access level 1, with every listed button disabled even though a lot is
        // selected.
        for (int level = 0; level < 2; level++) {
            click("btnLoad");
            lots(0);
            assertEquals(level, t.getAccessLevel());
            for (String n : buttons) assertEquals(level == 0, on(n), n);
            System.setProperty("obvatia.appserver.data", p.toString());
            setUp();
            // The store reads this property only when an AppServerStore is constructed, so
            // clearing it after setUp does not undo the data already loaded.
            System.clearProperty("obvatia.appserver.data");
        }
    }

    @Test
    void addSavesOpenLotAndPrintsStickers() throws Exception {
        click("btnLoad", "btnAdd");
        var msg = answer(OK_OPTION);
        // An empty lot number is refused with a message before the real save.
        save("");
        assertEquals("Please enter a lot number.", msg.get());
        List<String> out = save("L3001");
        assertNull(onEdtGet(() -> find(t, JLabel.class, l -> !l.isEnabled())));
        var l = lot("L3001");
        // The sticker's lot ID is the ID the store gave the new lot, which is the highest existing
        // ID plus one.
        assertEquals(List.of("PRINT ExpirationStickers.rpt {{?PARAM_LOT_ID}=" + l.getID() + ", {?PARAM_LOTNUMBER}=L3001, {?PARAM_COUNT}=1}"), out);
        assertEquals(0, l.getStatus());
        assertEquals(LocalDate.now(), l.getCreationDate().toLocalDate());
        assertEquals(1, l.getBusinessUnit().getID());
        // Only open lots are reloaded, so the new lot appears next to L1001.
        expect("L1001", "L3001");
    }

    @Test
    void buttonsFollowTheSelectedLotsStatus() throws Exception {
        click("cbStatusClosed", "cbStatusActive", "btnLoad");
        lots(1);
        // Row 1 (L1002) allows only the sticker print. Row 2 (L1003) allows only Close. Row 0
        // (L1001) allows Close, Activate, Modify and editing by double-click.
        assertFalse(on("btnClose") || on("btnActivate") || on("btnModify") || t.allowModifyOnDoubleClick());
        assertTrue(on("btnPrintExpirationStickersDialog"));
        lots(2);
        assertTrue(on("btnClose") && !on("btnActivate") && !on("btnModify"));
        lots(0);
        assertTrue(on("btnClose") && on("btnActivate") && on("btnModify") && t.allowModifyOnDoubleClick());
        click("btnModify");
        // Modifying renames the lot and leaves it open.
        save("L1001B");
        assertEquals(0, lot("L1001B").getStatus());
    }

    @Test
    void activateThenCloseLot() throws Exception {
        click("btnLoad");
        lots(0);
        click("btnActivate");
        // Activation sets status 2, so the lot drops out of the open-only list, which becomes
        // empty.
        assertEquals(2, lot("L1001").getStatus());
        expect();
        click("cbStatusActive", "btnLoad");
        lots(0);
        var msg = answer(OK_OPTION);
        click("btnClose");
        // Close asks first and is answered OK here. The lot becomes status 1, so the active list
        // no longer shows it.
        assertEquals("Close the selected lot?", msg.get());
        assertEquals(1, lot("L1001").getStatus());
        expect("L1003", "L1004", "L2001");
    }

    @Test
    void printExpirationStickersOfSelectedLot() {
        click("btnLoad");
        lots(0);
        SwingUtilities.invokeLater(() -> find(t, JButton.class, b -> "btnPrintExpirationStickersDialog".equals(b.getName())).doClick());
        var d = waitForWindow(PrintExpirationStickersDialog.class);
        onEdt(() -> find(d, JABSNumberTextField.class, f -> true).setText("5"));
        // The count typed in the dialog becomes PARAM_COUNT, and printing closes the dialog.
        assertEquals(List.of("PRINT ExpirationStickers.rpt {{?PARAM_LOT_ID}=1, {?PARAM_LOTNUMBER}=L1001, {?PARAM_COUNT}=5}"),
                capturePrints(() -> CreateCleanroomBatchTableTest.click(d, "Print")));
        assertFalse(d.isShowing());
    }
}
