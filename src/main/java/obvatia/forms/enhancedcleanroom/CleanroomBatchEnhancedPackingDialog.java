/*
 * Drives the packing of one enhanced cleanroom batch into containers: the user may pick an
 * external sterilization lot, scans a container, then scans items, and each item is recorded as a
 * packing note line on the server. Scanning a container checks that it exists, is active and is
 * not tied to other batches, then opens, reuses or lets the user choose an in-progress packing
 * note for that batch and container. Item scans from the scan panel call back into
 * updateObjectsAfterItemIsScanned and checkItemAlreadyScannedInAndRejectScan. These keep the
 * current packing note, its lines, the products table and the item counter in step. Starting a new
 * container or closing splits sales merchandise into its own note, prints the notes on background
 * threads and releases their workstation locks. The fields container and currentPackingNote are
 * the shared state: a container scan must set them before any item scan can act.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.ABSClientUtils;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.UniqueItem;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSimpleDialog;
import obvatia.forms.MainFrame;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSContainerOrderFocusTraversalPolicy;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSScrollableToolBar;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog for packing an enhanced cleanroom batch into containers.
 *
 */
public class CleanroomBatchEnhancedPackingDialog extends ABSSimpleDialog
{
	/**
	 * Loaded again in buildToolBar; field initializers run only after the superclass constructor
	 * returns, so a toolbar built before then would otherwise find this null.
	 */
	transient private ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
	private JABSButton btnNewContainer;
	private JABSButton btnNewBatch;
	private JLabel lblBatchNumber;
	private JLabel lblCustomer;
	private JLabel lblDeliveryDate;
	private JLabel lblRoute;
	private JABSRedisplayField txtBatchNumber;
	private JABSRedisplayDate txtDeliveryDate;
	private JABSRedisplayField txtCustomer;
	private JABSRedisplayField txtRoute;
	private JLabel lblSterilizationLot;
	private JLabel lblSterilizationLotDate;
	private JLabel lblSterilizationLotDay;
	private JLabel lblContainer;
	private JLabel lblCountOfItems;
	private SterilizationLotComboBox cmbSterilizationLot;
	private JABSRedisplayDate txtSterilizationLotDate;
	private JABSRedisplayField txtSterilizationLotDay;
	private JIDCodeFieldNew txtContainerField;
	private JABSNumberTextField txtCountOfItems;
	private CleanroomBatchEnhancedScanPanel scanPanel;
	private CleanroomBatchEnhancedPackingProductsTable productsTable;
	private DTOEnhancedCleanroomBatch dtoCleanroomBatch;
	/**
	 * Container from the last accepted scan; later packing note creation, splitting and the
	 * confirmation messages all read it.
	 */
	private Container container;
	/**
	 * Null while no container is being packed; actionsBeforeClosing and
	 * startNewContainerAndClearFields rely on that to tell whether anything is open.
	 */
	private PackingNote currentPackingNote;
	/**
	 * Filled once from the server in setValuesForFields; if that call fails it stays false and the
	 * sterilization lot combo box is left disabled.
	 */
	private boolean isCustomerSetForSterilization;
	/**
	 * Kept only while a multi-note choice is open; disposed and set to null before each new
	 * container scan so an old list cannot be applied to a newer scan.
	 */
	private CleanroomBatchEnhancedPackingNoteSelectionDialog packingNoteSelectionDialog;

	/**
	 * Constructor using the default owner Frame.
	 */
	public CleanroomBatchEnhancedPackingDialog(DTOEnhancedCleanroomBatch dtoCleanroomBatch)
	{
		this(MainFrame.getInstance(), dtoCleanroomBatch);
	}

	/**
	 * Constructor using the given owner Frame.
	 */
	public CleanroomBatchEnhancedPackingDialog(Frame frame, DTOEnhancedCleanroomBatch dtoCleanroomBatch)
	{
		// Components must exist before jbInit lays them out, and setValuesForFields needs both
		// done, so the order here is fixed.
		super(frame);
		this.dtoCleanroomBatch = dtoCleanroomBatch;
		initialize(frame);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		// Fills the batch header and applies the sterilization lot rules, which decide whether the
		// container field starts enabled.
		setValuesForFields();
		pack();
		setTitleDialog(res.getString("titleCleanroomBatchPacking"));
		centerDialog();
		setFocusTraversalPolicy(new ABSContainerOrderFocusTraversalPolicy());
		// Shown only after layout, sizing and focus policy are in place.
		setVisible(true);
	}

