// Stand-in for the application server's PWB manager: batches, client delivery notes and late pieces in the store.
package obvatia.proxy;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import obvatia.bl.pwb.*;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

public class PWBMgr extends AbstractMgr {

    public ArrayList<Batch> getAllBatchesForTS(long businessUnitID, int year, int week, int absDay, List<Integer> statuses,
            SelectionCriteria sc) throws ServerArchipelException {
        LocalDate day = ABSDateUtils.getDate(year, week, absDay).toLocalDate();
        ArrayList<Batch> l = st().find(Batch.class, sc);
        l.removeIf(b -> id(b.getBusinessUnit()) != businessUnitID || !statuses.contains(b.getStatus())
                || b.getBatchDate() == null || !b.getBatchDate().toLocalDate().equals(day));
        return copy(l);
    }

    public boolean existsCDNForBatch(long batchID) throws ServerArchipelException { return !live(ClientDeliveryNote.class, "batch", batchID).isEmpty(); }

    public ArrayList<DelayedLatePiece> getDelayedAndLatePieces(long batchID) throws ServerArchipelException {
        return copy(live(DelayedLatePiece.class, "batch", batchID));
    }
}
