/*
 * Supplies a table model that shows each enhanced cleanroom batch row object as 24 columns.
 * getValueAt reads the row's DTO, getColumnName takes localized headers from a resource bundle,
 * getColumnClass reports a type per column, and getColumnProperty names the filter property of
 * some columns. The status column uses a button group model of fixed localized labels. The status
 * description column uses one built from a static map of descriptions, which the application
 * server supplies and every instance shares. A model constructor loads that map while it is still
 * null, so a StatusDescriptionRBBtnGroupModel built before any table model sees no entries.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.HashMap;

/**
 * Table model mapping enhanced cleanroom batches to columns.
 */

public class CleanroomBatchEnhancedBasicTableModel extends ABSPOTableModel{

	/**
	 * Holds the header texts and the column 19 labels; it is transient, so it is left out when the
	 * model is serialized.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStatusControl_Res");
	/**
	 * Must match the cases 0 to 23 in getValueAt and getColumnName, so adding a column means
	 * extending both switches and this count together.
	 */
	private final static  int NO_OF_COLUMNS = 24;

	/**
	 * List of possible statuses (+ descriptions)
	 */
	private static HashMap<Integer, String> descriptions = null;
	
	/**
	 * Number of batch columns mapped
	 */
	@Override
	public int getColumnCount() {
		return NO_OF_COLUMNS;
	}
	
	/**
	 * Constructor
	 * 
	 * Load batch statuses + descriptions
	 */
	public CleanroomBatchEnhancedBasicTableModel(){
		// Load status descriptions once
		if ( descriptions == null )
			loadStatusDescriptions();
	}

	/**
	 * Load the list of batch statuses + descriptions (this call is made only once as they are static)
	 */
	private void loadStatusDescriptions() {
		try {
			// Replaces the shared map for all instances; if the call throws, the map stays null
			// and the next model constructor tries again.
			descriptions = ProxyAppServer.getInstance().getEnhancedCleanroomMgr().getEnhancedCleanroomStatuses();
		} catch (Exception e) {
			// The error is handled rather than rethrown, so the model is still constructed and the
			// description group model falls back to an empty map.
			ExceptionHandler.handle(e);
		}
	}
	
	
	/**
	 * Map batch attributes to columns
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The cast requires every stored row object to be a DTOEnhancedCleanroomBatch; any other
		// row type fails here with a ClassCastException.
		DTOEnhancedCleanroomBatch cleanroomBatchDTO = (DTOEnhancedCleanroomBatch) getObjectAt(rowIndex);
		switch (columnIndex){
			case 0: return cleanroomBatchDTO.getBatchNumber();
			case 1: return cleanroomBatchDTO.getCreationDate();
			case 2: return cleanroomBatchDTO.getBatchStatus();
			case 3: return cleanroomBatchDTO.getBatchStatusExt();
			case 4: return cleanroomBatchDTO.getCustomerNumber();
			case 5: return cleanroomBatchDTO.getCustomerName();
			case 6: return cleanroomBatchDTO.getReasonCodeDescription();	
			case 7: return cleanroomBatchDTO.getCreationUserName();
			case 8: return cleanroomBatchDTO.getDeliveryDate();
			// Without a delivery route, the route number cell is null while the route description
			// cell in column 10 is an empty string.
			case 9: return cleanroomBatchDTO.getDeliveryRoute() != null ? cleanroomBatchDTO.getDeliveryRoute().getRouteNumber() : null;
			case 10: return cleanroomBatchDTO.getDeliveryRoute() != null ? cleanroomBatchDTO.getDeliveryRoute().getDescription() : "";
			case 11: return cleanroomBatchDTO.getClosedUser();
			case 12: return cleanroomBatchDTO.getClosedDate();
			case 13: return cleanroomBatchDTO.getCompletionUser();
			case 14: return cleanroomBatchDTO.getCompletionDate();
			// The user name is not held in the DTO, so each read of this cell asks the application
			// server to resolve the system user ID.
			case 15: return ProxyAppServer.getInstance().getSysUserName(cleanroomBatchDTO.getSystemUserID());
			case 16: return cleanroomBatchDTO.getTimestamp();
			case 17: return cleanroomBatchDTO.getNationalAccCode();
			case 18: return cleanroomBatchDTO.getNationalAccName();
			// Period code 1 shows the 6-month label, 2 shows the 12-month label, and any other
			// value, for example 0, shows the not-applicable label.
			case 19: if ( cleanroomBatchDTO.getSterilizationExpirationPeriod() == 1 ) return res.getString("lbl6Month");
					 else if ( cleanroomBatchDTO.getSterilizationExpirationPeriod() == 2 ) return res.getString("lbl12Month");
					 else return res.getString("lblNA");
			case 20: return cleanroomBatchDTO.getCleanroomCustTypeCode();
			case 21: return cleanroomBatchDTO.getCleanroomCustTypeDescription();
			case 22: return cleanroomBatchDTO.getExternalSterilizationLotNumber();
			case 23: return cleanroomBatchDTO.getConsignmentNoteNumber();
			// Any index outside 0 to 23 yields null instead of an exception.
			default: return null;
		}
	}
	
	/**
	 * Header indexes line up one-to-one with getValueAt, so reordering columns means changing both
	 * switches.
	 */
	public String getColumnName(int col) {
		switch (col) {
		            case 0: return res.getString("colBatchNumber");
			        case 1: return res.getString("colCreationDate");
			        case 2: return res.getString("lblStatus");
			        case 3: return res.getString("lblStatusDescription");
			        case 4: return res.getString("colCustomerNumber");
			        case 5: return res.getString("colCustomerName");
			        case 6: return res.getString("colReasonCode");
			        case 7: return res.getString("colCreationUser");
			        case 8: return res.getString("colDeliveryDate");
			        case 9: return res.getString("colRouteNo");
			        case 10: return res.getString("colRouteDesc");
			        case 11: return res.getString("colClosedUser");
			        case 12: return res.getString("colClosedDate");
			        case 13: return res.getString("colCompletionUser");
			        case 14: return res.getString("colCompletionDate");
			        case 15: return res.getString("colSystemUser");
				    case 16: return res.getString("colTimestamp");
				    case 17: return res.getString("colNationaAccountCode");
				    case 18: return res.getString("colNationaAccountName");
				    case 19: return res.getString("colSterilizationExpirationPeriod");	
				    case 20: return res.getString("colCleanroomCustTypeCode");
				    case 21: return res.getString("colCleanroomCustTypeDescription");
				    case 22: return res.getString("colExternalSterilizationLotNumber");
				    case 23: return res.getString("colConsignmentNoteNumber");
		 default: return null;
		}
	}
	

