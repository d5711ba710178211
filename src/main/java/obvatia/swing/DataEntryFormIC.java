package obvatia.swing;

/** A data entry form opened from a JABSTablePanel. Modes: 1 add, 2 modify, 3 view. */
public interface DataEntryFormIC {
	void setTablePanel(JABSTablePanel p);
	/**
	 * Mode 1 passes null as the object; modes 2 and 3 pass the selected row's object.
	 */
	void showForm(int mode, Object currentObject);
	JABSPresentationObject getPresentationObject();
	boolean actionDestroy();
}
