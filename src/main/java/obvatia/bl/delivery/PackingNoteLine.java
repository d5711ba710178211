/*
 * One line of a packing note: product, size, finishing method, delivered amount and put-up type,
 * with a reference back to its PackingNote.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

public class PackingNoteLine extends PersistentObject {
    /**
     * PackingNote.addPackingNoteLine does not fill in this back-reference; only setPackingNote
     * sets it.
     */
    private PackingNote packingNote;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    /**
     * Both are plain ints. deliveredAmount is not checked, so zero or negative amounts are stored
     * as given.
     */
    private int deliveredAmount, putUpType;
    public PackingNoteLine() {}
    public PackingNoteLine(long id) { super(id); }
    public PackingNote getPackingNote() { return packingNote; } public void setPackingNote(PackingNote v) { packingNote = v; }
    public Product getProduct() { return product; } public void setProduct(Product v) { product = v; }
    public SizeDefinition getSizeDefinition() { return sizeDefinition; } public void setSizeDefinition(SizeDefinition v) { sizeDefinition = v; }
    public FinishingMethod getFinishingMethod() { return finishingMethod; } public void setFinishingMethod(FinishingMethod v) { finishingMethod = v; }
    public int getDeliveredAmount() { return deliveredAmount; } public void setDeliveredAmount(int v) { deliveredAmount = v; }
    public int getPutUpType() { return putUpType; } public void setPutUpType(int v) { putUpType = v; }
}