	/**
	 * Columns 2 and 3 report the button group model classes rather than the type getValueAt
	 * returns, and every column not listed, such as the customer name, reports String.
	 */
	public Class<?> getColumnClass(int col) {
		switch (col) {
		case 0: return Long.class;
		case 1: return java.sql.Timestamp.class;
		case 2: return CleanroomBatchEnhancedRBBtnGroupModel.class;
		case 3: return StatusDescriptionRBBtnGroupModel.class;
		case 4: return Long.class;
		case 8: return java.sql.Date.class;
		case 12: return java.sql.Timestamp.class;
		case 14: return java.sql.Timestamp.class;
		case 16: return java.sql.Timestamp.class;
		default: return String.class;
		}
	}
	
	/**
	 * Get the filter property of a column.
	 * @return columnproperty, or null for columns without one
	 */
	public String getColumnProperty(int col) {
		  // Only the 12 listed columns have a filter property; for any other column, including the
		  // batch number, null is returned.
		  switch (col) {
		        case 1: return "enhCreationDate";
		        case 2: return "enhfilterByStatus";
		        case 3: return "enhfilterByStatusDescription";
		        case 6: return "enhReasonCode";
		        case 7: return "enhCreationUser";
		        case 11: return "enhClosedUser";
		        case 12: return "enhClosingDate";
		        case 13: return "enhCompletionUser";
		        case 14: return "enhCompletionDate";
		        case 17: return "enhNationalAccCode";
		        case 19: return "enhSterlizationExpPeriod";
		        case 20: return "enhCleanroomCustTypeCode";
		  }
		  return null;
	}
	
	/**
	 * Button group model for the status column, with its labels taken from a different bundle than
	 * the outer model's.
	 */
	public static class CleanroomBatchEnhancedRBBtnGroupModel extends ABSRBBtnGroupModel {
		ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");

		public CleanroomBatchEnhancedRBBtnGroupModel() {
			// The label order here is the order of the group's entries, so inserting a status
			// shifts every later entry.
			configureABSRBBtnGroup
			(
				false, 					
				new String[] {
						res.getString("batchStatusNewBatch"),
						res.getString("batchStatusClosed"),
						res.getString("batchStatusCompleted"),
						res.getString("batchStatusRejected"),
						res.getString("batchStatusWashed"),
						res.getString("batchStatusDried"),
						res.getString("batchStatusFolded"),
						res.getString("batchStatusOutOfCleanroom"),
						res.getString("batchStatusPacked"),
						res.getString("batchStatusShipped"),
						res.getString("batchStatusCanceled")
							}
			);
		}
	}

	/**
	 * Button group model for the status description column, built from the shared map rather than
	 * from fixed resource keys.
	 */
	public static class StatusDescriptionRBBtnGroupModel extends ABSRBBtnGroupModel {

		public StatusDescriptionRBBtnGroupModel() {
			// This reads the static descriptions map, so it needs a model instance to have loaded
			// the map first. Keys 0 to 12 are read in order, and a missing key or map gives a null
			// entry.
			HashMap<Integer, String> descriptions = CleanroomBatchEnhancedBasicTableModel.descriptions != null
					? CleanroomBatchEnhancedBasicTableModel.descriptions : new HashMap<Integer, String>();
			// Exactly 13 entries are configured, so a description stored under a key above 12
			// never appears.
			configureABSRBBtnGroup
			(
				false, 					
				new String[] {
							  descriptions.get(0),
							  descriptions.get(1),
							  descriptions.get(2),
							  descriptions.get(3),
							  descriptions.get(4),
							  descriptions.get(5),
							  descriptions.get(6),
							  descriptions.get(7),
							  descriptions.get(8),
							  descriptions.get(9),
							  descriptions.get(10),
							  descriptions.get(11),
							  descriptions.get(12) }
			);
		}
	}
	
}
