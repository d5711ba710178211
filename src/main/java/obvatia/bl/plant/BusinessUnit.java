/*
 * Coded business unit that belongs to a Plant, exposed through a getter.
 */
package obvatia.bl.plant;

import obvatia.bl.CodedObject;

public class BusinessUnit extends CodedObject {
    private Plant plant;
    public BusinessUnit() {}
    public BusinessUnit(long id) { super(id); }
    public Plant getPlant() { return plant; }
}
