/*
 * Shows batch steps fetched from the application server as a table panel, limited to the plant of
 * the current business unit. The inherited populate fills the panel through getCollection, and the
 * two init methods supply the model and the three columns. createDataEntryDialog opens a batch
 * step dialog on the same table model, and deleteRecord removes nothing.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanRoomBatchStep;
import obvatia.models.enhancedcleanroom.CleanRoomBatchStepTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * An overview only Table to show available Batch Steps
 *
 * @see CleanRoomBatchStep
 *
 */
@SuppressWarnings("serial")
public class CleanroomBatchStepTable extends JABSTablePanel {

    /**
     * The Resource Bundle for this class
     */
    transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStep_Res");

    public CleanroomBatchStepTable(Frame f) {
        super(true, 114, false, true, true);
        // Rows are loaded as soon as the panel is built; the Frame argument is never used.
        populate();
    }

    @Override
    public Collection<CleanRoomBatchStep> getCollection(SelectionCriteria conditions) throws Exception {
        // A null argument gets fresh criteria; otherwise the caller's own object receives the
        // plant condition, with no copy made.
        if (conditions == null) {
            conditions = new SelectionCriteria();
        }
        // restrict to the plant of the current business unit
        conditions.addCondition("plant_id", 1, ABSSettings.getCurrentBusinessUnit().getPlant().getID(), 9);
        return ProxyAppServer.getInstance().getOrsMgr().genericGetAll(conditions, CleanRoomBatchStep.class);
    }
    
    /**
     * deleteRecord
     * no delete for this type of object
     * @param nID
     */
    @Override
    public void deleteRecord(long nID) throws Exception {

    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // Each call builds a new dialog that shares this panel's table model.
        return new CleanroomBatchStepDialog(getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new CleanRoomBatchStepTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Model columns 0 and 1 are 75 pixels wide and column 2 is 150, so the third column starts
        // twice as wide.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 75));
        tcm.addColumn(new TableColumn(2, 150));
        return tcm;
    }
}
