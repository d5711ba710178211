/*
 * Checks that each named menu item of the main frame puts a screen of exactly the expected class
 * into the content pane. The click and the read of the content pane happen in one event-thread
 * call, so the pane is inspected right after the click. assertSame on the class means a subclass
 * does not pass.
 */
package obvatia.forms;

import static org.junit.jupiter.api.Assertions.*;

import obvatia.TestUtil;
import obvatia.forms.billing.RouteStatusControlTable;
import obvatia.forms.enhancedcleanroom.*;
import obvatia.forms.garment.MaintainStatusQuoTable;
import obvatia.ts.EntityFileldTS;

import java.awt.Component;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MainFrameTest {
    /**
     * Searches the menu tree depth first by component name and returns null when no item has the
     * name, so a missing entry surfaces as a NullPointerException at the click.
     */
    private static JMenuItem item(MenuElement m, String name) {
        if (m instanceof JMenuItem i && name.equals(i.getName())) return i;
        for (MenuElement e : m.getSubElements()) {
            JMenuItem found = item(e, name);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    void eachMenuEntryShowsItsScreen() {
        TestUtil.reset();
        MainFrame f = TestUtil.onEdtGet(MainFrame::getInstance);
        Map<String, Class<?>> screens = Map.of("menuRouteStatusControl", RouteStatusControlTable.class,
                "menuCleanroomBatchStatusControl", CleanroomBatchEnhancedStatusControlTable.class,
                "menuCreateCleanroomBatch", CreateCleanroomBatchTable.class,
                "menuCleanroomBatchSteps", CleanroomBatchStepTable.class,
                "menuCleanroomCustomerTypes", CleanroomCustomerTypeTable.class,
                "menuExternalSterilizationLots", ExternalSterilizationLotStatusControlTable.class,
                "menuMaintainStatusQuo", MaintainStatusQuoTable.class,
                "menuOutScan", JPanel.class, "menuReceivingSoil", JPanel.class);
        screens.forEach((key, cls) -> {
            Component s = TestUtil.onEdtGet(() -> {
                item(f.getJMenuBar(), key).doClick();
                return f.getContentPane().getComponent(0);
            });
            assertSame(cls, s.getClass(), key);
            // A screen expected as a plain JPanel must also contain an EntityFileldTS field
            // somewhere in its tree.
            if (cls == JPanel.class) assertNotNull(TestUtil.find((JPanel) s, EntityFileldTS.class, c -> true));
        });
    }
}
