/*
 * Builds a screen around a JABSTable. The constructor reads the form's access level, asks the
 * subclass for its table model, column model, header and extra buttons, then lays out title,
 * header, toolbar and scrolled table. Subclasses supply data through getCollection and edit forms
 * through createDataEntryDialog. Toolbar buttons, double-clicks and the Delete key run through
 * open and actionDelete. One data entry dialog is kept at a time, and the header is disabled while
 * it is open. An embedding presentation object, if set, hears of deletions made without the
 * database and of closed dialogs.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.*;

import java.awt.*;
import java.awt.event.*;
import java.util.*;

import javax.swing.*;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A screen: optional header, toolbar and table of objects. Dialog modes: 1 add, 2 modify, 3 view. */
public abstract class JABSTablePanel extends JPanel {
	/**
	 * General bundle for the button texts, the delete question and its title.
	 */
	private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("General_Res");
	protected IABSTableModel tableModel;
	protected JABSTable table;
	protected JABSButton btnAdd, btnModify, btnDelete, btnRefresh, btnView, btnChooseSelection;
	protected JPanel headerPanel;
	protected JABSTablePanel myInstance = this;
	protected transient Logger logger = LoggerFactory.getLogger(getClass());
	private final JABSFaddingLabel lblTitle = new JABSFaddingLabel(), lblInner = new JABSFaddingLabel();
	private int accessLevel;
	/**
	 * True deletes through deleteRecord; false only drops the row and marks the parent
	 * presentation object as changed.
	 */
	private boolean delFromDatabase = true;
	private JABSPresentationObject parentPO;
	/**
	 * Kept so that actionRefresh repeats the last query.
	 */
	private transient SelectionCriteria lastCriteria;
	/**
	 * The dialog from the last prepareDialog call; it is destroyed when a different one replaces
	 * it or when the panel is destroyed.
	 */
	private transient DataEntryFormIC dialog;
	/**
	 * Kept as a field so the listener can test whether it is still attached to btnDelete.
	 */
	private transient ActionListener defaultDelete;

	public JABSTablePanel(boolean standalone, int formID) {
		// Defaults: single selection, a refresh button, no view button, and a delete button.
		this(standalone, formID, false, true, false, true);
	}

	public JABSTablePanel(boolean standalone, int formID, boolean multipleSelection, boolean withRefresh, boolean withView) {
		// This form has no delete button.
		this(standalone, formID, multipleSelection, withRefresh, withView, false);
	}

