package obvatia.ts.search;

import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.bl.pwb.Batch;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSButton;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.pwb.DialogDelayedAndLatePieces;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogFindBatchTest {
    @BeforeEach
    void setUp() { TestUtil.reset(); }

    EntityFileldTS field;

    /** Opens the menu's touch screen and its find dialog, as a user would. */
    DialogFindBatch open(String menuItem) {
        TestUtil.onEdt(() -> {
            MainFrame f = MainFrame.getInstance();
            JMenu touch = TestUtil.find(f.getJMenuBar().getMenu(0).getPopupMenu(), JMenu.class, m -> "menuTouchScreen".equals(m.getName()));
            TestUtil.find(touch.getPopupMenu(), JMenuItem.class, m -> menuItem.equals(m.getName())).doClick();
            field = TestUtil.find(f.getContentPane(), EntityFileldTS.class, x -> true);
        });
        SwingUtilities.invokeLater(() -> TestUtil.find(field, JABSButton.class, b -> true).doClick());
        return TestUtil.waitForWindow(DialogFindBatch.class);
    }

    static List<Object> column(DialogFindBatch d, int viewCol) {
        return TestUtil.onEdtGet(() -> {
            JABSTable t = TestUtil.find(d, JABSTable.class, x -> true);
            List<Object> l = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) l.add(t.getValueAt(r, viewCol));
            return l;
        });
    }

    static void click(DialogFindBatch d, String text) {
        SwingUtilities.invokeLater(() -> TestUtil.find(d, JABSButton.class, b -> text.equals(b.getText())).doClick());
    }

    @Test
    void listsBatchesOfTheDay() {
        DialogFindBatch d = open("menuOutScan");
        assertEquals(List.of(800001L, 800002L, 800003L, 800004L, 800007L), column(d, 0));
        assertEquals(List.of("Beta Fab", 1, 101), List.of(column(d, 1).get(0), column(d, 2).get(1), column(d, 3).get(2)));
        java.sql.Date yesterday = new java.sql.Date(System.currentTimeMillis() - 86400000L);
        TestUtil.onEdt(() -> d.setBatchDate(yesterday));
        assertEquals(List.of(800005L), column(d, 0));
        TestUtil.onEdt(d::dispose);
        assertEquals(List.of(800001L, 800003L, 800007L), column(open("menuReceivingSoil"), 0));
    }

    @Test
    void selectSortRefresh() {
        DialogFindBatch d = open("menuReceivingSoil");
        click(d, "Sort");
        TestUtil.onEdtGet(() -> 0);
        assertEquals("Alpha Labs", column(d, 1).get(0));
        TestUtil.onEdt(d::setSortingDesc);
        assertEquals("Alpha Labs", column(d, 1).get(2));
        TestUtil.onEdt(() -> {
            d.getStatuses().add(3);
            d.refresh();
        });
        assertEquals(4, column(d, 0).size());
        TestUtil.onEdt(() -> TestUtil.find(d, JABSTable.class, x -> true).setRowSelectionInterval(0, 0));
        click(d, "Select");
        TestUtil.onEdtGet(() -> 0);
        assertFalse(d.isVisible());
        assertEquals(800002L, ((Batch) field.getDataObject()).getBatchNumber());
        assertNotNull(TestUtil.find(field, JTextField.class, t -> t.getText().equals("800002 - Beta Fab")));
    }

    /** Selects the batch with the given number; returns whether the late-pieces dialog showed. */
    boolean selectShowsLatePieces(DialogFindBatch d, long batch) {
        TestUtil.onEdt(() -> {
            JABSTable t = TestUtil.find(d, JABSTable.class, x -> true);
            int r = column(d, 0).indexOf(batch);
            t.setRowSelectionInterval(r, r);
        });
        click(d, "Select");
        try {
            DialogDelayedAndLatePieces p = TestUtil.waitForWindow(DialogDelayedAndLatePieces.class);
            assertEquals(2, TestUtil.find(p, JTable.class, x -> true).getRowCount());
            TestUtil.onEdt(p::dispose);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    void delayedAndLatePiecesAfterOutScan() throws Exception {
        assertFalse(selectShowsLatePieces(open("menuOutScan"), 800001L));
        assertTrue(selectShowsLatePieces(open("menuOutScan"), 800003L));
        Path p = Files.createTempFile("data", ".txt");
        Files.writeString(p, new String(getClass().getResourceAsStream("/appserver-data.txt").readAllBytes())
                .replace("MENTIONDELAYANDLATE_OUT=3", "MENTIONDELAYANDLATE_OUT=2"));
        System.setProperty("obvatia.appserver.data", p.toString());
        try {
            ProxyAppServer.reset();
            assertFalse(selectShowsLatePieces(open("menuOutScan"), 800003L));
        } finally {
            System.clearProperty("obvatia.appserver.data");
        }
    }
}
