/*
 * Dialog around a presentation object made by the subclass. Its "somethingChanged" events and
 * showForm keep Save enabled only while something changed, the access level is 0 and the mode is
 * not 3. A successful save writes the current object back into the table model, replacing its row
 * or appending it, and then selects and scrolls to that row when a table panel is set. It then
 * runs actionAfterSave and hides the dialog. Closing the window is routed through actionClose,
 * which also tells the table panel.
 */
package obvatia.swing;

import obvatia.forms.MainFrame;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.*;
import java.awt.event.WindowEvent;

import javax.swing.*;

/** Shows a presentation object with Save and Close; a save puts the object into the table model and selects its row. */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC {
	private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("General_Res");
	protected JABSTablePanel tablePanel;
	private final IABSTableModel model;
	private final JABSPresentationObject po;
	/**
	 * res is declared above these buttons, so it is already set when their labels are read; field
	 * order matters.
	 */
	private final JABSButton btnSave = new JABSButton(res.getString("btnSave")), btnClose = new JABSButton(res.getString("btnClose"));
	private int mode;

	public JDataEntryDialog(int accessLevel, IABSTableModel model) {
		this(accessLevel, model, false);
	}

	public JDataEntryDialog(int accessLevel, IABSTableModel model, boolean modal) {
		super(MainFrame.getInstance(), modal);
		this.model = model;
		// Called from this constructor before subclass fields are initialized, so
		// createPresentationObject must not depend on them.
		po = createPresentationObject();
		po.setAccessLevel(accessLevel);
		po.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		po.addPropertyChangeListener("somethingChanged", e -> refreshSave());
		btnSave.setName("btnSave");
		btnClose.setName("btnClose");
		btnSave.addActionListener(e -> actionSave());
		btnClose.addActionListener(e -> actionClose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnSave);
		buttons.add(btnClose);
		add(po);
		add(buttons, BorderLayout.SOUTH);
		// The default close is switched off so that processWindowEvent alone decides what closing
		// does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// The window's close box thus takes the same path as the Close button, and the table panel
		// is notified either way.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) actionClose();
	}

	protected abstract JABSPresentationObject createPresentationObject();

	public void setTablePanel(JABSTablePanel p) { tablePanel = p; }

	public JABSPresentationObject getPresentationObject() { return po; }

	public void setTitleForm(String title) { setTitle(title); }

	public void setbtnSaveText(String text) { btnSave.setText(text); }

	public void showForm(int mode, Object currentObject) {
		this.mode = mode;
		po.setMode(mode);
		po.setCurrentObject(currentObject);
		refreshSave();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void refreshSave() {
		btnSave.setEnabled(po.isSomethingChanged() && po.getAccessLevel() == 0 && mode != 3);
	}

	public boolean actionSave() {
		if (!po.save()) return false;
		Object o = po.getCurrentObject();
		// indexOf matches by equals; -1 means the object is new and gets appended.
		int row = model.indexOf(o);
		if (row >= 0) model.replaceRow(row, o);
		else model.addRow(o);
		if (tablePanel != null) {
			JABSTable t = tablePanel.getTable();
			// An appended object is the last model row; the index is converted because the table
			// may be sorted or filtered, and -1 means the row is hidden, so nothing is selected.
			int view = t.convertRowIndexToView(row >= 0 ? row : model.getRowCount() - 1);
			if (view >= 0) {
				t.setRowSelectionInterval(view, view);
				t.scrollRectToVisible(t.getCellRect(view, 0, true));
			}
		}
		actionAfterSave();
		// Reached only when po.save succeeded; a failed save returns false above and leaves the
		// dialog open.
		actionClose();
		return true;
	}

	/** Runs after a successful save, before the dialog closes. */
	public void actionAfterSave() {
	}

	public void actionClose() {
		setVisible(false);
		if (tablePanel != null) tablePanel.dialogClosed();
	}

	public boolean actionDestroy() {
		dispose();
		return true;
	}
}