	public JABSTablePanel(boolean standalone, int formID, boolean multipleSelection, boolean withRefresh, boolean withView,
			boolean withDelete) {
		super(new BorderLayout());
		// If the lookup fails, the error is reported and the level stays 0, which leaves the edit
		// buttons enabled.
		try {
			int level = ProxyAppServer.getInstance().getApplicationAccessMgr().getFormAccessLevel(formID);
			// some screens refuse any level but 0
			if (level != 0) setAccessLevel(level);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// These abstract methods run inside this constructor, before a subclass's own fields are
		// initialized. tableModel is set first so that the column model can read it.
		tableModel = initTableModel();
		table = new JABSTable(tableModel, initTableColumnModel());
		table.setSelectionMode(multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Opens in modify mode (2) only when the subclass allows it and the access level
				// is 0; otherwise it opens in view mode (3).
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) open(allowModifyOnDoubleClick() && canEnable() ? 2 : 3);
			}
		});
		// Called before layout, so a headerPanel it sets is placed under the title.
		createHeaderPanel();
		ArrayList<Object> items = new ArrayList<>();
		// Buttons join the toolbar in the order they are created.
		btnAdd = button(items, "Add", e -> addAction());
		btnModify = button(items, "Modify", e -> open(2));
		if (withView) btnView = button(items, "View", e -> open(3));
		if (withDelete) {
			// once a subclass has replaced this listener, the Delete key clicks the button
			defaultDelete = e -> {
				if (Arrays.asList(btnDelete.getActionListeners()).contains(defaultDelete)) actionDelete();
				else btnDelete.doClick();
			};
			btnDelete = button(items, "Delete", defaultDelete);
			// Bound for the whole focused window, so Delete acts even when focus is outside the
			// table.
			btnDelete.registerKeyboardAction(defaultDelete, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		if (withRefresh) btnRefresh = button(items, "Refresh", e -> actionRefresh());
		// Subclass buttons follow the standard ones.
		items.addAll(getButtonsToolBarLoad());
		items.addAll(getButtonsToolBarSpecial());
		// Runs after the buttons exist; the earlier setAccessLevel call found them null and
		// skipped them.
		enableEditButtons();
		JPanel north = new JPanel(new BorderLayout()), bar = new JPanel(new BorderLayout());
		north.add(lblTitle, BorderLayout.NORTH);
		if (headerPanel != null) north.add(headerPanel);
		bar.add(new JABSScrollableToolBar(items));
		bar.add(lblInner, BorderLayout.SOUTH);
		north.add(bar, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(table));
		// The title key is "form" plus the ID, so form 121 reads form121.
		setTitle(ABSResourceBundle.getBundle("Forms_Res").getString("form" + formID));
	}

	private JABSButton button(ArrayList<Object> items, String key, ActionListener l) {
		// Name, text and icon share the key: for Add, the name is btnAdd, the bundle key is btnAdd
		// and the icon is /obvatia/icons/Add.gif.
		JABSButton b = new JABSButton(true);
		b.setName("btn" + key);
		b.setText(res.getString("btn" + key));
		b.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/" + key + ".gif"));
		b.addActionListener(l);
		items.add(b);
		return b;
	}

	public abstract Collection<?> getCollection(SelectionCriteria sc) throws Exception;

	public abstract void deleteRecord(long id) throws Exception;

	protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

	protected abstract IABSTableModel initTableModel();

	protected abstract TableColumnModel initTableColumnModel();

	/** Sets headerPanel; runs inside the constructor. */
	protected void createHeaderPanel() {
	}

	public ArrayList<JABSButton> getButtonsToolBarLoad() { return new ArrayList<>(); }

	protected ArrayList<Object> getButtonsToolBarSpecial() { return new ArrayList<>(); }

	protected void addAction() { open(1); }

	private void open(int mode) {
		try {
			// Mode 1 opens an empty form; other modes need a selected row. Errors are reported
			// rather than thrown.
			if (mode == 1) openDialog(1);
			else openDialogFromExistingRow(mode);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	protected void openDialog(int mode) throws Exception {
		prepareDialog().showForm(mode, null);
	}

	protected void openDialogFromExistingRow(int mode) throws Exception {
		// The selected view row is mapped to its model row before the lookup; the form opens only
		// when an object comes back.
		Object o = tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
		if (o != null) prepareDialog().showForm(mode, o);
	}

	private DataEntryFormIC prepareDialog() throws Exception {
		// A subclass may return the same dialog every time; only a different one causes the old
		// one to be destroyed.
		DataEntryFormIC d = createDataEntryDialog();
		if (dialog != null && dialog != d) dialog.actionDestroy();
		dialog = d;
		d.setTablePanel(this);
		// Disables the header for as long as the dialog is open.
		dialogOpened();
		return d;
	}

	private void actionDelete() {
		int row = table.convertViewRowToModelRow(table.getSelectedRow());
		Object o = tableModel.getObjectAt(row);
		// Stops when no object is selected, when the button is disabled, or unless the user
		// answers Yes; getDeleteErrorMessage gives the question's title.
		if (o == null || !btnDelete.isEnabled() || JOptionPane.showConfirmDialog(this, res.getString("msgDeleteConfirm"),
				getDeleteErrorMessage(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		try {
			// Rows must be PersistentObjects when deleting from the database. The row is removed
			// only after deleteRecord returns, so a failure leaves it shown.
			if (delFromDatabase) deleteRecord(((PersistentObject) o).getID());
			else if (parentPO != null) parentPO.setSomethingChanged(true);
			tableModel.removeRow(row);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	protected boolean allowModifyOnDoubleClick() { return true; }

	/**
	 * Edit actions are enabled only at access level 0.
	 */
	protected boolean canEnable() { return accessLevel == 0; }

	public boolean actionDestroy() {
		if (dialog != null) dialog.actionDestroy();
		return true;
	}

	public void dialogOpened() { setEnabledDeep(headerPanel, false); }

	public void dialogClosed() {
		// Re-enables the header, lets the embedding object react, and puts focus back on the
		// table.
		setEnabledDeep(headerPanel, true);
		if (parentPO != null) parentPO.childDialogClosed();
		table.requestFocusInWindow();
	}

	private static void setEnabledDeep(Container c, boolean enabled) {
		for (Component child : c == null ? new Component[0] : c.getComponents()) {
			// Labels and panels keep their state, but their children are still visited; a null
			// container does nothing.
			if (!(child instanceof JLabel || child instanceof JPanel)) child.setEnabled(enabled);
			if (child instanceof Container ct) setEnabledDeep(ct, enabled);
		}
	}

	public void populate() { populate(null); }

	public void populate(SelectionCriteria sc) {
		// Stored even when loading fails, so a refresh retries the same criteria.
		lastCriteria = sc;
		try {
			tableModel.setDataArray(getCollection(sc));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public void actionRefresh() { populate(lastCriteria); }

	public JABSTable getTable() { return table; }

	public IABSTableModel getTableModel() { return tableModel; }

	public int getAccessLevel() { return accessLevel; }

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
		enableEditButtons();
	}

	private void enableEditButtons() {
		for (JABSButton b : new JABSButton[] {btnAdd, btnModify, btnDelete}) {
			// The null check covers buttons that were never created, such as delete when
			// withDelete is false, and calls made before the buttons exist.
			if (b != null) b.setEnabled(canEnable());
		}
	}

	/** The mode of the presentation object embedding this table. */
	public int getMode() { return parentPO != null ? parentPO.getMode() : 0; }

	public void setTitle(String title) { lblTitle.setText(title); }

	public String getTitle() { return lblTitle.getText(); }

	public void setInnerFaddingLabelText(String text) { lblInner.setText(text); }

	public void setDelFromDatabase(boolean delFromDatabase) { this.delFromDatabase = delFromDatabase; }

	public void setParentPresentationObject(JABSPresentationObject po) { parentPO = po; }

	public JABSPresentationObject getParentPresentationObject() { return parentPO; }

	/**
	 * Always the main frame, whatever window holds the panel.
	 */
	public Frame getParentFrame() { return MainFrame.getInstance(); }

	public String getDeleteErrorMessage() { return res.getString("titleDelete"); }
}
