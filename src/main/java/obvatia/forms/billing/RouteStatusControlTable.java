/*
 * Table of route controls for one serviced plant picked in a header combo box, with a packing
 * toolbar button whose entries depend on the current selection. Picking a plant, or a refreshAll
 * from the dialogs, reloads the rows filtered by that plant's ID and then recomputes the buttons;
 * selection changes only recompute the buttons. The add and modify buttons are hidden, and the
 * data-entry, open-row and delete hooks do nothing.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RouteStatusControlTable extends JABSTablePanel {
    private static final ABSResourceBundle res = ABSResourceBundle.getBundle("RouteStatusControl_Res");
    private JABSComboBox cbPlant;
    RSCPackingButton btnPacking;

    public RouteStatusControlTable(Frame frame) {
        super(true, 101, true, true, false);
        btnAdd.setVisible(false);
        btnModify.setVisible(false);
        table.getSelectionModel().addListSelectionListener(e -> {
            // Waiting until the selection stops adjusting avoids recomputing the buttons for each
            // intermediate step of a drag.
            if (!e.getValueIsAdjusting()) refreshButtons();
        });
        refreshAll();
    }

    protected void createHeaderPanel() {
        cbPlant = new JABSComboBox();
        try {
            ArrayList<Plant> plants = ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, Plant.class);
            Plant current = ABSSettings.getCurrentBusinessUnit().getPlant();
            // The current business unit's plant is moved to the front of the list. remove relies
            // on Plant equality, and if the plant was not in the list it is still added as the
            // first entry.
            plants.remove(current);
            plants.add(0, current);
            plants.forEach(cbPlant::addItem);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // The listener is attached only after the plants are added, so filling the box does not
        // trigger a reload.
        cbPlant.addActionListener(e -> refreshAll());
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.add(new JLabel(res.getString("lblPlant")));
        headerPanel.add(cbPlant);
    }

    protected ArrayList<Object> getButtonsToolBarSpecial() {
        ArrayList<Object> list = new ArrayList<>();
        list.add(btnPacking = new RSCPackingButton(this));
        return list;
    }

    public ArrayList<RouteControl> getSelectedRoutes() {
        ArrayList<RouteControl> list = new ArrayList<>();
        for (int row : table.getSelectedRows())
            list.add((RouteControl) tableModel.getObjectAt(table.convertViewRowToModelRow(row)));
        return list;
    }

    public long getSelectedServicedPlantID() {
        // When the box holds no Plant the ID is -1, and getCollection then filters by that value
        // unchanged.
        return cbPlant.getSelectedItem() instanceof Plant p ? p.getID() : -1;
    }

    public boolean isShowRoutesCreatedForCurrentPlant() {
        // True only when the combo box shows the plant of the current business unit.
        return getSelectedServicedPlantID() == ABSSettings.getCurrentBusinessUnit().getPlant().getID();
    }

    public void refreshButtons() {
        btnPacking.refreshButtons(getSelectedRoutes(), new RSCSelectedRowsChecking());
    }

    public void setEnableTable(boolean enable) {
        table.setEnabled(enable);
        btnPacking.setEnabled(enable);
    }

    public void refreshAll() {
        // The buttons are recomputed after populate, so their enabled state matches the reloaded
        // rows and selection.
        populate();
        refreshButtons();
    }

    public boolean actionDestroy() {
        // The packing entries lose their listeners before the panel itself is destroyed.
        btnPacking.actionDestroy();
        return super.actionDestroy();
    }

    public Collection<RouteControl> getCollection(SelectionCriteria conditions) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        // Only the selected plant filters the rows; the conditions argument is not used.
        sc.addCondition("plant_id", 1, getSelectedServicedPlantID(), 9);
        return ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(sc, RouteControl.class);
    }

    protected void openDialogFromExistingRow(int mode) {
    }

    public void deleteRecord(long id) {
    }

    protected DataEntryFormIC createDataEntryDialog() {
        return null;
    }

    protected IABSTableModel initTableModel() {
        return new ABSPOTableModel() {
            public int getColumnCount() {
                return 4;
            }

            public String getColumnName(int col) {
                return res.getString("col" + col);
            }

            public Class<?> getColumnClass(int col) {
                // Column 1, the description, is a String and column 2, the driving date, is a
                // Date. Columns 0 and 3, the route number and packing status, are declared
                // Integer.
                return col == 1 ? String.class : col == 2 ? Date.class : Integer.class;
            }

            public Object getValueAt(int row, int col) {
                RouteControl rc = (RouteControl) getObjectAt(row);
                return switch (col) {
                    case 0 -> rc.getRoute().getRouteNumber();
                    case 1 -> rc.getRoute().getDescription();
                    case 2 -> rc.getDrivingDate();
                    default -> rc.getPackingstatus();
                };
            }
        };
    }

    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Four columns of width 150, matching getColumnCount, where model index i ties each column
        // to the value of the same number.
        for (int i = 0; i < 4; i++)
            tcm.addColumn(new TableColumn(i, 150));
        return tcm;
    }
}
