package obvatia.swing;

import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

/** The fields of one object in a data entry dialog; read-only in mode 3 or at an access level other than 0. */
public abstract class JABSPresentationObject extends ABSGridBagPanel {
	private Object currentObject;
	private int accessLevel, mode;
	private boolean somethingChanged;
	private final List<Component> locked = new ArrayList<>();

	/** Shows the object; null shows the defaults of a new one. */
	protected abstract void fillFields(Object o);

	/** The message for the first wrong field, or null. */
	protected abstract String validateFields();

	/** Builds or updates the object from the fields, saves it through its manager and returns the saved object. */
	protected abstract Object saveObject(Object current) throws Exception;

	public void setCurrentObject(Object o) {
		currentObject = o;
		fillFields(o);
		// Locking runs again because fillFields may have swapped or enabled components.
		applyReadOnly();
		// fillFields fires document edits through trackChanges that mark the object changed, so
		// the flag is reset here afterwards. A null (new) object stays changed so it can be saved
		// without any edit.
		setSomethingChanged(o == null);
	}

	public Object getCurrentObject() { return currentObject; }

	public boolean save() {
		// No save is tried while any field is wrong.
		String msg = validateFields();
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg, ABSResourceBundle.getBundle("General_Res").getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		try {
			// The current object is replaced only on success; after a failure the changed flag
			// stays set.
			currentObject = saveObject(currentObject);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		setSomethingChanged(false);
		return true;
	}

	public int getAccessLevel() { return accessLevel; }

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
		applyReadOnly();
	}

	public int getMode() { return mode; }

	public void setMode(int mode) {
		this.mode = mode;
		applyReadOnly();
	}

	public boolean isSomethingChanged() { return somethingChanged; }

	public void setSomethingChanged(boolean changed) {
		somethingChanged = changed;
		// With old value null the event fires on every call, even when the flag does not change.
		firePropertyChange("somethingChanged", null, changed);
	}

	/** Edits of these text fields, check boxes or combo boxes mark the object as changed. */
	protected void trackChanges(JComponent... components) {
		for (JComponent c : components) {
			if (c instanceof JTextComponent t) t.getDocument().addUndoableEditListener(e -> setSomethingChanged(true));
			else if (c instanceof ItemSelectable s) s.addItemListener(e -> setSomethingChanged(true));
		}
	}

	/** Called when a dialog opened from a table inside this object closes. */
	public void childDialogClosed() {
	}

	private void applyReadOnly() {
		// Only the components locked here are enabled again; anything disabled elsewhere stays
		// disabled.
		locked.forEach(c -> c.setEnabled(true));
		locked.clear();
		// Mode 3 (view) or any access level other than 0 makes the whole form read-only.
		if (mode == 3 || accessLevel != 0) lock(this);
	}

	private void lock(Container parent) {
		for (Component c : parent.getComponents()) {
			// Editable text fields, buttons and combo boxes that are still enabled get locked.
			// Components already disabled are left out, so unlocking never turns them on. Scroll
			// bars are never walked into.
			if ((c instanceof JTextComponent t ? t.isEditable() : c instanceof AbstractButton || c instanceof JComboBox) && c.isEnabled()) {
				c.setEnabled(false);
				locked.add(c);
			} else if (c instanceof Container ct && !(c instanceof JScrollBar)) {
				lock(ct);
			}
		}
	}
}
