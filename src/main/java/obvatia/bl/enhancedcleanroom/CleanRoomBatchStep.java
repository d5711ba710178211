/*
 * Coded batch step that stores its plant as a bare ID, plus a step number; both are read-only.
 */
package obvatia.bl.enhancedcleanroom;

import obvatia.bl.CodedObject;

public class CleanRoomBatchStep extends CodedObject {
    private long plantID;
    private int stepNumber;
    public CleanRoomBatchStep() {}
    public CleanRoomBatchStep(long id) { super(id); }
    public long getPlantID() { return plantID; }
    public int getStepNumber() { return stepNumber; }
}
