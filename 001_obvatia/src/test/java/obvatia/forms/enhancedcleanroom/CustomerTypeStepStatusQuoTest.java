package obvatia.forms.enhancedcleanroom;

import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JCleanroomCustomerType;
import obvatia.forms.garment.MaintainStatusQuoTable;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.*;
import obvatia.swing.button.JABSButton;

import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomerTypeStepStatusQuoTest {
    @BeforeEach
    void setUp() { TestUtil.reset(); }

    static CustomerMgr mgr() { return ProxyAppServer.getInstance().getCustomerMgr(); }

    static JABSButton btn(JComponent c, String name) { return TestUtil.find(c, JABSButton.class, b -> name.equals(b.getName())); }

    static CleanroomCustomerTypeDialog open(JABSTablePanel t, String name) {
        SwingUtilities.invokeLater(() -> btn(t, name).doClick());
        return TestUtil.waitForWindow(CleanroomCustomerTypeDialog.class);
    }

    static List<CleanroomCustomerType> types() throws Exception { return mgr().genericGetAll(null, CleanroomCustomerType.class); }

    @Test
    void addNeedsCodeAndSaves() throws Exception {
        CleanroomCustomerTypeTable t = TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(MainFrame.getInstance()));
        assertEquals(3, t.getTableModel().getRowCount());
        CleanroomCustomerTypeDialog d = open(t, "btnAdd");
        var msg = TestUtil.answer(JOptionPane.OK_OPTION);
        assertFalse(TestUtil.onEdtGet(d::actionSave));
        assertEquals("Please enter a code.", msg.get());
        assertEquals(3, types().size());
        TestUtil.onEdt(() -> {
            TestUtil.find(d, JABSTextField.class, f -> true).setText("NEW");
            TestUtil.find(d, JABSCheckBox.class, f -> true).setSelected(true);
            assertTrue(d.actionSave());
        });
        CleanroomCustomerType saved = types().get(3);
        assertEquals("NEW", saved.getCode());
        assertTrue(saved.isExternalSterilization() && saved.isActive());
        assertEquals(saved, t.getTableModel().getObjectAt(3));
    }

    @Test
    void modifyFlagAndDelete() throws Exception {
        var ecm = ProxyAppServer.getInstance().getEnhancedCleanroomMgr();
        assertTrue(ecm.isCustomerSetForSterilization(1));
        CleanroomCustomerTypeTable t = TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(MainFrame.getInstance()));
        TestUtil.onEdt(() -> t.getTable().setRowSelectionInterval(0, 0));
        CleanroomCustomerTypeDialog d = open(t, "btnModify");
        TestUtil.onEdt(() -> {
            TestUtil.find(d, JABSCheckBox.class, f -> true).setSelected(false);
            assertTrue(d.actionSave());
        });
        assertFalse(ecm.isCustomerSetForSterilization(1));
        var ask = TestUtil.answer(JOptionPane.YES_OPTION);
        TestUtil.onEdt(() -> btn(t, "btnDelete").doClick());
        ask.get();
        assertEquals(List.of("STD", "OLD"), types().stream().map(CleanroomCustomerType::getCode).toList());
        assertEquals(2, t.getTableModel().getRowCount());
    }

    @Test
    void embeddedTableDeletesRowOnly() throws Exception {
        JCleanroomCustomerType parent = TestUtil.onEdtGet(JCleanroomCustomerType::new);
        parent.setAccessLevel(1);
        CleanroomCustomerTypeTable ro = TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(parent));
        assertEquals(1, ro.getAccessLevel());
        assertFalse(btn(ro, "btnAdd").isEnabled());
        parent.setAccessLevel(0);
        CleanroomCustomerTypeTable t = TestUtil.onEdtGet(() -> new CleanroomCustomerTypeTable(parent));
        TestUtil.onEdt(() -> {
            t.populate();
            t.getTable().setRowSelectionInterval(0, 0);
        });
        var ask = TestUtil.answer(JOptionPane.YES_OPTION);
        TestUtil.onEdt(() -> btn(t, "btnDelete").doClick());
        ask.get();
        assertEquals(2, t.getTableModel().getRowCount());
        assertEquals(3, types().size());
    }

    @Test
    void comboBoxes() {
        CleanroomCustomerTypeComboBox cb = TestUtil.onEdtGet(CleanroomCustomerTypeComboBox::createComboBox);
        assertEquals(2, cb.getItemCount());
        assertEquals("STER - Sterilized", cb.getItemAt(0).toString());
        CleanroomCustomerTypeComboBox empty = TestUtil.onEdtGet(CleanroomCustomerTypeComboBox::createEmptyComboBox);
        assertEquals(0, empty.getItemCount());
        TestUtil.onEdt(() -> cb.setModelData(new ArrayList<>(List.of(new CleanroomCustomerType(9)))));
        assertEquals(1, cb.getItemCount());
    }

    @Test
    void batchStepsOfPlantReadOnlyWithView() {
        CleanroomBatchStepTable t = TestUtil.onEdtGet(() -> new CleanroomBatchStepTable(MainFrame.getInstance()));
        assertEquals(2, t.getTableModel().getRowCount());
        assertEquals("WASH", t.getTableModel().getValueAt(0, 1));
        assertFalse(btn(t, "btnAdd").isEnabled());
        TestUtil.onEdt(() -> {
            t.getTable().setRowSelectionInterval(1, 1);
            btn(t, "btnView").doClick();
        });
        CleanroomBatchStepDialog d = TestUtil.waitForWindow(CleanroomBatchStepDialog.class);
        JABSRedisplayField f = TestUtil.find(d, JABSRedisplayField.class, x -> "PACK".equals(x.getText()));
        assertFalse(f.isEnabled());
    }

    @Test
    void statusQuoOverview() {
        MaintainStatusQuoTable t = TestUtil.onEdtGet(() -> new MaintainStatusQuoTable(MainFrame.getInstance()));
        assertEquals(10, t.getTable().getColumnCount());
        var m = t.getTableModel();
        assertEquals(List.of("Monday", "Cleanroom", "Ada Admin", -1L),
                List.of(m.getValueAt(0, 7), m.getValueAt(0, 9), m.getValueAt(0, 10), m.getValueAt(0, 14)));
        assertEquals(List.of("Wednesday", "Garments", "Paul Packer", 1L),
                List.of(m.getValueAt(1, 7), m.getValueAt(1, 9), m.getValueAt(1, 10), m.getValueAt(1, 14)));
    }
}
