// Stand-in for the application server's scan manager: unique items and their scans in the store.
package obvatia.proxy;

import java.util.Comparator;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.*;
import obvatia.exceptions.ServerArchipelException;

public class ScanMgr extends AbstractMgr {

    public UniqueItem getUniqueItem(String code) throws ServerArchipelException { return first(live(UniqueItem.class, "code", code)); }

    public Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemID, String batchNumber) throws ServerArchipelException {
        return copy(live(Scan.class, "uniqueItem", uniqueItemID, "batchNumber", batchNumber).stream()
                .max(Comparator.comparing(Scan::getScanTimestamp, Comparator.nullsFirst(Comparator.naturalOrder())).thenComparingLong(Scan::getID))
                .orElse(null));
    }

    public void createPackoutScan(UniqueItem ui, String batchNumber, long packingNoteID) throws ServerArchipelException {
        scan(ui, batchNumber, 2, one(PackingNote.class, packingNoteID));
    }

    public void createCancelPackoutScan(UniqueItem ui, String batchNumber) throws ServerArchipelException { scan(ui, batchNumber, 3, null); }

    private void scan(UniqueItem ui, String batchNumber, long type, PackingNote pn) throws ServerArchipelException {
        Scan s = new Scan();
        s.setUniqueItem(one(UniqueItem.class, ui.getID()));
        s.setTransactionType(one(TransactionType.class, type));
        s.setBatchNumber(batchNumber);
        s.setPackingNote(pn);
        s.setScanTimestamp(now());
        genericSave(s);
    }

    public void deleteEnhancedCleanroomBatchDeliveryScan(long uniqueItemID, String batchNumber) throws ServerArchipelException {
        for (Scan s : live(Scan.class, "uniqueItem", uniqueItemID, "batchNumber", batchNumber, "transactionType", 2)) genericDelete(s.getID(), Scan.class);
    }
}
