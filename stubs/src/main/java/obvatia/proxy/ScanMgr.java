// Stand-in for the application server's scan manager: unique items and their scans in the store.
package obvatia.proxy;

import java.util.List;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.*;
import obvatia.exceptions.ServerArchipelException;

public class ScanMgr extends AbstractMgr {

    public UniqueItem getUniqueItem(String code) throws ServerArchipelException { return first(live(UniqueItem.class, "code", code)); }

    public Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemID, String batchNumber) throws ServerArchipelException {
        List<Scan> l = live(Scan.class, "uniqueItem", uniqueItemID, "batchNumber", batchNumber);
        return l.isEmpty() ? null : copy(l.get(l.size() - 1));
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
