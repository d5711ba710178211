/*
 * Packing-note header: a number, plus the cleanroom batch, container, status and sterilization lot
 * it refers to. It also records the workstation holding it in process and when that began, and
 * owns a list of lines. Callers read the lines through getAllPackingNoteLines and extend the list
 * through addPackingNoteLine.
 */
package obvatia.bl.delivery;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.ors.CleanroomBatch;

public class PackingNote extends PersistentObject {
    private long packingNoteNumber;
    private CleanroomBatch cleanroomBatch;
    private Container container;
    private Status status;
    private ExternalSterilizationLot externalSterilizationLot;
    /**
     * The workstation and the start timestamp are independent fields. Setting one leaves the other
     * as it was.
     */
    private Workstation inProcessAtWorkStation;
    private Timestamp inProcessStartTimestamp;
    /**
     * Starts empty, so a new note has no lines. The getter also replaces a null here with a new
     * empty list, so callers never receive null.
     */
    private ArrayList<PackingNoteLine> packingNoteLines = new ArrayList<>();
    public PackingNote() {}
    public PackingNote(long id) { super(id); }
    public long getPackingNoteNumber() { return packingNoteNumber; } public void setPackingNoteNumber(long v) { packingNoteNumber = v; }
    public CleanroomBatch getCleanroomBatch() { return cleanroomBatch; } public void setCleanroomBatch(CleanroomBatch v) { cleanroomBatch = v; }
    public Container getContainer() { return container; } public void setContainer(Container v) { container = v; }
    public Status getStatus() { return status; } public void setStatus(Status v) { status = v; }
    public ExternalSterilizationLot getExternalSterilizationLot() { return externalSterilizationLot; } public void setExternalSterilizationLot(ExternalSterilizationLot v) { externalSterilizationLot = v; }
    public Workstation getInProcessAtWorkStation() { return inProcessAtWorkStation; } public void setInProcessAtWorkStation(Workstation v) { inProcessAtWorkStation = v; }
    public Timestamp getInProcessStartTimestamp() { return inProcessStartTimestamp; } public void setInProcessStartTimestamp(Timestamp v) { inProcessStartTimestamp = v; }
    /**
     * Returns the live list, not a copy. Adding, removing or clearing through it changes the note
     * itself.
     */
    public List<PackingNoteLine> getAllPackingNoteLines() { if (packingNoteLines == null) packingNoteLines = new ArrayList<>(); return packingNoteLines; }
    /**
     * Leaves the line's own packingNote field unchanged, so a caller that wants the back-link must
     * set it as well. The ArrayList accepts the same line twice.
     */
    public void addPackingNoteLine(PackingNoteLine l) { getAllPackingNoteLines().add(l); }
}
