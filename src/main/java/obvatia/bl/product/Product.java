/*
 * Coded product with an int type-of-merchandise value, readable through a getter.
 */
package obvatia.bl.product;

import obvatia.bl.CodedObject;

public class Product extends CodedObject {
    private int typeOfMerchandise;
    public Product() {}
    public Product(long id) { super(id); }
    public int getTypeOfMerchandise() { return typeOfMerchandise; }
}
