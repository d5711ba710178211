/*
 * A JTable that fills in missing column headers from the model and sorts rows with a
 * TableRowSorter. Columns typed as ABSRBBtnGroupModel subclasses are rendered by cached renderers
 * that show labels.
 */
package obvatia.swing;

import obvatia.util.ExceptionHandler;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.*;

/** Sortable table; a column whose class is an ABSRBBtnGroupModel shows the label at the cell's Integer value. */
public class JABSTable extends JTable {
	/**
	 * One renderer per group class, created on its first request.
	 */
	private final Map<Class<?>, TableCellRenderer> renderers = new HashMap<>();

	public JABSTable(TableModel model, TableColumnModel columns) {
		super(model, columns);
		for (int i = 0; i < columns.getColumnCount(); i++) {
			TableColumn c = columns.getColumn(i);
			// Columns made without a header value, such as new TableColumn(i, 90), get the model's
			// column name.
			if (c.getHeaderValue() == null) c.setHeaderValue(model.getColumnName(c.getModelIndex()));
		}
		setRowSorter(new TableRowSorter<>(model));
	}

	/** The model row of a view row; -1 stays -1. */
	public int convertViewRowToModelRow(int viewRow) {
		// Needed because sorting makes view rows and model rows differ; any index outside the view
		// gives -1.
		return viewRow < 0 || viewRow >= getRowCount() ? -1 : convertRowIndexToModel(viewRow);
	}

	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> cls) {
		if (cls == null || !ABSRBBtnGroupModel.class.isAssignableFrom(cls)) return super.getDefaultRenderer(cls);
		return renderers.computeIfAbsent(cls, c -> new DefaultTableCellRenderer() {
			private ABSRBBtnGroupModel group;

			@Override
			protected void setValue(Object value) {
				try {
					// The group is built once, through its no-argument constructor. If that fails,
					// the failure is logged and creation is tried again on the next cell.
					if (group == null) group = (ABSRBBtnGroupModel) c.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					ExceptionHandler.handleWithLogOnly(e, c.getName());
				}
				// Integer values become labels, and an index outside the labels gives null text.
				// Other values show as text, and null shows as empty.
				setText(group != null && value instanceof Integer i ? group.getLabel(i) : value == null ? "" : value.toString());
			}
		});
	}
}
