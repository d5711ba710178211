package obvatia.forms.enhancedcleanroom;

import static javax.swing.JOptionPane.OK_OPTION;
import static obvatia.TestUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSFromToComponent;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExternalSterilizationLotStatusControlTableTest {
    private ExternalSterilizationLotStatusControlTable t;

    @BeforeEach
    void setUp() {
        reset();
        t = onEdtGet(() -> new ExternalSterilizationLotStatusControlTable(MainFrame.getInstance()));
    }

    private static AbstractButton b(Container c, String name) {
        return find(c, AbstractButton.class, b -> name.equals(b.getName()) || name.equals(b.getText()));
    }

    private void click(String... names) {
        for (String n : names) onEdt(() -> b(t, n).doClick());
    }

    private boolean on(String name) {
        return b(t, name).isEnabled();
    }

    private List<String> lots() {
        return onEdtGet(() -> IntStream.range(0, t.getTable().getRowCount()).mapToObj(i -> (String) t.getTable().getValueAt(i, 0)).toList());
    }

    private void select(int row) {
        onEdt(() -> t.getTable().setRowSelectionInterval(row, row));
    }

    private JABSFromToComponent range(String field) throws Exception {
        var f = t.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (JABSFromToComponent) f.get(t);
    }

    private void setRange(JABSFromToComponent r, Object from, Object to) {
        onEdt(() -> {
            r.getCbAll().setSelected(from == null);
            r.getFromComponent().setText(from == null ? "" : from.toString());
            r.getToComponent().setText(to == null ? "" : to.toString());
        });
    }

    private static ExternalSterilizationLot lot(String number) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, ExternalSterilizationLot.class).stream()
                .filter(l -> l.getLotNumber().equals(number)).findFirst().get();
    }

    @Test
    void loadAppliesStatusLotAndDateFilters() throws Exception {
        click("btnLoad");
        assertEquals(List.of("L1001"), lots());
        click("cbStatusClosed", "cbStatusActive", "btnLoad");
        assertEquals(List.of("L1001", "L1002", "L1003", "L1004", "L2001"), lots());
        JABSFromToComponent lot = range("txtFromToSterilizationLot"), date = range("dfFromToCreationDate");
        setRange(lot, "L1002", "L1003");
        click("btnLoad");
        assertEquals(List.of("L1002", "L1003"), lots());
        setRange(lot, "L1003", null);
        click("btnLoad");
        assertEquals(List.of("L1003", "L1004", "L2001"), lots());
        setRange(lot, null, null);
        LocalDate today = LocalDate.now();
        setRange(date, today.minusDays(5), today.minusDays(2));
        click("btnLoad");
        assertEquals(List.of("L1001", "L1004", "L2001"), lots());
        setRange(date, today, today.minusDays(5));
        Future<String> msg = answer(OK_OPTION);
        click("btnLoad");
        assertNotNull(msg.get());
        assertEquals(3, lots().size());
        click("cbStatusOpen", "cbStatusClosed", "cbStatusActive");
        assertFalse(on("btnLoad"));
    }

    @Test
    void userGroupWithoutTheDialogGetsReadOnlyAccess() throws Exception {
        click("btnLoad");
        select(0);
        assertEquals(0, t.getAccessLevel());
        List<String> buttons = List.of("btnAdd", "btnModify", "btnClose", "btnActivate", "btnPrintExpirationStickersDialog");
        for (String n : buttons) assertTrue(on(n), n);
        Path p = Files.createTempFile("esl", ".txt");
        Files.writeString(p, new String(getClass().getResourceAsStream("/appserver-data.txt").readAllBytes()).replaceAll("(?m)^dialogaccess", "#"));
        System.setProperty("obvatia.appserver.data", p.toString());
        try {
            setUp();
            click("btnLoad");
            select(0);
            assertEquals(1, t.getAccessLevel());
            for (String n : buttons) assertFalse(on(n), n);
        } finally {
            System.clearProperty("obvatia.appserver.data");
        }
    }

    @Test
    void addSavesOpenLotAndPrintsStickers() throws Exception {
        click("btnLoad", "btnAdd");
        var d = waitForWindow(ExternalSterilizationLotDialog.class);
        Future<String> msg = answer(OK_OPTION);
        onEdt(() -> b(d, "btnSave").doClick());
        assertEquals("Please enter a lot number.", msg.get());
        List<String> out = capturePrints(() -> onEdt(() -> {
            find(d, JABSTextField.class, f -> true).setText("L3001");
            b(d, "btnSave").doClick();
        }));
        ExternalSterilizationLot l = lot("L3001");
        assertEquals(List.of("PRINT ExpirationStickers.rpt {{?PARAM_LOT_ID}=" + l.getID() + ", {?PARAM_LOTNUMBER}=L3001, {?PARAM_COUNT}=1, "
                + "{?PARAM_LANGUAGECODE}=EN}"), out);
        assertEquals(0, l.getStatus());
        assertEquals(LocalDate.now(), l.getCreationDate().toLocalDate());
        assertEquals(1, l.getBusinessUnit().getID());
        assertEquals(List.of("L1001", "L3001"), lots());
    }

    @Test
    void buttonsFollowTheSelectedLotsStatus() throws Exception {
        click("cbStatusClosed", "cbStatusActive", "btnLoad");
        select(1);
        assertFalse(on("btnClose") || on("btnActivate") || on("btnModify") || t.allowModifyOnDoubleClick());
        assertTrue(on("btnPrintExpirationStickersDialog"));
        select(2);
        assertTrue(on("btnClose") && !on("btnActivate") && !on("btnModify"));
        select(0);
        assertTrue(on("btnClose") && on("btnActivate") && on("btnModify") && t.allowModifyOnDoubleClick());
        click("btnModify");
        var d = waitForWindow(ExternalSterilizationLotDialog.class);
        capturePrints(() -> onEdt(() -> {
            find(d, JABSTextField.class, f -> true).setText("L1001B");
            b(d, "btnSave").doClick();
        }));
        assertEquals(0, lot("L1001B").getStatus());
    }

    @Test
    void activateThenCloseLot() throws Exception {
        click("btnLoad");
        select(0);
        click("btnActivate");
        assertEquals(2, lot("L1001").getStatus());
        assertEquals(List.of(), lots());
        click("cbStatusActive", "btnLoad");
        select(0);
        Future<String> msg = answer(OK_OPTION);
        click("btnClose");
        assertEquals("Close the selected lot?", msg.get());
        assertEquals(1, lot("L1001").getStatus());
        assertEquals(List.of("L1003", "L1004", "L2001"), lots());
    }

    @Test
    void printExpirationStickersOfSelectedLot() {
        click("btnLoad");
        select(0);
        SwingUtilities.invokeLater(() -> b(t, "btnPrintExpirationStickersDialog").doClick());
        var d = waitForWindow(PrintExpirationStickersDialog.class);
        List<String> out = capturePrints(() -> onEdt(() -> {
            find(d, JABSNumberTextField.class, f -> true).setText("5");
            b(d, "Print").doClick();
        }));
        assertEquals(List.of("PRINT ExpirationStickers.rpt {{?PARAM_LOT_ID}=1, {?PARAM_LOTNUMBER}=L1001, {?PARAM_COUNT}=5, {?PARAM_LANGUAGECODE}=EN}"), out);
        assertFalse(d.isShowing());
    }
}