	@Override
	public void jbInit() throws Exception
	{
		// Rows start at 1, and each row++ sits on the last component of a grid row, so the next
		// component starts the next row.
		super.jbInit();
		int row = 1;

		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
		JABSFaddingLabel titleBatch = new JABSFaddingLabel();
		titleBatch.setText(res.getString("titleBatch"));
		// Section titles span 11 columns so they stretch across the label, field and spacer
		// columns below them.
		gridBagPanel.addFilledComponent(titleBatch, row++, 1, 11, 1, GridBagConstraints.HORIZONTAL);

		gridBagPanel.addComponent(lblBatchNumber, row, 1, 1, 1);
		gridBagPanel.addComponent(txtBatchNumber, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);
		gridBagPanel.addComponent(lblCustomer, row, 5, 1, 1);
		gridBagPanel.addComponent(txtCustomer, row++, 6, 4, 1);
		gridBagPanel.addComponent(lblDeliveryDate, row, 1, 1, 1);
		gridBagPanel.addComponent(txtDeliveryDate, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);
		gridBagPanel.addComponent(lblRoute, row, 5, 1, 1);
		gridBagPanel.addComponent(txtRoute, row++, 6, 2, 1);

		JABSFaddingLabel titlePacking = new JABSFaddingLabel();
		titlePacking.setText(res.getString("titlePacking"));
		gridBagPanel.addFilledComponent(titlePacking, row++, 1, 11, 1, GridBagConstraints.HORIZONTAL);

		gridBagPanel.addComponent(lblSterilizationLot, row, 1, 1, 1);
		gridBagPanel.addComponent(cmbSterilizationLot, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);
		gridBagPanel.addComponent(lblSterilizationLotDate, row, 5, 1, 1);
		gridBagPanel.addComponent(txtSterilizationLotDate, row, 6, 2, 1);
		gridBagPanel.addComponent(lblCountOfItems, row, 8, 1, 2);
		gridBagPanel.addComponent(txtCountOfItems, row, 9, 2, 2);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.TINY_FIELD), row++, 11);

		gridBagPanel.addComponent(lblContainer, row, 1, 1, 1);
		gridBagPanel.addComponent(txtContainerField, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);
		gridBagPanel.addComponent(lblSterilizationLotDay, row, 5, 1, 1);
		gridBagPanel.addComponent(txtSterilizationLotDay, row++, 6, 2, 1);

		JABSFaddingLabel titleScanning = new JABSFaddingLabel();
		titleScanning.setText(res.getString("titleScanning"));
		gridBagPanel.addFilledComponent(titleScanning, row++, 1, 11, 1, GridBagConstraints.HORIZONTAL);

		// The scan panel spans 17 columns so it covers every column used by the rows above it.
		gridBagPanel.addComponent(scanPanel, row, 1, 17, 1);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(gridBagPanel, BorderLayout.NORTH);
		// The products table takes the center area, so it gets any space the form rows above it
		// leave over.
		mainPanel.add(productsTable, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Method for dialog's components initializations
	 * 
	 * @param ownerFrame
	 *            the owner frame
	 */
	private void initialize(Frame ownerFrame)
	{
		lblBatchNumber = new JLabel(res.getString("lblBatchNumber"));
		txtBatchNumber = new JABSRedisplayField();
		txtBatchNumber.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtBatchNumber.setName("lblBatchNumber");
		lblBatchNumber.setLabelFor(txtBatchNumber);
		
		lblCustomer = new JLabel(res.getString("lblCustomer"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtCustomer.setName("txtCustomer");
		lblCustomer.setLabelFor(txtCustomer);

		lblDeliveryDate = new JLabel(res.getString("lblDeliveryDate"));
		txtDeliveryDate = new JABSRedisplayDate(4);
		txtDeliveryDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtDeliveryDate.setName("txtDeliveryDate");
		lblDeliveryDate.setLabelFor(txtDeliveryDate);

			
		lblRoute = new JLabel(res.getString("lblRoute"));
		txtRoute = new JABSRedisplayField();
		txtRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtRoute.setName("txtRoute");
		lblRoute.setLabelFor(txtRoute);

		initializePackingSection();
		
		try
		{
			scanPanel = new CleanroomBatchEnhancedScanPanel(ownerFrame);
			scanPanel.setParentDialog(this);
			// Item scanning stays off until a packing note is open; setFieldsState(true) turns it
			// on.
			scanPanel.getIdCodeField().setEnabled(false);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}	
			
		// Uses the inner subclass so every repopulation or edit recomputes the item counter from
		// the table rows.
		productsTable = new MyCleanroomBatchEnhancedPackingProductsTable();
		productsTable.setEnabledAddButton(false);
	}

	private void initializePackingSection()
	{	
		lblSterilizationLot = new JLabel(res.getString("lblSterilizationLot"));
		cmbSterilizationLot = SterilizationLotComboBox.createComboBox();
		cmbSterilizationLot.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblSterilizationLot.setLabelFor(cmbSterilizationLot);
		// Fires for both deselect and select events; refreshSterilizationLotFields ignores the
		// case where nothing is selected.
		cmbSterilizationLot.addItemListener(ev -> refreshSterilizationLotFields());

		lblSterilizationLotDate = new JLabel(res.getString("lblSterilizationLotDate"));
		txtSterilizationLotDate = new JABSRedisplayDate(4);
		txtSterilizationLotDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblSterilizationLotDate.setLabelFor(txtSterilizationLotDate);

		lblSterilizationLotDay = new JLabel(res.getString("lblSterilizationLotDay"));
		txtSterilizationLotDay = new JABSRedisplayField();
		txtSterilizationLotDay.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblSterilizationLotDay.setLabelFor(txtSterilizationLotDay);

		lblContainer = new JLabel(res.getString("lblContainer"));
		txtContainerField = new JIDCodeFieldNew();
		// Turning off focus traversal keys lets Tab reach the field as an ordinary key event
		// instead of moving focus away.
		txtContainerField.setFocusTraversalKeysEnabled(false);
		txtContainerField.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtContainerField.setFont(lblContainer.getFont());
		txtContainerField.setShouldValidateOnlyContainers();
		try
		{
			// 3: container type ID representation
			txtContainerField.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgrHelper()
					.getAllUniqueIdConfigurations(-1L, 3),
					true);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		// Every scan read by the container field, good or failed, ends up in
		// scanContainerPerformed.
		txtContainerField.setScanConsumer(this::scanContainerPerformed);
		lblContainer.setLabelFor(txtContainerField);

		lblCountOfItems = new JLabel(res.getString("lblCountItemsInContainer"));
		txtCountOfItems = new JABSNumberTextField();
		txtCountOfItems.setPreferredSize(new Dimension(50, 35));
		txtCountOfItems.setBackground(Color.WHITE);
		txtCountOfItems.setFont(ABSScanSettings.MESSAGE_FONT);
		txtCountOfItems.setHorizontalAlignment(SwingConstants.CENTER);
		// Display-only counter starting at zero; it is raised and lowered by one per scan and
		// recomputed from the table on repopulation.
		txtCountOfItems.setValue(0L);
		txtCountOfItems.setEnabled(false);
		lblCountOfItems.setLabelFor(txtCountOfItems);
	}

	@Override
	protected JABSScrollableToolBar buildToolBar()
	{
		res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");

		// btn new container
		btnNewContainer = new JABSButton(true);

		btnNewContainer.setText(res.getString("btnNewContainer"));
		btnNewContainer.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif"));
		btnNewContainer.setToolTipText(res.getString("btnNewContainer"));

		btnNewContainer.addActionListener(e -> actionNewContainer());

		// Both toolbar buttons start disabled and are switched on together by setFieldsState(true)
		// once a packing note is open.
		btnNewContainer.setEnabled(false);

		// btn new batch
		btnNewBatch = new JABSButton(true);

		btnNewBatch.setText(res.getString("btnNewBatch"));
		btnNewBatch.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/assemblepack.gif"));
		btnNewBatch.setToolTipText(res.getString("btnNewBatch"));

		// Starting a new batch closes this dialog through actionClose, which runs the same close
		// sequence as the window's close button.
		btnNewBatch.addActionListener(e -> actionClose());

		btnNewBatch.setEnabled(false);

		ArrayList<JABSButton> listToolBar = new ArrayList<>();
		listToolBar.add(btnNewContainer);
		listToolBar.add(btnNewBatch);

		// return the new toolbar
		return (new JABSScrollableToolBar(listToolBar));
	}

	/**
	 * Called when the container from the packing section was scanned
	 * 
	 * @param event
	 *            the scan event
	 */
	private void scanContainerPerformed(ScanEvent event)
	{
		// A selection dialog left over from an earlier container would refer to the wrong
		// container, so it is dropped first.
		closeSelectPackingNoteDialog();

		if (event.isScanOk())
		{
			try
			{
				// A lookup failure clears the container and ends the scan after reporting, so
				// later steps never see a half-read container.
				container = (Container) ProxyAppServer.getInstance().getDeliveryMgr().getContainer(txtContainerField.getText());
			}
			catch (Exception e)
			{
				container = null;
				ExceptionHandler.handleWithDialog(e, res.getString("msgFailedContainer"));
				return;
			}

			// check if the container is null
			if (container == null)
			{
				JOptionPane.showMessageDialog(this, res.getString("msgContainerNotExist"));
				return;
			}
			else if (// check date active
					ABSDateUtils.compareSQLDates(container.getDateActive(), new Date(System.currentTimeMillis())) > 0
					|| ABSDateUtils.compareSQLDates(container.getDateInactive(),
							new Date(System.currentTimeMillis())) <= 0)
			{
				// Reached when the container's active date is after today or its inactive date is
				// today or earlier; for example, an inactive date equal to today gives a
				// comparison of 0 and the container is refused.
				JOptionPane.showMessageDialog(this, res.getString("msgContainerNotActive"));
				container = null;
				return;
			}
			else if (!container.getContainerType().isActive()) // check type active
			{
				JOptionPane.showMessageDialog(this, res.getString("msgContainerTypeActive"));
				container = null;
				return;
			}
			else if (//check if this container is assigned to other batches
					isContainerLinkedToOtherBatches())
			{
				// The linked-batches check has already shown its own messages and, on acceptance,
				// created the packing note; the container field keeps the scanned container in
				// either case.
				return;
			}
			else
			{
				List<PackingNote> packingNotes;
				try
				{
					// Looks up notes still in progress for this exact container and batch pair to
					// decide between continuing, choosing or starting fresh.
					packingNotes = ProxyAppServer.getInstance().getEnhancedCleanroomMgr()
							.getPackingNotesInProgressForSameBatchAndContainer(container.getID(),
									dtoCleanroomBatch.getID());
					// No note in progress means a new one is created: none gives a new note,
					// exactly one is shown directly, and two or more open a selection list.
					if (packingNotes == null || packingNotes.size() == 0)
					{
						createNewPackingNoteAndRelatedObjects();
					}
					else if (packingNotes.size() == 1)
					{
						displayForPackingNote(packingNotes.get(0));
					}
					else if (packingNotes.size() > 1)
					{
						// Nothing becomes current here; setCurrentPackingNoteSelected is the
						// public entry that makes a chosen note current and displays it.
						openSelectPackingNoteDialog(packingNotes);
					}
				}
				catch (ServerArchipelException e)
				{
					ExceptionHandler.handle(e);
				}
			}
		}
		else
		{
			// A failed read shows the scanner's own message and empties the field so the next scan
			// starts clean.
			JOptionPane.showMessageDialog(this, event.getErrorMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			txtContainerField.setText("");
		}
	}
	
	
	/**
	 * Displays the given packing note and its lines, or starts a new packing note if none is given
	 * @param packingNote
	 */
	public void displayForPackingNote(PackingNote packingNote)
	{
		// A null note is treated as a request to start a new packing note for the scanned
		// container.
		if (packingNote != null)
		{
			//Verify if this Packing Note is in process at another Workstation
			if (packingNote.getInProcessAtWorkStation() != null &&
					packingNote.getInProcessAtWorkStation().getID() != ABSSettings.getWorkstationSettings().getID())
			{
				// The other workstation's note never stays current here, also when the selection
				// dialog made it current: answering No or closing the prompt leaves no note current.
				// Answering Yes does not take over the other workstation's note: a fresh packing
				// note is created for the same container, and that one is locked and shown instead.
				currentPackingNote = null;
				if (JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgPNInProcessAtWorkstation"),
						packingNote.getInProcessAtWorkStation().getDescription(), packingNote.getInProcessStartTimestamp()), 
						res.getString("msgConfirmation"), 
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return;	
				}
				//Start a new PN if current user wants to continue
				createNewPackingNoteAndRelatedObjects();
				//assign the new PN as current packing note
				packingNote = currentPackingNote;
				// The new note is null when its creation failed, because currentPackingNote was
				// cleared above and is assigned only on success.
				if (packingNote == null)
				{
					return;
				}
			}
			// The lock is taken before the lines are loaded, so the note is marked as in process
			// here while it is on screen.
			lockPNInProcessAtCurrentWorkstation(packingNote);
			SelectionCriteria sc = new SelectionCriteria();
			// The table is filled only with lines whose packingnote_id matches this note; the
			// repopulation also recomputes the item counter.
			sc.addCondition("packingnote_id", 1, packingNote.getID(), 9);
			productsTable.populate(sc);
			// Must be set before setCleanroomBatchInfo so the table is tied to the note just
			// loaded.
			currentPackingNote = packingNote;
			productsTable.setCleanroomBatchInfo(dtoCleanroomBatch, currentPackingNote);
			// Status code "30" is treated as read-only: the note is unlocked again, the table is put
			// into access level 1, all fields are reset for a new container, and scanning stays
			// disabled.
			if ("30".equals(packingNote.getStatus().getCode())) {
				unlockPNInProcessAtCurrentWorkstation(packingNote);
				JOptionPane.showMessageDialog(this,
						res.getString("msgCannotModifyContainer"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
				setFieldsState(false);
				startNewContainerAndClearFields();
				productsTable.setAccessLevel(1);
			}
			else {
				// For any other status the note is editable: buttons and item scanning on,
				// container and lot fields locked, table at access level 0.
				setFieldsState(true);
				productsTable.setAccessLevel(0);
			}
		}
		else
		{
			createNewPackingNoteAndRelatedObjects();
		}
	}
	
	/**
	 * Returns false only when no other batch is linked to the container. Another customer's batch
	 * blocks the scan with an error naming that customer and all of their linked batch numbers. If
	 * every linked batch belongs to the same customer, the user may accept and a new packing note
	 * is created, or decline or close the prompt and the container field is cleared.
	 */
	private boolean isContainerLinkedToOtherBatches()
	{
		List<DTOEnhancedCleanroomBatch> otherBatchesLinkedToContainer = new ArrayList<DTOEnhancedCleanroomBatch>();
		try
		{
			// A server failure is only logged and leaves the list empty, so the scan then carries
			// on as if the container were free.
			otherBatchesLinkedToContainer = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().
					isContainerLinkedToOtherBatches(dtoCleanroomBatch, container.getID());
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
		// False lets scanContainerPerformed go on to look up packing notes; every true result has
		// already informed the user.
		if (otherBatchesLinkedToContainer.isEmpty())
		{
			return false;
		}
		else 
		{
			// Check if there are linked batches for other customers
			boolean isBatchLinkedToAnotherCustomer = otherBatchesLinkedToContainer.stream()
					.anyMatch(batch -> batch.getCustomerID() != dtoCleanroomBatch.getCustomerID()) ;
			
			// A single batch from a different customer is enough to refuse the container; for
			// example, batches 101 of this customer and 205 of another still block it.
			if (isBatchLinkedToAnotherCustomer)
			{
				// get the batch for the first other customer
				Optional<DTOEnhancedCleanroomBatch> batchLinked = otherBatchesLinkedToContainer.stream()
						.filter(batch -> batch.getCustomerID() != dtoCleanroomBatch.getCustomerID()).findFirst();
				DTOEnhancedCleanroomBatch batchForOtherCustomer = null;
				if (batchLinked.isPresent())
				{
					batchForOtherCustomer = batchLinked.get();
				}
				else
				{
					return true;
				}
				// Lists only the batch numbers of customers other than this batch's own, joined
				// with ", " for the message.
				String batchList = otherBatchesLinkedToContainer.stream().filter(batch -> batch.getCustomerID() != dtoCleanroomBatch.getCustomerID()).map(batch -> String.valueOf(batch.getBatchNumber()))
						.collect(Collectors.joining(", "));
				
				JOptionPane.showMessageDialog(this, MessageFormat.format(
							res.getString("msgContainerInUseByOtherCustomer"),
							batchForOtherCustomer.getCustomerName(), 
							String.valueOf(batchForOtherCustomer.getCustomerNumber()),
							batchList), res.getString("msgError"),
							JOptionPane.ERROR_MESSAGE);
				
				return true;
			}
			else
			{
				// Here every linked batch has this batch's customer, so the list names all of them
				// for the user to confirm.
				String batchList = otherBatchesLinkedToContainer.stream().filter(batch -> batch.getCustomerID() == dtoCleanroomBatch.getCustomerID()).map(batch -> String.valueOf(batch.getBatchNumber()))
						.collect(Collectors.joining(", "));
				int answer = JOptionPane.showConfirmDialog(this, 
						MessageFormat.format(res.getString("msgContainerAlreadyInUse"),
								batchList), 
						res.getString("msgConfirmation"), 
						JOptionPane.YES_NO_OPTION);
				
				// Declining or closing the prompt clears the container field so a different
				// container can be scanned.
				if (answer != JOptionPane.YES_OPTION)
				{
					txtContainerField.setText("");
				}
				else
				{
					createNewPackingNoteAndRelatedObjects();
				}
				// True is returned after either answer because this method has already handled the
				// scan fully.
				return true;
			}
		}
	}

	/**
	 * Creates a new PackingNote and related objects for the current container
	 */
	private void createNewPackingNoteAndRelatedObjects()
	{
		try
		{
			// The selected lot ID is sent, or -1 when no lot is selected; the last argument is
			// null because no existing lines are carried over.
			currentPackingNote = ProxyAppServer.getInstance().getEnhancedCleanroomMgr()
					.createNewPackingNoteAndRelatedObjects(dtoCleanroomBatch, container,
							(cmbSterilizationLot.getSelectedItem() != null) ?
							((ExternalSterilizationLot)
							cmbSterilizationLot.getSelectedItem()).getID() : -1L , null);
			// The table must know the new note before any line is added to it.
			productsTable.setCleanroomBatchInfo(dtoCleanroomBatch, currentPackingNote);
			// Locks the container and lot fields and enables item scanning, since a packing note
			// is now open.
			setFieldsState(true);
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
	}

	/**
	 * Called for setting the enabled/disabled states for the fields and buttons
	 * 
	 * @param enabled
	 *            boolean value for state
	 */
	private void setFieldsState(boolean enabled)
	{
		// Buttons, the add button and item scanning follow the flag, while the lot combo box and
		// the container field take the opposite state, so lot and container cannot change while a
		// note is open.
		btnNewBatch.setEnabled(enabled);
		btnNewContainer.setEnabled(enabled);
		// startNewContainerAndClearFields calls this with false, which re-enables the lot combo
		// box; refreshExternalSterilizationLotComboBox may then disable it again.
		cmbSterilizationLot.setEnabled(!enabled);
		productsTable.setEnabledAddButton(enabled);
		scanPanel.getIdCodeField().setEnabled(enabled);
		txtContainerField.setEnabled(!enabled);
	}

	/**
	 * @return the cleanroom batch
	 */
	public DTOEnhancedCleanroomBatch getDtoCleanroomBatch()
	{
		return dtoCleanroomBatch;
	}

	/**
	 * @param dtoCleanroomBatch
	 *            the dtoCleanroomBatch to set
	 */
	public void setDtoCleanroomBatch(DTOEnhancedCleanroomBatch dtoCleanroomBatch)
	{
		this.dtoCleanroomBatch = dtoCleanroomBatch;
	}

	/**
	 * @return the currentPackingNote
	 */
	public PackingNote getCurrentPackingNote()
	{
		return currentPackingNote;
	}

	/**
	 * @param currentPackingNote
	 *            the currentPackingNote to set
	 */
	public void setCurrentPackingNote(PackingNote currentPackingNote)
	{
		this.currentPackingNote = currentPackingNote;
	}

	/**
	 * Sets the selected packing note as current and displays it
	 * 
	 * @param currentPackingNote
	 *            the selected packing note
	 */
	public void setCurrentPackingNoteSelected(PackingNote currentPackingNote)
	{
		setCurrentPackingNote(currentPackingNote);
		displayForPackingNote(currentPackingNote);
	}

	/**
	 * for setting values for all fields on panels
	 */
	private void setValuesForFields()
	{
		//Set the Cleanroom Batch information
		txtBatchNumber.setText(String.valueOf(dtoCleanroomBatch.getBatchNumber()));
		txtCustomer.setText(String.valueOf(dtoCleanroomBatch.getCustomerNumber()), dtoCleanroomBatch.getCustomerName());
		if (dtoCleanroomBatch.getDeliveryDate() !=null)
		{
			txtDeliveryDate.setDate(dtoCleanroomBatch.getDeliveryDate());
		}
		txtRoute.setText(String.valueOf(dtoCleanroomBatch.getDeliveryRoute().getRouteNumber()),
				dtoCleanroomBatch.getDeliveryRoute().getDescription());
		
		//Check if this Customer is set for External Sterilization Handling
		try
		{
			isCustomerSetForSterilization = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().isCustomerSetForSterilization(dtoCleanroomBatch.getCustomerID());
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handle(e);
		}
		//Set External Sterilization Lot ComboBox
		refreshExternalSterilizationLotComboBox();	
	}
	
	private void refreshExternalSterilizationLotComboBox()
	{
		// Customers without external sterilization skip lot selection entirely and go straight to
		// the container scan.
		if (isCustomerSetForSterilization)
		{
			//Set combo box
			cmbSterilizationLot.refresh(dtoCleanroomBatch.getCustomerNumber());
			// The list is reloaded for this customer, the lot becomes mandatory, and the container
			// field stays off until a lot is chosen.
			cmbSterilizationLot.requestFocus();
			//If the field is not null
			cmbSterilizationLot.setNotNull(true);
			cmbSterilizationLot.setEnabled(true);
			txtContainerField.setEnabled(false);
			
			//If only one elements
			if (cmbSterilizationLot.getModel().getSize() == 1)
			{
				// With exactly one lot it is chosen at once and the container field is opened, so
				// the user can scan without touching the combo box.
				cmbSterilizationLot.setSelectedIndex(0);
				//Request focus on container
				txtContainerField.setEnabled(true);
				txtContainerField.requestFocusInWindow();
			}
			else
			{
				//Set default value
				setDefaultForExternalSterilizationLotComboBox();
			}
		}
		else
		{
			//Setting field for nullable value
			cmbSterilizationLot.setSelectedNullItem();
			// No lot applies, so the combo box is cleared and locked and the container field takes
			// focus.
			cmbSterilizationLot.setEnabled(false);
			txtContainerField.setEnabled(true);
			txtContainerField.requestFocusInWindow();
		}	
		
	}
	
	private void refreshSterilizationLotFields()
	{
		ExternalSterilizationLot externalSterilizationLot =
				(ExternalSterilizationLot) cmbSterilizationLot.getSelectedItem();
		// Deselect events arrive with no selection; returning keeps the date and day fields as
		// they were.
		if (externalSterilizationLot == null)
		{
			return;
		}
		txtSterilizationLotDate.setDate(externalSterilizationLot.getSterilizationDate());
		// The sterilization date is turned into the application's own day-of-week number and then
		// into a day name.
		txtSterilizationLotDay.setText(ABSDateUtils.getDayOfTheWeek
				(ABSDateUtils.getABSDayOfWeek(externalSterilizationLot.getSterilizationDate())));
		
		// Choosing a lot is what opens the container field when the customer requires
		// sterilization.
		txtContainerField.setEnabled(true);
		txtContainerField.requestFocusInWindow();
	}
	
	private void setDefaultForExternalSterilizationLotComboBox()
	{
		// -1 means no default lot; it also stays -1 if the server call fails.
		long externalSterilizationLotID = -1;
		//Retrieve default ID for the Customer
		try
		{
			externalSterilizationLotID = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().
					getDefaultExternalSterilizationLot(dtoCleanroomBatch.getID());
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handle(e);
		}
		// With no default the container field stays disabled until the user picks a lot, which
		// fires the item listener.
		if (externalSterilizationLotID != -1)
		{
			cmbSterilizationLot.setSelectedItem(new ExternalSterilizationLot(externalSterilizationLotID));
			//Request focus on container
			txtContainerField.setEnabled(true);
			txtContainerField.requestFocusInWindow();
		}
	}
	
	private void deleteCurrentRecordsRelatedToPackingNote()
	{
		try
		{
			// Removes the current packing note by its ID; callers use it only when the table has
			// no rows for that note.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericDelete(currentPackingNote.getID(), PackingNote.class);
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handleWithDialog(e, "Error while deleting existing records");
		}
	}

	public void incrementScannedItemsCount()
	{
		// Adds one to the on-screen counter; MyCleanroomBatchEnhancedPackingProductsTable
		// recomputes the exact total on repopulation.
		txtCountOfItems.setValue(txtCountOfItems.getValue() + 1L);
	}
	
	public void decrementScannedItemsCount()
	{
		// Takes one off the on-screen counter; checkItemAlreadyScannedInAndRejectScan calls it
		// when an item is removed.
		txtCountOfItems.setValue(txtCountOfItems.getValue() - 1L);
	}
	/**
	 * 
	 * update packing note line, table, status & count after an item has been scanned 
	 * 
	 * @param uniqueItem the scanned item
	 */
	public void updateObjectsAfterItemIsScanned(UniqueItem uniqueItem)
	{
							
		// Lines are matched by product, size and finishing method codes, so two items of the same
		// product and size share one line.
		PackingNoteLine packingNoteLine = getPackingNoteLineForScannedItem(uniqueItem);
		try
		{
			// The first item of a kind creates a line with amount 1; later ones add 1, so three
			// scans of the same product and size give one line with amount 3.
			if (packingNoteLine == null)
			{
				addCurrentPackingNoteLine(uniqueItem);
			}
			else
			{
				updateCurrentPackingNoteLine(packingNoteLine, 1);					
			}
		}
		catch (Exception e)
		{
			// A line that was not stored is not counted and leaves the status as it is.
			ExceptionHandler.handle(e);
			return;
		}
		// Status and counter change only after the line was stored, and only a note with status
		// code "10" is advanced.
		updatePackingNoteStatus(currentPackingNote);
		incrementScannedItemsCount();	
	}

	/**
	 * check if the scanned item is found in the current packing note lines and asks the user to delete it
	 * or informs that the current item has been scanned out in another container
	 * in both cases, it prevents scanning the respective item in current container
	 * 
	 * @param uniqueItem the scanned item
	 * @return true if the item has been already scanned out in the batch
	 * @throws ServerArchipelException
	 */
	public boolean checkItemAlreadyScannedInAndRejectScan(UniqueItem uniqueItem)
			throws ServerArchipelException
	{
		// Without an item or a batch there is nothing to check, so the scan is allowed.
		if (uniqueItem == null	|| dtoCleanroomBatch == null)
		{
			return false;
		}
		
		// Finds the most recent scan of this item within this batch, using the batch number as
		// text.
		Scan lastScan = ProxyAppServer.getInstance().getScanMgr()
				.getlastScanForUniqueItemInCleanroomBatch(uniqueItem.getID(),
						String.valueOf(dtoCleanroomBatch.getBatchNumber()));
		
		// 2: packout transaction
		if (lastScan != null && lastScan.getTransactionType().getID() == 2L)
		{
			// A matching line means the item is in the current container, so the user is offered
			// to take it out.
			PackingNoteLine packingNoteLine = getPackingNoteLineForScannedItem(uniqueItem);
			if (packingNoteLine != null)
			{
				int answer = JOptionPane.showConfirmDialog(this, res.getString("msgItemAlreadyScannedIn"), res.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION);
				// True is returned whatever the answer, so the scan never adds the item again;
				// only Yes removes it.
				if (answer == JOptionPane.YES_OPTION)
				{
					try
					{
						// Lowers the line by one, deleting it on the server when it reaches 0,
						// then records a cancel scan and deletes the batch delivery scan; a
						// failure at any step is only logged and skips the steps after it.
						updateCurrentPackingNoteLine(packingNoteLine, -1);
						decrementScannedItemsCount();
						ProxyAppServer.getInstance().getScanMgr().createCancelPackoutScan(uniqueItem,
								String.valueOf(dtoCleanroomBatch.getBatchNumber()));
						ProxyAppServer.getInstance().getScanMgr().deleteEnhancedCleanroomBatchDeliveryScan(uniqueItem.getID(), String.valueOf(dtoCleanroomBatch.getBatchNumber()));
																	
					}
					catch (Exception e)
					{
						ExceptionHandler.handleWithLogOnly(e, e.getMessage());
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, res.getString("msgItemAlreadyScannedInOtherContainer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			}
			// Reached for both the removal offer and the other-container error; the caller should
			// not record the scan.
			return true;
		}
		return false;
	}
	
	private boolean isScannedItemSameAsPackingNoteLine(PackingNoteLine packingNoteLine, UniqueItem uniqueItem)
	{
		// All three codes must match; codes are compared with equals on the line side, so a line
		// with a missing code cannot be compared.
		return packingNoteLine.getProduct().getCode().equals(uniqueItem.getProduct().getCode())
				   && packingNoteLine.getSizeDefinition().getCode().equals(uniqueItem.getSizeDefinition().getCode())
				   && packingNoteLine.getFinishingMethod().getCode().equals(uniqueItem.getFinishingMethod().getCode());
	}
	
	private void updatePackingNoteStatus(PackingNote packingNote)
	{
		try
		{
			// Only status code "10" is advanced; a null note or any other status leaves everything
			// unchanged.
			if (	packingNote != null &&
					packingNote.getStatus().getCode().equals("10"))
			{
				// The status ID for code "20" in group "PN" is looked up for the default locale
				// and set locally before the server update.
				long pnStatusInProgress =
						ProxyAppServer.getInstance().getAppServerMgr().getStatusID
								("PN", "20", Locale.getDefault());
				packingNote.setStatus(new Status(pnStatusInProgress));
				packingNote.getStatus().setCode("20");
				POUpdateInfo poUpdateInfo =
						ProxyAppServer.getInstance().getDeliveryMgr().
							updatePackingNoteStatusInProgressAndRetrieveUpdateInfo(packingNote.getID());
				
				// The timestamp and user ID returned by the server are copied back so later
				// updates of this note use current values.
				packingNote.setTimestamp(poUpdateInfo.getTimestamp());
				packingNote.setSystemUserID(poUpdateInfo.getSystemUserID());
			}
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handle(e);
		}	
	}

	private void addCurrentPackingNoteLine(UniqueItem uniqueItem) throws Exception
	{
		// A new line always starts with delivered amount 1 and put-up type 1.
		PackingNoteLine packingNoteLine = new PackingNoteLine();
		packingNoteLine.setProduct(uniqueItem.getProduct());
		packingNoteLine.setFinishingMethod(uniqueItem.getFinishingMethod());
		packingNoteLine.setDeliveredAmount(1);
		packingNoteLine.setPackingNote(currentPackingNote);
		packingNoteLine.setSizeDefinition(uniqueItem.getSizeDefinition());
		packingNoteLine.setPutUpType(1);
		// The line is stored on the server first, so a failure throws before the note or table is
		// changed.
		packingNoteLine.setID(ProxyAppServer.getInstance().getEnhancedCleanroomMgr().createPackingNoteLine(packingNoteLine, uniqueItem.getCustomer().getID(),
				2));
		// After the server returns the ID, the line is added to the note's list and to the table
		// so later scans find it.
		currentPackingNote.addPackingNoteLine(packingNoteLine);
		productsTable.addProductFromPackingNoteLine(packingNoteLine);		
	}

	private void updateCurrentPackingNoteLine(PackingNoteLine packingNoteLine, int diffAmount) throws Exception
	{
		// The position is found before the amount changes so the list entry can be replaced or
		// removed in place.
		int idx = currentPackingNote.getAllPackingNoteLines().indexOf(packingNoteLine);
		// diffAmount is +1 for a scan and -1 for a removal; for example, amount 1 with -1 gives 0.
		int deliveredAmount = packingNoteLine.getDeliveredAmount() + diffAmount;
		// A positive result updates only the DELIVEREDAMOUNT column on the server, then the list
		// entry and the table row.
		if (deliveredAmount > 0)
		{
			packingNoteLine.setDeliveredAmount(deliveredAmount);
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericUpdateColumn(PackingNoteLine.class,
					"PACKINGNOTELINE", "DELIVEREDAMOUNT", "PACKINGNOTELINE_ID",
					packingNoteLine.getID(), deliveredAmount);
			currentPackingNote.getAllPackingNoteLines().set(idx, packingNoteLine);
			productsTable.updateProductFromPackingNoteLine(packingNoteLine);
		}
		else
		{
			// An amount of 0 or less deletes the line on the server, in the note's list and in the
			// table.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericDelete(packingNoteLine.getID(), PackingNoteLine.class);
			currentPackingNote.getAllPackingNoteLines().remove(idx);
			productsTable.removeProductFromPackingNoteLine(packingNoteLine);
		}
	}
	
	private PackingNoteLine getPackingNoteLineForScannedItem(UniqueItem uniqueItem)
	{
		 // Null here tells the caller to create a new line.
		 if (currentPackingNote == null || uniqueItem == null)
		 {
			 return null;
		 }
		 
		 List<PackingNoteLine> crtPackingNoteLines = currentPackingNote.getAllPackingNoteLines();
		 if (crtPackingNoteLines != null)
		 {
			 // Returns the first line whose codes match the scanned item, or null if none do.
			 return crtPackingNoteLines
					 .	stream().filter(pnl -> isScannedItemSameAsPackingNoteLine(pnl, uniqueItem))
					 .	findAny().orElse(null);			 
		 }
		 return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see obvatia.forms.ABSSimpleDialog#actionClose()
	 */
	@Override
	public boolean actionClose()
	{
		// The selection dialog and the table's own windows are closed before the dialog itself.
		closeSelectPackingNoteDialog();
		if (productsTable != null)
		{	
			productsTable.actionClose();
		}
		// The superclass decides whether the dialog closes; actionsBeforeClosing is overridden
		// below.
		return super.actionClose();
	}

	private void closeSelectPackingNoteDialog()
	{
		if (packingNoteSelectionDialog != null)
		{
			packingNoteSelectionDialog.dispose();
			// Cleared after disposing, so openSelectPackingNoteDialog builds a fresh one next
			// time.
			packingNoteSelectionDialog = null;
		}
	}
	
	/**
	 * Opens the Packing Note Selection Dialog, creating it if it does not exist yet
	 * @param packingNotes
	 */
	private void openSelectPackingNoteDialog(List<PackingNote> packingNotes)
	{
		// An existing selection dialog is reused; only its list is replaced.
		if (packingNoteSelectionDialog == null)
		{
			packingNoteSelectionDialog =
					new CleanroomBatchEnhancedPackingNoteSelectionDialog(this);
		}
				
		// The list is set before showing so the dialog opens with the notes for the scan just
		// made.
		this.packingNoteSelectionDialog.populate(packingNotes);
		packingNoteSelectionDialog.setVisible(true);
	}
	
	private void startNewContainerAndClearFields()
	{
		// Resets every field for the next container and disables the container field until the lot
		// rules run again.
		txtContainerField.setText("");
		txtContainerField.setEnabled(false);
		txtCountOfItems.setText("0");
		cmbSterilizationLot.setEnabled(true);
		scanPanel.clearFields();
		productsTable.clearTable();
		scanPanel.getIdCodeField().setText("");
		scanPanel.getIdCodeField().setEnabled(false);
		// Clearing the note makes actionsBeforeClosing allow closing without a prompt.
		currentPackingNote = null;
		setFieldsState(false);
		// Re-applies the sterilization lot rules, which decide whether the container field opens
		// at once or waits for a lot.
		refreshExternalSterilizationLotComboBox();		
	}

	private void actionNewContainer()
	{
		// An empty table means nothing was packed, so the note is deleted rather than printed.
		int rowsNumber = productsTable.getTableModel().getRowCount();
		if (rowsNumber == 0)
		{
			int answer = JOptionPane.showConfirmDialog(this, res.getString("msgContainerWillBeDeleted"), res.getString("msgConfirmation"),
					JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so pressing OK passes this check.
			if (answer == JOptionPane.YES_OPTION)
			{
				deleteCurrentRecordsRelatedToPackingNote();
				startNewContainerAndClearFields();
			}
		}
		else
		{
			// The message names the primary ID of the container being finished.
			int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgNewContainerStarted"), container.getPrimaryID()), res.getString("msgConfirmation"),
					JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				// Notes are split and printed before the reset, because the reset clears
				// currentPackingNote and the table.
				splitSalesItemsAndPrintPackingNotes();
				startNewContainerAndClearFields();
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see obvatia.forms.ABSSimpleDialog#actionsBeforeClosing()
	 */
	@Override
	public boolean actionsBeforeClosing()
	{
		// Returns true when closing may proceed and false when the user cancels.
		int rowsNumber = productsTable.getTableModel().getRowCount();
		// Nothing is open, so closing needs no confirmation.
		if (this.currentPackingNote == null)
		{
			return true;
		}
		else if (rowsNumber == 0)
		{
			// An empty note is deleted on OK; Cancel leaves it in place and returns false.
			int answer = JOptionPane.showConfirmDialog(this, res.getString("msgContainerWillBeDeleted"), res.getString("msgConfirmation"),
					JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				deleteCurrentRecordsRelatedToPackingNote();
				return true;
			}
		}
		else if (rowsNumber > 0)
		{
			int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgBatchConfirmation"), container.getPrimaryID()), res.getString("msgConfirmation"),
					JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION)
			{
				// A filled note is split, printed and unlocked before closing is allowed.
				splitSalesItemsAndPrintPackingNotes();
				return true;
			}
		}
		// Reached when the user cancels either prompt.
		return false;

	}
	
	
	private void unlockPNInProcessAtCurrentWorkstation(PackingNote packingNote)
	{
		try
		{
			// Releases this workstation's in-process mark on the note; a failure is reported and
			// the caller carries on.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr().
				updateInProcessAtCurrentWorkstation(packingNote.getID(), false);
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handle(e);
		}
	}
	
	private void lockPNInProcessAtCurrentWorkstation(PackingNote packingNote)
	{
		try
		{
			// Marks the note as in process at this workstation; a failure is reported and the note
			// is still displayed.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr().
				updateInProcessAtCurrentWorkstation(packingNote.getID(), true);
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handle(e);
		}
	}
	
	/**
	 * Process window events for adding a action before close for the dialog
	 * @param e window event
	 */
	@Override
	protected void processWindowEvent(final WindowEvent e)
	{		
		// A close request from the window frame runs actionClose, so it follows the same prompts
		// as the toolbar.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			actionClose();
		}
	}
	
	/**
	 * Class for CleanroomBatchEnhancedPacking products table
	 *
	 */
	private class MyCleanroomBatchEnhancedPackingProductsTable extends CleanroomBatchEnhancedPackingProductsTable
	{
		/**
		 * (non-Javadoc)
		 * @see obvatia.forms.enhancedcleanroom.CleanroomBatchEnhancedPackingProductsTable#populate(obvatia.util.SelectionCriteria)
		 */
		@Override
		public void populate(SelectionCriteria sc)
		{
			super.populate(sc);
			recalculateCountOfProducts();
		}

		private void recalculateCountOfProducts()
		{
			// Sums delivered amounts over all table rows; for example, lines with amounts 2 and 3
			// set the counter to 5.
			int countOfProducts = 
					CleanroomBatchEnhancedPackingDialog.this.productsTable.getTableModel().getDataArray()
						.stream()
						.mapToInt(pnl -> ((PackingNoteLine)pnl).getDeliveredAmount())
						.sum();
			CleanroomBatchEnhancedPackingDialog.this.txtCountOfItems.setValue(countOfProducts);
		}

		/**
		 * (non-Javadoc)
		 * @see obvatia.forms.enhancedcleanroom.CleanroomBatchEnhancedPackingProductsTable#dialogClosed()
		 */
		@Override
		public void dialogClosed()
		{
			super.dialogClosed();
			recalculateCountOfProducts();
			
			// The selected view row is converted to its model row so sorting cannot point at the
			// wrong line.
			int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
			PackingNoteLine pnl = (PackingNoteLine) getTableModel().getObjectAt(row);
			//delete the packing note line from table
			if (pnl != null && pnl.getDeliveredAmount() == 0)
			{
				// A line whose amount was brought to 0 is removed from the table model.
				tableModel.removeRow(row);
			}
			
			//Updating PN status
			if (CleanroomBatchEnhancedPackingDialog.this.currentPackingNote != null && 
				"10".equals(CleanroomBatchEnhancedPackingDialog.this.currentPackingNote.getStatus().getCode()))
			{
				// An edit made in the table's dialog advances a note with status code "10" in the
				// same way as an item scan.
				CleanroomBatchEnhancedPackingDialog.this.updatePackingNoteStatus(CleanroomBatchEnhancedPackingDialog.this.currentPackingNote);
			}

		}
	}
	
	/*
	 * Thread for printing Packing Notes
	 */
	private class PrintCleanroomPackingNote extends Thread
	{
		long packingNoteID;
		String languageCode;

		/**
		 * Constructor for a new daemon printing thread
		 */
		PrintCleanroomPackingNote(long packingNoteID, String languageCode)
		{
			// Daemon, so an unfinished print job does not keep the application running.
			setDaemon(true);
			this.packingNoteID = packingNoteID;
			this.languageCode = languageCode;

		}

		/**
		 * Prints or previews the packing note report by calling the ReportEngineNew
		 */
		@Override
		public void run()
		{
			try 
			{
				// Preview is the default and is replaced only when this workstation has a print
				// configuration for this form and report.
				boolean preview = true;
		
				FormPrintConfiguration printConfiguration=PrintingEngineManager.getInstance()
					.hasPrintConfiguration("CleanroomBatchEnhancedPacking",
							"CleanroomPackingNote.rpt", ABSSettings.getWorkstationSettings());
				if(printConfiguration!=null)
				{
					preview = printConfiguration.isPreview();
				}

				// The report gets the packing note ID and the language code passed into the
				// thread.
				ReportEngineNew ren = new ReportEngineNew("CleanroomPackingNote.rpt");
				ren.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(packingNoteID));
			    ren.setParameter("{?PARAM_LANGUAGECODE}", languageCode);
				
				// A single empty parameter record is stored to obtain a report run ID, which is
				// handed to the report as well.
				ReportParam rp = new ReportParam();
			    List<ReportParam> parameters = new ArrayList<ReportParam>();
				parameters.add(rp);
				long reportRunID =
						ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams((ArrayList<ReportParam>) parameters);
				ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));

			    // Prints directly when the configuration turns preview off; otherwise opens a
			    // preview.
			    if(!preview)
			    {
			    	PrintingEngineManager.getInstance().print(ren);
			    }
			    else
			    {
			    	PrintingEngineManager.getInstance().printPreview(ren);
			    }			
			}
			catch (Exception e) 
			{
				ExceptionHandler.handle(e);
			}
		}
	}
	
	private PackingNote splitPackingNoteForSalesItems()
	{
		// 3: sales merchandise
		List<PackingNoteLine> salesPackingNoteLines = currentPackingNote.getAllPackingNoteLines().stream()
				.filter(pnl -> pnl.getProduct().getTypeOfMerchandise() == 3)
				.collect(Collectors.toList());
		
		// Lines are split by merchandise type 3 against every other type.
		List<PackingNoteLine> notSalesPackingNoteLines = currentPackingNote.getAllPackingNoteLines().stream()
				.filter(pnl -> pnl.getProduct().getTypeOfMerchandise() != 3)
				.collect(Collectors.toList());
		
		// A split happens only when the note mixes both kinds; for example, four lines with one of
		// type 3 give a new note for that one line.
		if (salesPackingNoteLines.isEmpty()||notSalesPackingNoteLines.isEmpty()) return null;		
		try
		{
			// Creates the second note for the same batch, container and lot, passing the sales
			// lines; returns null on failure after reporting it.
			return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().
					createNewPackingNoteAndRelatedObjects(dtoCleanroomBatch, 
							container, 
							(cmbSterilizationLot.getSelectedItem() != null) ? 
							((ExternalSterilizationLot) cmbSterilizationLot.getSelectedItem()).getID() 
							: -1L, 
							salesPackingNoteLines);
		}
		catch (ServerArchipelException e)
		{
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
		return null;
	}
	
	private void splitSalesItemsAndPrintPackingNotes()
	{
		// A separate sales note exists only after a successful split of a mixed note.
		PackingNote salesPackingNote = splitPackingNoteForSalesItems();
		if (salesPackingNote != null) {
			// The new sales note is advanced from status code "10" before printing.
			if ("10".equals(salesPackingNote.getStatus().getCode())) 
			{
				updatePackingNoteStatus(salesPackingNote);
			}
			// The sales note is printed and unlocked first, then the current note.
			printPackingNote(salesPackingNote);
			unlockPNInProcessAtCurrentWorkstation(salesPackingNote);
		}
		
		// Printing runs on its own thread, so the unlock call follows without waiting for the
		// report.
		printPackingNote(currentPackingNote);
		unlockPNInProcessAtCurrentWorkstation(currentPackingNote);		
	}
	
	private void printPackingNote(PackingNote packingNote)
	{
		try
		{
			// Each note gets its own daemon thread, using the client's language code.
			new PrintCleanroomPackingNote(packingNote.getID(), 
					ABSClientUtils.retrieveLanguageCode()).start();
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
	}
}
