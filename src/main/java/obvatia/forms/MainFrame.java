/*
 * Application window with one menu. Choosing an item builds a new screen from its factory and
 * swaps it into the frame. main creates the single instance on the Swing event thread after
 * setting the default font. item binds a bundle key to a screen factory. showScreen destroys the
 * previous table panel before replacing the content.
 */
package obvatia.forms;

import obvatia.forms.billing.RouteStatusControlTable;
import obvatia.forms.enhancedcleanroom.*;
import obvatia.forms.garment.MaintainStatusQuoTable;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTablePanel;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.search.DialogFindBatch;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.FlowLayout;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.function.Supplier;

import javax.swing.*;

/** The main window: a menu of the screens; the chosen screen fills the frame. */
public class MainFrame extends JFrame {
	/**
	 * Lazy singleton created on the first getInstance call. It is not synchronized; main reaches
	 * it on the event thread.
	 */
	private static MainFrame instance;
	private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MainFrame_Res");
	private JComponent screen;

	private MainFrame() {
		// The bundle's title pattern receives the business unit description as argument {0}. This
		// throws if ABSSettings returns no current business unit.
		setTitle(MessageFormat.format(res.getString("title"), ABSSettings.getCurrentBusinessUnit().getDescription()));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1100, 750);
		setLocationRelativeTo(null);
		// Touch-screen items go in a submenu that is added to the main menu after the other
		// screens.
		JMenu menu = new JMenu(res.getString("menuScreens")), touch = new JMenu(res.getString("menuTouchScreen"));
		item(menu, "menuRouteStatusControl", () -> new RouteStatusControlTable(this));
		item(menu, "menuCleanroomBatchStatusControl", () -> new CleanroomBatchEnhancedStatusControlTable(this));
		item(menu, "menuCreateCleanroomBatch", () -> new CreateCleanroomBatchTable(this));
		item(menu, "menuCleanroomBatchSteps", () -> new CleanroomBatchStepTable(this));
		item(menu, "menuCleanroomCustomerTypes", () -> new CleanroomCustomerTypeTable(this));
		item(menu, "menuExternalSterilizationLots", () -> new ExternalSterilizationLotStatusControlTable(this));
		item(menu, "menuMaintainStatusQuo", () -> new MaintainStatusQuoTable(this));
		touch.setName("menuTouchScreen");
		// Out-scan and receiving soil both build the batch screen, with the flag inverted.
		item(touch, "menuOutScan", () -> batchScreen(true));
		item(touch, "menuReceivingSoil", () -> batchScreen(false));
		menu.add(touch);
		menu.addSeparator();
		JMenuItem exit = menu.add(res.getString("menuExit"));
		exit.setName("menuExit");
		exit.addActionListener(e -> System.exit(0));
		setJMenuBar(new JMenuBar());
		getJMenuBar().add(menu);
	}

	public static MainFrame getInstance() {
		if (instance == null) instance = new MainFrame();
		return instance;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			ABSSettings.setDefaultFont();
			getInstance().setVisible(true);
		});
	}

	private void item(JMenu menu, String key, Supplier<JComponent> screenFactory) {
		// The menu text comes from the bundle by key, and the key also becomes the component name.
		JMenuItem item = menu.add(res.getString(key));
		item.setName(key);
		item.addActionListener(e -> {
			try {
				// Each selection builds a new screen. Any exception while building or showing it
				// goes to ExceptionHandler, and the current screen stays when the factory fails.
				showScreen(screenFactory.get());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
	}

	/** A touch-screen batch field; its find dialog searches today's batches. */
	private JComponent batchScreen(boolean outScan) {
		// Left-aligned with 20-pixel gaps both horizontally and vertically.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 20));
		// The dialog receives today's date from the system clock. With outScan true the first flag
		// is true and the second false, and the reverse for receiving soil.
		p.add(new EntityFileldTS(res.getString("lblBatch"),
				f -> new DialogFindBatch(this, new Date(System.currentTimeMillis()), outScan, !outScan, f)));
		return p;
	}

	/** Shows the screen in the frame, destroying a previous table screen. */
	public void showScreen(JComponent s) {
		// Only a JABSTablePanel gets actionDestroy; other screens, such as the batch panel, are
		// simply removed.
		if (screen instanceof JABSTablePanel p) p.actionDestroy();
		screen = s;
		getContentPane().removeAll();
		getContentPane().add(s);
		// revalidate lays out the new child and repaint draws it straight away.
		revalidate();
		repaint();
	}
}
