// Stand-in for the application server's cleanroom manager: batches, packing notes and sterilization lots in the store.
package obvatia.proxy;

import java.lang.reflect.Field;
import java.util.*;
import obvatia.bl.applicationaccess.*;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.*;
import obvatia.bl.enhancedcleanroom.*;
import obvatia.bl.ors.*;
import obvatia.dto.enhancedcleanroom.*;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class EnhancedCleanroomMgr extends AbstractMgr {
    /** DTO field=path in CleanroomBatch; other DTO fields take the batch field of their name. */
    private static final String PATHS = ",customerID=customer.ID,customerNumber=customer.customerNumber,customerName=customer.name,"
            + "reasonCodeID=reasonCode.ID,reasonCodeDescription=reasonCode.description,creationUserName=creationUser.name,"
            + "cleanroomBatchID=ID,cleanroomBatchNumber=batchNumber,officeInstructionsChecked=officeInstructions,"
            + "profileDetailChecked=profileDetail,itemLogChecked=itemLog,cleanroomCustTypeCode=customer.cleanroomCustomerType.code,"
            + "cleanroomCustTypeDescription=customer.cleanroomCustomerType.description,externalSterilizationLotNumber=externalSterilizationLot.lotNumber,";

    private static <T> T dto(CleanroomBatch b, T dto) {
        for (Field f : AppServerStore.fields(dto.getClass())) {
            int i = PATHS.indexOf("," + f.getName() + "=") + f.getName().length() + 2;
            Object v = b;
            for (String step : (i > f.getName().length() + 1 ? PATHS.substring(i, PATHS.indexOf(',', i)) : f.getName()).split("\\.")) {
                Field sf = v == null ? null : AppServerStore.field(v.getClass(), step);
                v = sf == null ? null : AppServerStore.val(sf, v);
            }
            if (AppServerStore.wrap(f.getType()).isInstance(v)) AppServerStore.set(f, dto, v);
        }
        return copy(dto);
    }

    private CleanroomBatch batch(long id) throws ServerArchipelException { return one(CleanroomBatch.class, id); }

    private List<PackingNote> notes(long containerID, String codes) throws ServerArchipelException {
        List<PackingNote> l = live(PackingNote.class, "container", containerID);
        l.removeIf(pn -> pn.getStatus() == null || !codes.contains(pn.getStatus().getCode()));
        return l;
    }

    private PackingNote withLines(PackingNote stored) throws ServerArchipelException {
        PackingNote pn = copy(stored);
        for (PackingNoteLine l : copy(live(PackingNoteLine.class, "packingNote", pn.getID()))) {
            l.setPackingNote(pn);
            pn.addPackingNoteLine(l);
        }
        return pn;
    }

    public List<PackingNote> getPackingNotesInProgressForSameBatchAndContainer(long containerID, long batchID) throws ServerArchipelException {
        List<PackingNote> r = new ArrayList<>();
        for (PackingNote pn : notes(containerID, "10 20 30")) if (id(pn.getCleanroomBatch()) == batchID) r.add(withLines(pn));
        return r;
    }

    public List<DTOEnhancedCleanroomBatch> isContainerLinkedToOtherBatches(DTOEnhancedCleanroomBatch batch, long containerID)
            throws ServerArchipelException {
        Map<Long, DTOEnhancedCleanroomBatch> r = new LinkedHashMap<>();
        for (PackingNote pn : notes(containerID, "10 20")) {
            if (id(pn.getCleanroomBatch()) != batch.getID()) r.put(pn.getCleanroomBatch().getID(), dto(pn.getCleanroomBatch(), new DTOEnhancedCleanroomBatch()));
        }
        return new ArrayList<>(r.values());
    }

    public PackingNote createNewPackingNoteAndRelatedObjects(DTOEnhancedCleanroomBatch b, Container c, long lotID,
            List<PackingNoteLine> linesToMove) throws ServerArchipelException {
        PackingNote pn = new PackingNote();
        pn.setPackingNoteNumber(1 + max(PackingNote.class, PackingNote::getPackingNoteNumber));
        pn.setCleanroomBatch(batch(b.getID()));
        pn.setContainer(one(Container.class, c.getID()));
        pn.setStatus(status("PN", "10"));
        if (lotID != -1) pn.setExternalSterilizationLot(one(ExternalSterilizationLot.class, lotID));
        pn = one(PackingNote.class, genericSave(pn).getID());
        for (PackingNoteLine l : linesToMove == null ? List.<PackingNoteLine>of() : linesToMove) one(l.getClass(), l.getID()).setPackingNote(pn);
        return withLines(pn);
    }

    public boolean isCustomerSetForSterilization(long customerID) throws ServerArchipelException {
        CleanroomCustomerType t = one(Customer.class, customerID).getCleanroomCustomerType();
        return t != null && t.isExternalSterilization();
    }

    public long getDefaultExternalSterilizationLot(long cleanroomBatchID) throws ServerArchipelException { return id(batch(cleanroomBatchID).getExternalSterilizationLot()); }

    public long createPackingNoteLine(PackingNoteLine pnl, long customerID, int transactionType) throws ServerArchipelException { return genericSave(pnl).getID(); }

    public void updateInProcessAtCurrentWorkstation(long pnID, boolean inProcess) throws ServerArchipelException {
        PackingNote pn = one(PackingNote.class, pnID);
        pn.setInProcessAtWorkStation(inProcess ? (Workstation) current("workstation") : null);
        pn.setInProcessStartTimestamp(inProcess ? now() : null);
    }

    public HashMap<Integer, String> getEnhancedCleanroomStatuses() throws ServerArchipelException {
        HashMap<Integer, String> r = new HashMap<>();
        st().sections.getOrDefault("cleanroomstatus", Map.of()).forEach((k, v) -> r.put(Integer.valueOf(k), v));
        return r;
    }

    public ArrayList<DTOCreateCleanroomBatch> getEnhancedCleanroomOpenBatches() throws ServerArchipelException {
        ArrayList<DTOCreateCleanroomBatch> r = new ArrayList<>();
        for (CleanroomBatch b : live(CleanroomBatch.class)) if (b.getBatchStatus() >= 0 && b.getBatchStatus() <= 8) r.add(dto(b, new DTOCreateCleanroomBatch()));
        return r;
    }

    public ArrayList<DTOEnhancedCleanroomBatch> getEnhancedCleanroomBatches(SelectionCriteria sc) throws ServerArchipelException {
        ArrayList<DTOEnhancedCleanroomBatch> r = new ArrayList<>();
        for (CleanroomBatch b : st().find(CleanroomBatch.class, sc)) r.add(dto(b, new DTOEnhancedCleanroomBatch()));
        return r;
    }

    public void changeCleanroomBatchStatus(CleanroomBatch batch, int status) throws ServerArchipelException { batch(batch.getID()).setBatchStatus(status); }
    public int getBatchStatus(long batchID) throws ServerArchipelException { return batch(batchID).getBatchStatus(); }
    public long loadCleanroomBatchNumber(long batchID) throws ServerArchipelException { return batch(batchID).getBatchNumber(); }

    public DTOCreateCleanroomBatch createCleanroomBatch(DTOCreateCleanroomBatch dto) throws ServerArchipelException {
        CleanroomBatch b = new CleanroomBatch();
        b.setBatchNumber(1 + max(CleanroomBatch.class, CleanroomBatch::getBatchNumber));
        b.setCustomer(one(Customer.class, dto.getCustomerID()));
        b.setReasonCode(one(ReasonCode.class, dto.getReasonCodeID()));
        b.setCreationDate(now());
        b.setCreationUser((SystemUser) current("user"));
        b.setLabelsNo(dto.getLabelsNo());
        b.setOfficeInstructions(dto.isOfficeInstructionsChecked());
        b.setProfileDetail(dto.isProfileDetailChecked());
        b.setItemLog(dto.isItemLogChecked());
        return dto(batch(genericSave(b).getID()), copy(dto));
    }

    public ArrayList<ExternalSterilizationLot> getActiveExternalSterilizationLots(long customerNumber) throws ServerArchipelException {
        ArrayList<ExternalSterilizationLot> l = live(ExternalSterilizationLot.class, "status", 2);
        l.removeIf(lot -> lot.getCustomer() == null || lot.getCustomer().getCustomerNumber() != customerNumber);
        return copy(l);
    }

    public void updateExternalSterilizationLotStatus(long lotID) throws ServerArchipelException { one(ExternalSterilizationLot.class, lotID).setStatus(1); }
}
