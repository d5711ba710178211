/*
 * Read-only record tying a UniqueItem in a Batch to a late flag and a count of days late.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

public class DelayedLatePiece extends PersistentObject {
    private Batch batch;
    private UniqueItem uniqueItem;
    /**
     * The flag and the count are stored separately; nothing here derives one from the other.
     */
    private boolean late;
    private int daysLate;
    public DelayedLatePiece() {}
    public DelayedLatePiece(long id) { super(id); }
    public Batch getBatch() { return batch; }
    public UniqueItem getUniqueItem() { return uniqueItem; }
    public boolean isLate() { return late; }
    public int getDaysLate() { return daysLate; }
}
