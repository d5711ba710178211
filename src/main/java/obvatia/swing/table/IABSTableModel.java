package obvatia.swing.table;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

/** A table model whose rows are objects. */
public interface IABSTableModel extends TableModel {
	/** null when the row is out of range */
	Object getObjectAt(int row);
	List<Object> getDataArray();
	/**
	 * Replaces every row at once.
	 */
	void setDataArray(Collection<?> data);
	void addRow(Object o);
	void removeRow(int row);
	void replaceRow(int row, Object o);
	int indexOf(Object o);
}
