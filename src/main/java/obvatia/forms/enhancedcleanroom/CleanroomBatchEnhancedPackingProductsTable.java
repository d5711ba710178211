/*
 * Table panel of the lines of one packing note in a cleanroom batch, plus the form for adding a
 * line by hand or changing a line's amount. Callers set the batch and note with
 * setCleanroomBatchInfo, then keep the rows in step through the add, update and remove methods;
 * clearTable empties the rows and forgets the note. The inner form writes each change to the
 * enhanced cleanroom manager and applies it to the note's own line list, which its duplicate check
 * reads. deleteRecord does nothing, so a line is removed by saving amount 0.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.CodedObject;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The lines of the packing note being packed. Lines come from scans or are added by hand; the
 * delivered amount of a line can be changed, and an amount of 0 deletes the line.
 */
@SuppressWarnings("serial")
public class CleanroomBatchEnhancedPackingProductsTable extends JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
    private DTOEnhancedCleanroomBatch cleanroomBatch;
    private PackingNote packingNote;

    public CleanroomBatchEnhancedPackingProductsTable() {
        super(false, 118, false, false, false);
        setTitle(res.getString("titleProducts"));
    }

    @Override
    public Collection<PackingNoteLine> getCollection(SelectionCriteria sc) throws Exception {
        // The criteria the panel passes go unchanged to the manager's generic query for lines.
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(sc, PackingNoteLine.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog's form is the inner PackingNoteLineForm, so each save uses the batch and note
        // last set through setCleanroomBatchInfo.
        JDataEntryDialog dlg = new JDataEntryDialog(getAccessLevel(), tableModel, true) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new PackingNoteLineForm();
            }
        };
        dlg.setTitleForm(res.getString("titleProductLine"));
        return dlg;
    }

    @Override
    protected IABSTableModel initTableModel() {
        // Called by the super constructor, before the field initializer has run.
        res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
        return new ABSPOTableModel() {
            private final String[] columns = {"colProduct", "colSize", "colFinishing", "colDeliveredAmount"};

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int col) {
                return res.getString(columns[col]);
            }

            public Class<?> getColumnClass(int col) {
                // Only the delivered amount column is numeric; the other three are display
                // strings.
                return col == 3 ? Integer.class : String.class;
            }

            public Object getValueAt(int row, int col) {
                PackingNoteLine pnl = (PackingNoteLine) getObjectAt(row);
                switch (col) {
                    case 0: return pnl.getProduct().toString();
                    case 1: return pnl.getSizeDefinition().getDescription();
                    case 2: return pnl.getFinishingMethod().getDescription();
                    default: return pnl.getDeliveredAmount();
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        for (int i = 0; i < 4; i++) {
            // The product column is 300 wide and the other three are 120 each.
            tcm.addColumn(new TableColumn(i, i == 0 ? 300 : 120));
        }
        return tcm;
    }

    public void setEnabledAddButton(boolean enabled) {
        btnAdd.setEnabled(enabled);
    }

    // A read-only level left from a closed note is reset; the dialog sets it again for such a note.
    public void setCleanroomBatchInfo(DTOEnhancedCleanroomBatch cleanroomBatch, PackingNote packingNote) {
        this.cleanroomBatch = cleanroomBatch;
        this.packingNote = packingNote;
        setAccessLevel(0);
    }

    public void addProductFromPackingNoteLine(PackingNoteLine pnl) {
        tableModel.addRow(pnl);
    }

    public void updateProductFromPackingNoteLine(PackingNoteLine pnl) {
        // A row and a note line can be two copies of one line: indexOf matches them by ID.
        int row = tableModel.indexOf(pnl);
        if (row >= 0) {
            tableModel.replaceRow(row, pnl);
        }
    }

    public void removeProductFromPackingNoteLine(PackingNoteLine pnl) {
        // A line not in the table gives -1, which removeRow ignores.
        tableModel.removeRow(tableModel.indexOf(pnl));
    }

    public void clearTable() {
        // Because packingNote is cleared too, the form's save and duplicate check need
        // setCleanroomBatchInfo again before the next line is added.
        tableModel.setDataArray(List.of());
        packingNote = null;
    }

    public void actionClose() {
        actionDestroy();
    }

    // The packing note's own line list is kept in step with the server.
    private class PackingNoteLineForm extends JABSPresentationObject {
        /**
         * Each combo box is filled once, when the form is built, with every object of its class
         * from the manager. If loading fails, the error is handled and the box stays empty.
         */
        private JABSComboBox cmbProduct = createComboBox(Product.class);
        private JABSComboBox cmbSize = createComboBox(SizeDefinition.class);
        private JABSComboBox cmbFinishing = createComboBox(FinishingMethod.class);
        private JABSNumberTextField txtAmount = new JABSNumberTextField();

        PackingNoteLineForm() {
            addField(1, "lblProduct", cmbProduct);
            addField(2, "lblSize", cmbSize);
            addField(3, "lblFinishing", cmbFinishing);
            addField(4, "lblDeliveredAmount", txtAmount);
            trackChanges(cmbProduct, cmbSize, cmbFinishing, txtAmount);
        }

        private void addField(int row, String key, JComponent field) {
            JLabel lbl = new JLabel(res.getString(key));
            lbl.setLabelFor(field);
            // The identity test gives the amount field the short width and the combo boxes the
            // long one.
            field.setPreferredSize(field == txtAmount ? SHORT_FIELD : LONG_FIELD);
            addComponent(lbl, row, 1);
            addComponent(field, row, 2);
        }

        private JABSComboBox createComboBox(Class<? extends CodedObject> cls) {
            JABSComboBox cmb = new JABSComboBox();
            try {
                ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(null, cls).forEach(cmb::addItem);
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            return cmb;
        }

        @Override
        protected void fillFields(Object o) {
            PackingNoteLine pnl = (PackingNoteLine) o;
            // Only the amount of an existing line can be changed.
            for (JABSComboBox cmb : new JABSComboBox[] {cmbProduct, cmbSize, cmbFinishing}) {
                // Clearing first keeps a new line from showing the choices of the line edited
                // before.
                cmb.setSelectedNullItem();
                cmb.setEnabled(pnl == null);
            }
            if (pnl != null) {
                cmbProduct.setSelectedItem(pnl.getProduct());
                cmbSize.setSelectedItem(pnl.getSizeDefinition());
                cmbFinishing.setSelectedItem(pnl.getFinishingMethod());
            }
            // A new line defaults to amount 1, the smallest value validateFields accepts for it.
            txtAmount.setValue(pnl == null ? 1 : pnl.getDeliveredAmount());
        }

        @Override
        protected String validateFields() {
            // 0 is allowed for an existing line only: it deletes the line.
            if (txtAmount.getValue() < (getCurrentObject() == null ? 1 : 0)) {
                return res.getString("msgInvalidAmount");
            }
            // An existing line skips the remaining checks because its product, size and finishing
            // are disabled and cannot change.
            if (getCurrentObject() != null) {
                return null;
            }
            if (cmbProduct.getSelectedItem() == null || cmbSize.getSelectedItem() == null || cmbFinishing.getSelectedItem() == null) {
                return res.getString("msgProductLineIncomplete");
            }
            // One line per product, size and finishing: scans rely on it when they match a line.
            boolean exists = packingNote.getAllPackingNoteLines().stream().anyMatch(pnl -> pnl.getProduct().equals(cmbProduct.getSelectedItem())
                    && pnl.getSizeDefinition().equals(cmbSize.getSelectedItem()) && pnl.getFinishingMethod().equals(cmbFinishing.getSelectedItem()));
            return exists ? res.getString("msgProductLineExists") : null;
        }

        @Override
        protected Object saveObject(Object current) throws Exception {
            var mgr = ProxyAppServer.getInstance().getEnhancedCleanroomMgr();
            // validateFields has already kept the value at 1 or more for a new line and 0 or more
            // for an existing one.
            int amount = (int) txtAmount.getValue();
            List<PackingNoteLine> lines = packingNote.getAllPackingNoteLines();
            PackingNoteLine pnl = (PackingNoteLine) current;
            if (pnl == null) {
                pnl = new PackingNoteLine();
                pnl.setPackingNote(packingNote);
                pnl.setProduct((Product) cmbProduct.getSelectedItem());
                pnl.setSizeDefinition((SizeDefinition) cmbSize.getSelectedItem());
                pnl.setFinishingMethod((FinishingMethod) cmbFinishing.getSelectedItem());
                pnl.setDeliveredAmount(amount);
                // Same put-up type and packout transaction as a line created from a scan.
                pnl.setPutUpType(1);
                // The ID returned by the server is set on the line before it joins the note's list
                // and is returned as the table row.
                pnl.setID(mgr.createPackingNoteLine(pnl, cleanroomBatch.getCustomerID(), 2));
                lines.add(pnl);
                return pnl;
            }
            // The position is taken before the server call; -1 means the note's list does not hold
            // this line, and the list is then left as it is.
            int idx = lines.indexOf(pnl);
            if (amount > 0) {
                // A positive amount updates only the delivered amount column of this line's row,
                // while 0 deletes the line on the server.
                mgr.genericUpdateColumn(PackingNoteLine.class, "PACKINGNOTELINE", "DELIVEREDAMOUNT", "PACKINGNOTELINE_ID", pnl.getID(), amount);
            } else {
                mgr.genericDelete(pnl.getID(), PackingNoteLine.class);
            }
            // The amount is set even after a delete, so the line returned to the table carries 0.
            pnl.setDeliveredAmount(amount);
            // A line of amount 0 leaves the note here; the packing dialog removes its row when
            // this dialog closes.
            if (idx >= 0 && amount > 0) {
                lines.set(idx, pnl);
            } else if (idx >= 0) {
                lines.remove(idx);
            }
            return pnl;
        }
    }
}
