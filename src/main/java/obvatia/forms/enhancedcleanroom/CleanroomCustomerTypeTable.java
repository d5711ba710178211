package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomCustomerType;
import obvatia.models.cleanroom.CleanroomCustomerTypeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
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
 * The form required to define Cleanroom Customer Types.
 * Allows to add,modify and delete Cleanroom Customer types
 *
 * @see CleanroomCustomerType
 */
@SuppressWarnings("serial")
public class CleanroomCustomerTypeTable extends JABSTablePanel {

    /**
     * The Resource Bundle for this class
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomCustomerType_Res");

    /**
     * Constructor used from parentDataForm
     *
     * @param parentDataEntryForm
     */
    public CleanroomCustomerTypeTable(JABSPresentationObject parentDataEntryForm) {
        // Embedded use: no populate call here, so rows come from the parent form rather than a
        // load at construction.
        super(false, 111);
        setTitle(res.getString("titleCleanroomCustomerType"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        // Deletes in embedded mode stay in the table and are not sent to the database at once.
        setDelFromDatabase(false);
        setParentPresentationObject(parentDataEntryForm);
    }

    /**
     * Constructor used from form
     *
     * @param parent
     */
    public CleanroomCustomerTypeTable(Frame parent) {
        super(true, 111);
        setTitle(res.getString("titleCleanroomCustomerType"));
        // Standalone use loads all rows immediately.
        populate();
    }

    /**
     * createDataEntryDialog
     *
     * @return CleanroomCustomerTypeDialog
     * @throws Exception
     */
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new CleanroomCustomerTypeDialog(getAccessLevel(), tableModel);

    }

    /**
     * deleteRecord
     *
     * @param nID long
     * @throws Exception
     *
     */
    @Override
    public void deleteRecord(long nID) throws Exception {
        // Removes the record on the server by ID.
        ProxyAppServer.getInstance().getCustomerMgr().genericDelete(nID, CleanroomCustomerType.class);
    }

    /**
     * initTableModel
     *
     * @return a table model
     */
    @Override
    protected IABSTableModel initTableModel() {
        return new CleanroomCustomerTypeTableModel();
    }

    /**
     * initTableColumnModel
     *
     * @return tcm
     */
    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 60));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 60));
        return tcm;
    }

    /**
     * populate a collection with all Cleanroom Customer Types
     *
     * @param sc the selection criteria
     * @return Collection of CleanroomCustomerType
     * @throws Exception
     */
    @Override
    public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
        // Criteria are passed through unchanged, so a null criteria goes straight to the server
        // call.
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, CleanroomCustomerType.class);
    }

}
