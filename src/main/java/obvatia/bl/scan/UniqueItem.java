/*
 * Read-only item record holding a code and the product, size, finishing method and customer it
 * belongs to. Scan and DelayedLatePiece refer to it. PackingNoteLine keeps product, size and
 * finishing method as its own fields rather than through an item.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

public class UniqueItem extends PersistentObject {
    private String code;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    private Customer customer;
    public UniqueItem() {}
    public UniqueItem(long id) { super(id); }
    public String getCode() { return code; }
    public Product getProduct() { return product; }
    public SizeDefinition getSizeDefinition() { return sizeDefinition; }
    public FinishingMethod getFinishingMethod() { return finishingMethod; }
    public Customer getCustomer() { return customer; }
}
