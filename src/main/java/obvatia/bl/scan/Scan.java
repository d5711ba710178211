/*
 * One scan event: the UniqueItem scanned, its transaction type, a batch number, a packing note and
 * the scan time. All of them are settable.
 */
package obvatia.bl.scan;

import java.sql.Timestamp;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;

public class Scan extends PersistentObject {
    private UniqueItem uniqueItem;
    private TransactionType transactionType;
    /**
     * Kept as a String, unlike the long batch numbers of Batch and CleanroomBatchBase, so
     * comparing it with them needs a conversion.
     */
    private String batchNumber;
    private PackingNote packingNote;
    /**
     * Separate from the timestamp inherited from PersistentObject.
     */
    private Timestamp scanTimestamp;
    public Scan() {}
    public Scan(long id) { super(id); }
    public UniqueItem getUniqueItem() { return uniqueItem; } public void setUniqueItem(UniqueItem v) { uniqueItem = v; }
    public TransactionType getTransactionType() { return transactionType; } public void setTransactionType(TransactionType v) { transactionType = v; }
    public String getBatchNumber() { return batchNumber; } public void setBatchNumber(String v) { batchNumber = v; }
    public PackingNote getPackingNote() { return packingNote; } public void setPackingNote(PackingNote v) { packingNote = v; }
    public Timestamp getScanTimestamp() { return scanTimestamp; } public void setScanTimestamp(Timestamp v) { scanTimestamp = v; }
}
