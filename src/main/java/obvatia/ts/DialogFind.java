/*
 * Search dialog for touch screens; subclasses supply the table model, column model, footer panel
 * and query. populate runs the query for the given criteria and replaces the model's rows. Select
 * hands the chosen row object to every registered listener and hides the dialog, and Sort toggles
 * the sort direction of the searchViewIndex column. Errors from construction or the query go to
 * ExceptionHandler instead of propagating.
 */
package obvatia.ts;

import obvatia.forms.ABSSimpleDialog;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.*;

import java.awt.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.event.*;
import javax.swing.table.TableColumnModel;

/**
 * Touch-screen search dialog: the rows found for the footer's criteria, with Select, Sort and Close.
 */
@SuppressWarnings("serial")
public abstract class DialogFind extends ABSSimpleDialog implements ChangeListener {

    private transient ABSResourceBundle tsRes = ABSResourceBundle.getBundle("TSGeneral_Res");

    /** The view column that Sort orders by. */
    protected int searchViewIndex;

    protected JABSTable table;

    protected SortAction actionSort = new SortAction();

    /**
     * This initializer runs before subclass fields are set, so createTableModel must not rely on
     * them.
     */
    private IABSTableModel tableModel = createTableModel();

    private final List<Consumer<Object>> selectionListeners = new ArrayList<>();

    public DialogFind(Frame parent, int formID) {
        super(parent);
        table = new JABSTable(tableModel, createTableColumnModel());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(32);
        // One row of three equal-width buttons with 10 pixels between them.
        JPanel south = new JPanel(new BorderLayout()), buttons = new JPanel(new GridLayout(1, 3, 10, 0));
        addButton(buttons, "btnSelect", e -> actionSelectPerformed());
        addButton(buttons, "btnSort", actionSort);
        addButton(buttons, "btnClose", e -> actionClose());
        south.add(createAddFooterPanel());
        south.add(buttons, BorderLayout.SOUTH);
        try {
            // Runs after the buttons and footer exist but before the table and south panel are
            // added; a failure is handled and construction continues.
            jbInit();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        add(new JScrollPane(table));
        add(south, BorderLayout.SOUTH);
        setSize(800, 600);
        centerDialog();
    }

    private void addButton(JPanel panel, String key, ActionListener l) {
        JABSButton b = new JABSButton(tsRes.getString(key));
        b.setFont(TSSettings.BUTTON_BIG_FONT);
        b.addActionListener(l);
        panel.add(b);
    }

    protected abstract IABSTableModel createTableModel();

    protected abstract TableColumnModel createTableColumnModel();

    protected abstract JPanel createAddFooterPanel();

    protected abstract Collection<?> getDataArrayForSelection(SelectionCriteria sc) throws Exception;

    public void populate(SelectionCriteria sc) {
        try {
            // When the query throws, setDataArray is never reached and the previous rows stay.
            tableModel.setDataArray(getDataArrayForSelection(sc));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public void addSelectionListener(Consumer<Object> listener) {
        selectionListeners.add(listener);
    }

    /**
     * Hands the selected row object to the listeners and hides the dialog.
     */
    public void actionSelectPerformed() {
        // The view row is mapped to the model row because the table may be sorted; when the result
        // is out of range, getObjectAt gives null and nothing happens.
        Object selected = tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
        if (selected != null) {
            selectionListeners.forEach(l -> l.accept(selected));
            // Only hidden, not disposed; the caller decides when to dispose.
            setVisible(false);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }

    /** Orders the rows by the column searchViewIndex; each press turns the direction. */
    public class SortAction extends AbstractAction {
        /**
         * Starts false, so the first press sorts ascending.
         */
        private boolean asc;

        public void setAsc(boolean asc) {
            this.asc = asc;
            // searchViewIndex is a view index, so it is converted to the model column the sort key
            // needs; the table must have a RowSorter.
            table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(table.convertColumnIndexToModel(searchViewIndex),
                    asc ? SortOrder.ASCENDING : SortOrder.DESCENDING)));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            setAsc(!asc);
        }
    }
}
