/*
 * Table model whose columns are declared through addColumn as label, class and visibility. Cell
 * values come from mapObjectToRow, computed once per row index and cached until any table-change
 * event clears the cache.
 */
package obvatia.swing.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;

/** Table model with declared columns; each row object is mapped once to its list of column values. */
@SuppressWarnings({"serial", "rawtypes"})
public abstract class ABSDefaultTableModel extends ABSPOTableModel {
	private final List<Object[]> columns = new ArrayList<>();
	private final Map<Integer, ArrayList> rows = new HashMap<>();

	public void addColumn(String name, String label, Class<?> cls, boolean visible, Object unused) {
		columns.add(new Object[] {label, cls, visible});
	}

	protected abstract ArrayList mapObjectToRow(Object obj);

	public boolean isColumnVisible(int col) { return (Boolean) columns.get(col)[2]; }

	public int getColumnCount() { return columns.size(); }

	public String getColumnName(int col) { return (String) columns.get(col)[0]; }

	public Class<?> getColumnClass(int col) { return (Class<?>) columns.get(col)[1]; }

	// The cache is keyed by model row index, so after an insert or delete it would hand out
	// another object's values without the clear below.
	public Object getValueAt(int row, int col) { return rows.computeIfAbsent(row, r -> mapObjectToRow(getObjectAt(r))).get(col); }

	@Override
	public void fireTableChanged(TableModelEvent e) {
		// Cleared before listeners are notified so that their repaint reads fresh rows.
		// AbstractTableModel's fireTableRows helpers all end here, so every add, remove or replace
		// clears it.
		rows.clear();
		super.fireTableChanged(e);
	}
}
