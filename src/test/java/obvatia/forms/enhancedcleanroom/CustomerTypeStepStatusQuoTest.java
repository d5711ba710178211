/*
 * Tests the cleanroom customer type table and its dialog, the customer type combo box, the batch
 * step table and the status quo overview against the seed data loaded by reset. Three customer
 * types are seeded, with codes STER, STD and OLD. codes() reads them back from the store in ID
 * order to check what a save or delete left behind. Dialogs are opened by queueing a button click
 * and then waiting for the window. Their save is then called directly through actionSave on the
 * event thread.
 */
package obvatia.forms.enhancedcleanroom;

import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JCleanroomCustomerType;
import obvatia.forms.garment.MaintainStatusQuoTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.*;
import obvatia.swing.button.JABSButton;

import java.util.*;

import javax.swing.*;

import org.junit.jupiter.api.*;

class CustomerTypeStepStatusQuoTest {
    @BeforeEach
    void setUp() { TestUtil.reset(); }

    /**
     * Finds a JABSButton by component name only, not by caption.
     */
    static JABSButton btn(JComponent c, String name) { return TestUtil.find(c, JABSButton.class, b -> name.equals(b.getName())); }

    static CleanroomCustomerTypeDialog open(JABSTablePanel t, String name) {
        SwingUtilities.invokeLater(() -> btn(t, name).doClick());
        return TestUtil.waitForWindow(CleanroomCustomerTypeDialog.class);
    }

    static List<String> codes() throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, CleanroomCustomerType.class).stream().map(t -> t.getCode()).toList();
    }

    static CleanroomCustomerTypeTable menuTable() { return TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(MainFrame.getInstance())); }

    @Test
    void addNeedsCodeAndSaves() throws Exception {
        var t = menuTable();
        assertEquals(3, t.getTableModel().getRowCount());
        var d = open(t, "btnAdd");
        // Checks only that the add dialog holds a text field whose preferred width is 300.
        assertNotNull(TestUtil.onEdtGet(() -> TestUtil.find(d, JABSTextField.class, f -> f.getPreferredSize().width == 300)));
        var msg = TestUtil.answer(JOptionPane.OK_OPTION);
        // actionSave returns false while the code is empty, after showing the message answered
        // above.
        assertFalse(TestUtil.onEdtGet(d::actionSave));
        assertEquals("Please enter a code.", msg.get());
        TestUtil.onEdt(() -> {
            TestUtil.find(d, JABSTextField.class, f -> true).setText("NEW");
            assertTrue(d.actionSave());
        });
        // The store gives a new object the highest ID plus one, so NEW is listed after the three
        // seeded codes and lands in table row index 3.
        assertEquals(List.of("STER", "STD", "OLD", "NEW"), codes());
        // For a new type, column 2 defaults to false and column 3 to true.
        assertEquals(List.of("NEW", false, true), List.of(t.getTable().getValueAt(3, 0), t.getTable().getValueAt(3, 2), t.getTable().getValueAt(3, 3)));
    }

    @Test
    void modifyFlagAndDelete() throws Exception {
        var ecm = ProxyAppServer.getInstance().getEnhancedCleanroomMgr();
        // Customer 1 starts out set for sterilization. Clearing the check box of the first type
        // (STER) and saving turns that off, so the customer's answer follows the type's flag.
        assertTrue(ecm.isCustomerSetForSterilization(1));
        var t = menuTable();
        TestUtil.onEdt(() -> t.getTable().setRowSelectionInterval(0, 0));
        var d = open(t, "btnModify");
        TestUtil.onEdt(() -> {
            TestUtil.find(d, JABSCheckBox.class, f -> true).setSelected(false);
            assertTrue(d.actionSave());
        });
        assertFalse(ecm.isCustomerSetForSterilization(1));
        // Deleting the still-selected first row asks for confirmation. Answering Yes removes STER
        // from both the store and the table.
        var ask = TestUtil.answer(JOptionPane.YES_OPTION);
        TestUtil.onEdt(() -> btn(t, "btnDelete").doClick());
        ask.get();
        assertEquals(List.of("STD", "OLD"), codes());
        assertEquals(2, t.getTableModel().getRowCount());
    }

    @Test
    void embeddedTableDeletesRowOnly() throws Exception {
        var parent = TestUtil.onEdtGet(JCleanroomCustomerType::new);
        parent.setAccessLevel(1);
        // The access level is set on the parent before each table is built, and a new table is
        // made after every change. Level 1 disables Add, while level 0 allows it.
        assertFalse(btn(TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(parent)), "btnAdd").isEnabled());
        parent.setAccessLevel(0);
        var t = TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(parent));
        TestUtil.onEdt(() -> {
            // populate is called by hand for the embedded table before a row is selected.
            t.populate();
            t.getTable().setRowSelectionInterval(0, 0);
        });
        var ask = TestUtil.answer(JOptionPane.YES_OPTION);
        TestUtil.onEdt(() -> btn(t, "btnDelete").doClick());
        // The embedded table drops only its own row: two rows remain while the store still holds
        // all three types.
        ask.get();
        assertEquals(2, t.getTableModel().getRowCount());
        assertEquals(3, codes().size());
    }

    @Test
    void comboBoxes() {
        var cb = TestUtil.onEdtGet(CleanroomCustomerTypeComboBox::createComboBox);
        // The combo box lists two items even though three types are seeded. Item 1 shows the code
        // and the description.
        assertEquals(2, cb.getItemCount());
        assertEquals("STD - Standard", cb.getItemAt(1).toString());
        assertEquals(0, TestUtil.onEdtGet(CleanroomCustomerTypeComboBox::createEmptyComboBox).getItemCount());
        // setModelData replaces the items, leaving only the one type passed in.
        TestUtil.onEdt(() -> cb.setModelData(new ArrayList<>(List.of(new CleanroomCustomerType(9)))));
        assertEquals(1, cb.getItemCount());
    }

    @Test
    void batchStepsOfPlantReadOnlyWithView() {
        var t = TestUtil.onEdtGet(() -> new CleanroomBatchStepTable(MainFrame.getInstance()));
        // The plant's two batch steps are listed read-only, so Add is disabled. View opens the
        // second step (PACK) in a dialog where the field is not editable and Save is disabled.
        assertEquals(2, t.getTable().getRowCount());
        assertEquals("PACK", t.getTable().getValueAt(1, 1));
        assertFalse(btn(t, "btnAdd").isEnabled());
        TestUtil.onEdt(() -> {
            t.getTable().setRowSelectionInterval(1, 1);
            btn(t, "btnView").doClick();
        });
        var d = TestUtil.waitForWindow(CleanroomBatchStepDialog.class);
        var f = TestUtil.find(d, JABSRedisplayField.class, x -> "PACK".equals(x.getText()));
        assertFalse(f.isEditable() || btn(d.getRootPane(), "btnSave").isEnabled());
    }

    @Test
    void statusQuoOverview() {
        var t = TestUtil.onEdtGet(() -> new MaintainStatusQuoTable(MainFrame.getInstance()));
        // The table shows 10 columns, but the model is read up to column 14, so the model holds
        // more columns than are displayed.
        assertEquals(10, t.getTable().getColumnCount());
        var m = t.getTableModel();
        assertEquals(List.of("Monday", "Cleanroom", "Ada Admin", -1L, "Garments", 1L),
                List.of(m.getValueAt(0, 7), m.getValueAt(0, 9), m.getValueAt(0, 10), m.getValueAt(0, 14), m.getValueAt(1, 9), m.getValueAt(1, 14)));
    }
}
