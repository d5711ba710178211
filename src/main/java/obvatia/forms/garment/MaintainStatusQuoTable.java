/*
 * Shows all status quo headers, loaded from the customer manager, in a read-only table panel. The
 * base constructor builds the table model and column model. This constructor then hides the edit
 * buttons and loads the data with no selection criteria. The dialog hooks do nothing, so a
 * double-click opens nothing.
 */
package obvatia.forms.garment;

import obvatia.bl.garment.StatusQuoHeader;
import obvatia.models.garment.MaintainStatusQuoTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Overview of the status quo headers (read only).
 */
@SuppressWarnings("serial")
public class MaintainStatusQuoTable extends JABSTablePanel {

    public MaintainStatusQuoTable(Frame f) {
        // Standalone screen with form ID 121, single selection, a refresh button and no view
        // button; the five-argument base constructor adds no delete button.
        super(true, 121, false, true, false);
        btnAdd.setVisible(false);
        btnModify.setVisible(false);
        populate();
    }

    @Override
    public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, StatusQuoHeader.class);
    }

    @Override
    public void deleteRecord(long id) {
    }

    @Override
    protected void openDialog(int mode) {
    }

    @Override
    protected void openDialogFromExistingRow(int mode) {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() {
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new MaintainStatusQuoTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // The cast holds because the base constructor calls initTableModel before
        // initTableColumnModel.
        MaintainStatusQuoTableModel model = (MaintainStatusQuoTableModel) tableModel;
        TableColumnModel tcm = new DefaultTableColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.isColumnVisible(i)) {
                // Each shown column gets width 90; JABSTable fills its header from the model's
                // column name.
                tcm.addColumn(new TableColumn(i, 90));
            }
        }
        return tcm;
    }
}
