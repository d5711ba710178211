/*
 * Modeless table dialog for choosing one packing note. populate loads the notes and selects the
 * first row, and Select hides the dialog and hands the chosen note to the packing dialog. Each row
 * shows the note number, the status description, the total delivered amount over all its lines,
 * and the workstation it is in process at, or nothing when there is none.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one of several open packing notes of the same batch and container.
 */
@SuppressWarnings("serial")
public class CleanroomBatchEnhancedPackingNoteSelectionDialog extends JDialog {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
    private final CleanroomBatchEnhancedPackingDialog parentDialog;
    /**
     * Resource keys for the headers. The model takes its column count and names from this array,
     * so a new key also needs a case in getValueAt.
     */
    private final String[] columns = {"colPackingNoteNumber", "colStatus", "colCountOfItems", "colInProcessAt"};
    private final ABSPOTableModel model = new ABSPOTableModel() {
        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int col) {
            return res.getString(columns[col]);
        }

        public Object getValueAt(int row, int col) {
            PackingNote pn = (PackingNote) getObjectAt(row);
            switch (col) {
                case 0: return pn.getPackingNoteNumber();
                case 1: return pn.getStatus().getDescription();
                // The result is a sum of delivered amounts, not a count of lines: lines of 3 and 2
                // give 5.
                case 2: return pn.getAllPackingNoteLines().stream().mapToLong(PackingNoteLine::getDeliveredAmount).sum();
                default: return pn.getInProcessAtWorkStation() == null ? "" : pn.getInProcessAtWorkStation().getDescription();
            }
        }
    };
    private final JTable table = new JTable(model);

    // Modeless and owned by the packing dialog, so that the modal packing dialog does not block it.
    public CleanroomBatchEnhancedPackingNoteSelectionDialog(CleanroomBatchEnhancedPackingDialog parentDialog) {
        super(parentDialog, false);
        this.parentDialog = parentDialog;
        setTitle(res.getString("titleSelectPackingNote"));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JABSButton btnSelect = new JABSButton(res.getString("btnSelect"));
        btnSelect.addActionListener(e -> actionSelect());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(btnSelect, BorderLayout.SOUTH);
        setSize(500, 250);
        setLocationRelativeTo(parentDialog);
    }

    public void populate(List<PackingNote> packingNotes) {
        model.setDataArray(packingNotes);
        // Selecting row 0 lets a plain Select click pick the first note.
        table.getSelectionModel().setSelectionInterval(0, 0);
    }

    private void actionSelect() {
        // The note is handed over only when getObjectAt gives a non-null note; otherwise the
        // dialog stays open.
        PackingNote packingNote = (PackingNote) model.getObjectAt(table.getSelectedRow());
        if (packingNote != null) {
            // The dialog is hidden, not disposed, so the same instance stays available for another
            // populate.
            setVisible(false);
            parentDialog.setCurrentPackingNoteSelected(packingNote);
        }
    }
}
