/*
 * Row store for object-backed tables: a list of row objects with add, remove, replace and lookup.
 * Each change fires the matching AbstractTableModel event so that views and caching subclasses
 * stay in step.
 */
package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Table model whose rows are the objects themselves; subclasses map them to columns. */
@SuppressWarnings("serial")
public abstract class ABSPOTableModel extends AbstractTableModel implements IABSTableModel {
	private List<Object> data = new ArrayList<>();

	public int getRowCount() { return data.size(); }

	public Object getObjectAt(int row) {
		// Out-of-range indexes, such as -1 for no selection, give null instead of throwing.
		return row >= 0 && row < data.size() ? data.get(row) : null;
	}

	public List<Object> getDataArray() { return data; }

	public void setDataArray(Collection<?> c) {
		// The collection is copied, so later changes to the caller's collection are not seen; null
		// gives an empty table.
		data = c == null ? new ArrayList<>() : new ArrayList<>(c);
		fireTableDataChanged();
	}

	public void addRow(Object o) {
		data.add(o);
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void removeRow(int row) {
		data.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void replaceRow(int row, Object o) {
		data.set(row, o);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Returns the first row equal to o by equals, or -1 when there is none.
	 */
	public int indexOf(Object o) { return data.indexOf(o); }
}
