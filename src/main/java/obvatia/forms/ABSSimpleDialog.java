package obvatia.forms;

import obvatia.swing.JABSScrollableToolBar;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/** Modal dialog with an optional toolbar on top; closing the window goes through actionClose(). */
public class ABSSimpleDialog extends JDialog {
	private final JABSScrollableToolBar toolBar;

	public ABSSimpleDialog(Frame owner) {
		super(owner, true);
		// The default close does nothing, so processWindowEvent can route closing through
		// actionClose, which may refuse.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Runs before subclass fields are initialized, so overrides must not rely on them.
		toolBar = buildToolBar();
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Listeners are dispatched first, then the close check runs.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) actionClose();
	}

	/** The toolbar, or null; called in the constructor. */
	protected JABSScrollableToolBar buildToolBar() { return null; }

	/**
	 * Must be called to place the toolbar; the constructor only builds it.
	 */
	public void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		if (toolBar != null) getContentPane().add(toolBar, BorderLayout.NORTH);
	}

	public boolean actionClose() {
		// A false result from actionsBeforeClosing keeps the dialog open and undisposed.
		if (!actionsBeforeClosing()) return false;
		dispose();
		return true;
	}

	public boolean actionsBeforeClosing() { return true; }

	/** Also names the print configuration of forms that print. */
	public String getDialogName() { return getClass().getSimpleName(); }

	public void setTitleDialog(String title) { setTitle(title); }

	public void centerDialog() { setLocationRelativeTo(getOwner()); }
}
