/*
 * Tests the cleanroom batch table by pressing its buttons on the event thread, then checks the
 * store and the report lines that come out. Each test calls reset and builds a fresh table, then
 * refreshes it, so the five seeded open batches are listed. Report output is read from the lines
 * the printing engine manager writes. Each line holds PRINT or PREVIEW, the report name and the
 * parameter map, in the order its entries were set. The status numbers used here are 0 for a new
 * batch, 7 for out of cleanroom and 10 for canceled.
 */
package obvatia.forms.enhancedcleanroom;

import static javax.swing.JOptionPane.*;
import static obvatia.TestUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.bl.customer.Customer;
import obvatia.bl.ors.ReasonCode;
import obvatia.forms.MainFrame;
import obvatia.proxy.*;
import obvatia.swing.*;

import java.awt.Container;
import javax.swing.*;
import org.junit.jupiter.api.*;

class CreateCleanroomBatchTableTest {
    private CreateCleanroomBatchTable t;

    @BeforeEach
    void setUp() {
        reset();
        t = onEdtGet(() -> new CreateCleanroomBatchTable(MainFrame.getInstance()));
        // Refresh is clicked once here, so every test sees the open batches without loading them
        // itself.
        click(t, "btnRefresh");
    }

    /**
     * Matches a button by component name or by caption. This lets one helper serve buttons named
     * like btnSave and check boxes known only by their text, such as "Item log".
     */
    static void click(Container c, String name) {
        onEdt(() -> find(c, AbstractButton.class, b -> name.equals(b.getName()) || name.equals(b.getText())).doClick());
    }

    private void select(int row) {
        onEdt(() -> t.getTable().setRowSelectionInterval(row, row));
    }

    private static EnhancedCleanroomMgr mgr() {
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr();
    }

    @Test
    void refreshListsOpenBatches() {
        assertEquals(5, t.getTable().getRowCount());
        assertEquals("1001 - Alpha Labs", t.getTable().getValueAt(0, 1));
    }

    @Test
    void addCreatesBatchAndPrintsCardAndLabels() throws Exception {
        click(t, "btnAdd");
        var d = waitForWindow(CreateCleanroomBatchTable.CreateCleanroomBatchDialog.class);
        // The message box is answered with OK before the click that raises it, and msg then yields
        // the text it showed.
        var msg = answer(OK_OPTION);
        click(d, "btnSave");
        assertEquals("Please choose a customer.", msg.get());
        // Picks the customer combo by the type of its first item. Index 1 is the customer that
        // later appears as 1002 in the report parameters.
        onEdt(() -> find(d, JABSComboBox.class, c -> c.getItemAt(0) instanceof Customer).setSelectedIndex(1));
        msg = answer(OK_OPTION);
        click(d, "btnSave");
        assertEquals("Please choose a reason code.", msg.get());
        onEdt(() -> {
            find(d, JABSComboBox.class, c -> c.getItemAt(0) instanceof ReasonCode).setSelectedIndex(1);
            find(d, JABSNumberTextField.class, f -> true).setText("3");
        });
        // Ticking "Item log" makes the card carry {?PARAM_ITEMLOG}=true. That key is checked with
        // a separate contains, so the test does not fix its place in the parameter list.
        click(d, "Item log");
        // Saving prints the batch card and previews the labels. The 3 typed above becomes
        // PARAM_LABELSNO.
        String out = capturePrints(() -> click(d, "btnSave")).toString();
        assertTrue(out.contains("PRINT CleanroomBatchCard.rpt {{?PARAM_BATCHNUMBER}=5006, {?PARAM_CUSTOMERNUMBER}=1002, {?PARAM_REASONCODE}=Rework")
                && out.contains("{?PARAM_ITEMLOG}=true"), out);
        assertTrue(out.contains("PREVIEW CleanroomBatchLabels.rpt {{?PARAM_BATCHNUMBER}=5006, {?PARAM_CUSTOMERNUMBER}=1002, {?PARAM_LABELSNO}=3"), out);
        // The new batch comes after the five seeded ones, so it is the sixth open batch (index 5),
        // numbered 5006 and still in status 0.
        var b = mgr().getEnhancedCleanroomOpenBatches().get(5);
        assertEquals(5006, b.getCleanroomBatchNumber());
        assertEquals(0, mgr().getBatchStatus(b.getCleanroomBatchID()));
        assertEquals(6, t.getTable().getRowCount());
    }

