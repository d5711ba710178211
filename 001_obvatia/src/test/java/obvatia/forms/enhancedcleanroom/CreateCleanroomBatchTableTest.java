package obvatia.forms.enhancedcleanroom;

import static javax.swing.JOptionPane.OK_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;
import static obvatia.TestUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.bl.customer.Customer;
import obvatia.bl.ors.ReasonCode;
import obvatia.dto.enhancedcleanroom.DTOCreateCleanroomBatch;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.*;
import obvatia.swing.button.JABSButton;

import java.awt.Container;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateCleanroomBatchTableTest {
    private CreateCleanroomBatchTable t;

    @BeforeEach
    void setUp() {
        reset();
        t = onEdtGet(() -> new CreateCleanroomBatchTable(MainFrame.getInstance()));
        click(t, "btnRefresh");
    }

    private static void click(Container c, String name) {
        onEdt(() -> find(c, JABSButton.class, b -> name.equals(b.getName()) || name.equals(b.getText())).doClick());
    }

    private void select(long batchNumber) {
        onEdt(() -> {
            for (int i = 0; i < t.getTable().getRowCount(); i++) {
                if (t.getTable().getValueAt(i, 0).equals(batchNumber)) t.getTable().setRowSelectionInterval(i, i);
            }
        });
    }

    private static int status(long id) throws Exception {
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getBatchStatus(id);
    }

    @Test
    void refreshListsOpenBatches() {
        assertEquals(5, t.getTable().getRowCount());
        assertEquals("1001 - Alpha Labs", t.getTable().getValueAt(0, 1));
        assertEquals("Regular", t.getTable().getValueAt(0, 2));
    }

    @Test
    void addCreatesBatchAndPrintsCardAndLabels() throws Exception {
        click(t, "btnAdd");
        var d = waitForWindow(CreateCleanroomBatchTable.CreateCleanroomBatchDialog.class);
        Future<String> msg = answer(OK_OPTION);
        click(d, "btnSave");
        assertEquals("Please choose a customer.", msg.get());
        onEdt(() -> find(d, JABSComboBox.class, c -> c.getItemAt(0) instanceof Customer).setSelectedIndex(1));
        msg = answer(OK_OPTION);
        click(d, "btnSave");
        assertEquals("Please choose a reason code.", msg.get());
        assertEquals(5, ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getEnhancedCleanroomOpenBatches().size());
        String out = String.join("\n", capturePrints(() -> onEdt(() -> {
            find(d, JABSComboBox.class, c -> c.getItemAt(0) instanceof ReasonCode).setSelectedIndex(1);
            find(d, JABSNumberTextField.class, f -> true).setText("3");
            find(d, JABSCheckBox.class, c -> c.getText().equals("Item log")).setSelected(true);
            find(d, JABSButton.class, b -> "btnSave".equals(b.getName())).doClick();
        })));
        assertTrue(out.matches("(?s).*PRINT CleanroomBatchCard.rpt \\{\\{\\?PARAM_BATCHNUMBER}=5006, \\{\\?PARAM_CUSTOMERNUMBER}=1002, "
                + "\\{\\?PARAM_REASONCODE}=Rework, \\S+=false, \\S+=false, \\{\\?PARAM_ITEMLOG}=true.*"), out);
        assertTrue(out.contains("PREVIEW CleanroomBatchLabels.rpt {{?PARAM_BATCHNUMBER}=5006, {?PARAM_CUSTOMERNUMBER}=1002, {?PARAM_LABELSNO}=3"), out);
        List<DTOCreateCleanroomBatch> open = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getEnhancedCleanroomOpenBatches();
        DTOCreateCleanroomBatch b = open.get(open.size() - 1);
        assertEquals(5006, b.getCleanroomBatchNumber());
        assertEquals(0, status(b.getCleanroomBatchID()));
        assertEquals(6, t.getTable().getRowCount());
    }

    @Test
    void deleteCancelsNewBatch() throws Exception {
        select(5002);
        Future<String> msg = answer(YES_OPTION);
        click(t, "btnDelete");
        assertTrue(msg.get().contains("5002"));
        assertEquals(10, status(2));
        assertEquals(4, t.getTable().getRowCount());
    }

    @Test
    void deleteOfOtherStatusOnlyWarns() throws Exception {
        select(5001);
        Future<String> msg = answer(OK_OPTION);
        click(t, "btnDelete");
        assertEquals("Cleanroom batch 5001 cannot be canceled: its status is Out of cleanroom.", msg.get());
        assertEquals(7, status(1));
        assertEquals(5, t.getTable().getRowCount());
    }

    @Test
    void batchStatusDescriptions() {
        assertEquals("New batch", t.getBatchStatusDescription(0));
        assertEquals("Packing in progress", t.getBatchStatusDescription(8));
        assertEquals("Canceled", t.getBatchStatusDescription(10));
        assertEquals("", t.getBatchStatusDescription(9));
        for (int s = 1; s < 8; s++) assertFalse(t.getBatchStatusDescription(s).isEmpty());
    }

    @Test
    void reprintBatchCard() {
        assertFalse(t.btnReprintBatchCard.isEnabled() || t.btnPrintLabels.isEnabled());
        select(5002);
        assertTrue(t.btnReprintBatchCard.isEnabled() && t.btnPrintLabels.isEnabled());
        SwingUtilities.invokeLater(t.btnReprintBatchCard::doClick);
        var f = waitForWindow(ReportReprintBatchCardForm.class);
        List<String> out = capturePrints(() -> onEdt(() -> {
            find(f, JABSCheckBox.class, c -> c.getText().equals("Profile detail")).setSelected(true);
            click(f, "Print");
        }));
        assertEquals("PRINT CleanroomBatchCard.rpt {{?PARAM_BATCHNUMBER}=5002, {?PARAM_CUSTOMERNUMBER}=1002, {?PARAM_REASONCODE}=Regular, "
                + "{?PARAM_OFFICEINSTRUCTIONS}=false, {?PARAM_PROFILEDETAIL}=true, {?PARAM_ITEMLOG}=false, {?PARAM_LANGUAGECODE}=EN}", out.get(0));
        assertFalse(f.isShowing());
        onEdt(() -> t.getTable().clearSelection());
        assertFalse(t.btnReprintBatchCard.isEnabled() || t.btnPrintLabels.isEnabled());
    }

    @Test
    void printLabelsNeedsACountOfAtLeastOne() throws Exception {
        select(5002);
        SwingUtilities.invokeLater(t.btnPrintLabels::doClick);
        var f = waitForWindow(ReportPrintLabelsForm.class);
        JABSNumberTextField count = find(f, JABSNumberTextField.class, x -> true);
        assertEquals(2, count.getValue());
        onEdt(() -> count.setText("0"));
        Future<String> msg = answer(OK_OPTION);
        click(f, "Print");
        assertEquals("The number of labels must be at least 1.", msg.get());
        assertTrue(f.isShowing());
        onEdt(() -> count.setText("4"));
        List<String> out = capturePrints(() -> click(f, "Print"));
        assertEquals(List.of("PREVIEW CleanroomBatchLabels.rpt {{?PARAM_BATCHNUMBER}=5002, {?PARAM_CUSTOMERNUMBER}=1002, "
                + "{?PARAM_LABELSNO}=4, {?PARAM_LANGUAGECODE}=EN}"), out);
    }
}
