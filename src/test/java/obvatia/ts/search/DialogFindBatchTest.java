/*
 * Tests the batch search dialog reached from the touch screen menu. It covers the batches listed
 * per day and week, sorting and status refresh, handing the chosen batch back to its field, and
 * the delayed and late pieces dialog after an out-scan. open() starts from the main frame's first
 * menu and clicks a touch screen item by name. It then clicks the button of the entity field that
 * item puts in the content pane, which opens the dialog. The field is kept so later checks can
 * read the batch it received.
 */
package obvatia.ts.search;

import static obvatia.util.ABSDateUtils.*;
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
import java.nio.file.*;
import java.util.*;

import javax.swing.*;

import org.junit.jupiter.api.*;

class DialogFindBatchTest {
    EntityFileldTS field;

    @BeforeEach
    void setUp() { TestUtil.reset(); }

    DialogFindBatch open(String item) {
        TestUtil.onEdt(() -> {
            MainFrame f = MainFrame.getInstance();
            JMenu touch = TestUtil.find(f.getJMenuBar().getMenu(0).getPopupMenu(), JMenu.class, m -> "menuTouchScreen".equals(m.getName()));
            TestUtil.find(touch.getPopupMenu(), JMenuItem.class, m -> item.equals(m.getName())).doClick();
            field = TestUtil.find(f.getContentPane(), EntityFileldTS.class, x -> true);
        });
        SwingUtilities.invokeLater(() -> TestUtil.find(field, JABSButton.class, b -> true).doClick());
        return TestUtil.waitForWindow(DialogFindBatch.class);
    }

    static JABSTable table(DialogFindBatch d) { return TestUtil.find(d, JABSTable.class, x -> true); }

    static List<Object> column(DialogFindBatch d, int col) {
        return TestUtil.onEdtGet(() -> {
            List<Object> l = new ArrayList<>();
            for (int r = 0; r < table(d).getRowCount(); r++) l.add(table(d).getValueAt(r, col));
            return l;
        });
    }

    /**
     * The click is queued, and the empty onEdt task queued behind it works as a barrier, so the
     * click has been handled before the test reads on.
     */
    static void click(DialogFindBatch d, String text) {
        SwingUtilities.invokeLater(() -> TestUtil.find(d, JABSButton.class, b -> text.equals(b.getText())).doClick());
        TestUtil.onEdt(() -> { });
    }

    static void previousWeek(DialogFindBatch d) {
        // Presses the spinner's previous button, found by its Swing component name, so the week
        // steps back as a user would step it.
        SwingUtilities.invokeLater(() -> TestUtil.find(d.spYearWeek, JButton.class, b -> "Spinner.previousButton".equals(b.getName())).doClick());
        TestUtil.onEdt(() -> { });
    }

    @Test
    void listsBatchesOfTheDay() {
        var d = open("menuOutScan");
        assertEquals(List.of(800001L, 800002L, 800003L, 800004L, 800007L), column(d, 0));
        assertEquals(List.of("Beta Fab", 1, 101), List.of(column(d, 1).get(0), column(d, 2).get(1), column(d, 3).get(2)));
        // y is one day ago and n is one week after y. Setting y's weekday with n's year and week,
        // then stepping back one week, lands on yesterday, whose only batch is 800005.
        Date y = new Date(System.currentTimeMillis() - 86400000L), n = new Date(y.getTime() + 7 * 86400000L);
        TestUtil.onEdt(() -> {
            d.spDayOfWeek.setSelectedABSDayOfWeek(getABSDayOfWeek(y));
            d.spYearWeek.setSelectedYearWeek(getYearNumberOfWeek(n), getWeekNumber(n));
        });
        previousWeek(d);
        assertEquals(List.of(800005L), column(d, 0));
        TestUtil.onEdt(() -> d.spYearWeek.setSelectedYearWeek(2027, 1));
        // Stepping back from week 1 must roll over to the previous year's week 53.
        previousWeek(d);
        assertEquals(List.of(2026, 53), TestUtil.onEdtGet(() -> List.of(d.spYearWeek.getSelectedYear(), d.spYearWeek.getSelectedWeek())));
        TestUtil.onEdt(d::dispose);
        // The receiving soil entry lists three of the five batches that the out-scan entry lists.
        assertEquals(List.of(800001L, 800003L, 800007L), column(open("menuReceivingSoil"), 0));
    }

    @Test
    void selectSortRefresh() {
        var d = open("menuReceivingSoil");
        // Sorting ascending puts Alpha Labs first of the three rows, and setSortingDesc moves it
        // to the last row.
        click(d, "Sort");
        assertEquals("Alpha Labs", column(d, 1).get(0));
        TestUtil.onEdt(d::setSortingDesc);
        assertEquals("Alpha Labs", column(d, 1).get(2));
        TestUtil.onEdt(() -> {
            // Adding status 3 to the searched statuses and refreshing raises the list to four
            // batches.
            d.getStatuses().add(3);
            d.refresh();
            table(d).setRowSelectionInterval(0, 0);
        });
        assertEquals(4, column(d, 0).size());
        click(d, "Select");
        // Select closes the dialog, and poll waits until it is no longer displayable before the
        // field is read.
        TestUtil.poll(() -> d.isDisplayable() ? null : d);
        assertEquals(800001L, ((Batch) field.getDataObject()).getBatchNumber());
        assertNotNull(TestUtil.find(field, JTextField.class, t -> t.getText().equals("800001 - Beta Fab")));
    }

    /**
     * Selects the row of the given batch and presses Select. If a delayed and late pieces dialog
     * is showing, it disposes the dialog and returns its row count. Otherwise it returns -1.
     */
    int latePieces(DialogFindBatch d, long batch) {
        int r = column(d, 0).indexOf(batch);
        TestUtil.onEdt(() -> table(d).setRowSelectionInterval(r, r));
        click(d, "Select");
        return TestUtil.onEdtGet(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof DialogDelayedAndLatePieces p && p.isShowing()) {
                    p.dispose();
                    return TestUtil.find(p, JTable.class, x -> true).getRowCount();
                }
            }
            return -1;
        });
    }

    @Test
    void delayedAndLatePiecesAfterOutScan() throws Exception {
        // Batch 800001 brings up no such dialog, while 800003 shows two pieces.
        assertEquals(-1, latePieces(open("menuOutScan"), 800001L));
        assertEquals(2, latePieces(open("menuOutScan"), 800003L));
        Path p = Files.createTempFile("data", ".txt");
        // With MENTIONDELAYANDLATE_OUT lowered from 3 to 2 in a copy of the data file, batch
        // 800003 no longer brings up the dialog.
        Files.writeString(p, new String(getClass().getResourceAsStream("/appserver-data.txt").readAllBytes())
                .replace("MENTIONDELAYANDLATE_OUT=3", "MENTIONDELAYANDLATE_OUT=2"));
        System.setProperty("obvatia.appserver.data", p.toString());
        ProxyAppServer.reset();
        // The store reads the data file named by this property when it is constructed. The
        // property is cleared in finally, so it is removed even when the check fails.
        try {
            assertEquals(-1, latePieces(open("menuOutScan"), 800003L));
        } finally {
            System.clearProperty("obvatia.appserver.data");
        }
    }
}
