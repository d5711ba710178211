/*
 * Coded container type with an active flag that has only a getter.
 */
package obvatia.bl.delivery;

import obvatia.bl.CodedObject;

public class ContainerType extends CodedObject {
    private boolean active;
    public ContainerType() {}
    public ContainerType(long id) { super(id); }
    public boolean isActive() { return active; }
}