    @Test
    void deleteCancelsOnlyNewBatches() throws Exception {
        select(0);
        var msg = answer(OK_OPTION);
        click(t, "btnDelete");
        // Batch 5001 is out of cleanroom, so the delete is refused and its status stays 7.
        assertEquals("Cleanroom batch 5001 cannot be canceled: its status is Out of cleanroom.", msg.get());
        assertEquals(7, mgr().getBatchStatus(1));
        select(1);
        // Batch 5002 is new, so the confirmation is answered Yes. The batch becomes status 10 and
        // drops out of the open list, leaving 4 of the 5 rows.
        msg = answer(YES_OPTION);
        click(t, "btnDelete");
        assertTrue(msg.get().contains("5002"));
        assertEquals(10, mgr().getBatchStatus(2));
        assertEquals(4, t.getTable().getRowCount());
    }

    @Test
    void batchStatusDescriptions() {
        assertEquals("New batch", t.getBatchStatusDescription(0));
        assertEquals("Canceled", t.getBatchStatusDescription(10));
        // Status 9 has no description and gives an empty string, while statuses 1 to 8 each have
        // one.
        assertEquals("", t.getBatchStatusDescription(9));
        for (int s = 1; s < 9; s++) assertFalse(t.getBatchStatusDescription(s).isEmpty());
    }

    @Test
    void reprintBatchCard() {
        // Both print buttons stay disabled until a row is selected, and they turn disabled again
        // when the selection is cleared.
        assertFalse(t.btnReprintBatchCard.isEnabled() || t.btnPrintLabels.isEnabled());
        select(1);
        assertTrue(t.btnReprintBatchCard.isEnabled() && t.btnPrintLabels.isEnabled());
        SwingUtilities.invokeLater(t.btnReprintBatchCard::doClick);
        var f = waitForWindow(ReportReprintBatchCardForm.class);
        click(f, "Profile detail");
        String out = capturePrints(() -> click(f, "Print")).toString();
        // The card's six parameters are matched by value only. They are batch 5002, customer 1002
        // and reason Regular, and the ticked "Profile detail" flag is the only one that is true.
        assertTrue(out.matches("\\[PRINT CleanroomBatchCard.rpt \\S+=5002, \\S+=1002, \\S+=Regular, \\S+=false, \\S+DETAIL}=true, \\S+=false}]"), out);
        // Printing closes the reprint form.
        assertFalse(f.isShowing());
        onEdt(() -> t.getTable().clearSelection());
        assertFalse(t.btnReprintBatchCard.isEnabled() || t.btnPrintLabels.isEnabled());
    }

    @Test
    void printLabelsNeedsACountOfAtLeastOne() throws Exception {
        select(1);
        SwingUtilities.invokeLater(t.btnPrintLabels::doClick);
        var f = waitForWindow(ReportPrintLabelsForm.class);
        JABSNumberTextField count = find(f, JABSNumberTextField.class, x -> true);
        // The label count starts at 2 for batch 5002, and a count of 0 is refused with a message.
        assertEquals(2, count.getValue());
        onEdt(() -> count.setText("0"));
        var msg = answer(OK_OPTION);
        click(f, "Print");
        assertEquals("The number of labels must be at least 1.", msg.get());
        onEdt(() -> count.setText("4"));
        // Labels are previewed, not printed, so a PREVIEW line is written. The captured lines come
        // back as a list, hence the brackets.
        assertEquals("[PREVIEW CleanroomBatchLabels.rpt {{?PARAM_BATCHNUMBER}=5002, {?PARAM_CUSTOMERNUMBER}=1002, {?PARAM_LABELSNO}=4}]",
                capturePrints(() -> click(f, "Print")).toString());
    }
}
