/*
 * Coded customer type with settable flags for external sterilization and for active state.
 * Customer holds one of these as its cleanroom customer type.
 */
package obvatia.bl.enhancedcleanroom;

import obvatia.bl.CodedObject;

public class CleanroomCustomerType extends CodedObject {
    private boolean externalSterilization, active;
    public CleanroomCustomerType() {}
    public CleanroomCustomerType(long id) { super(id); }
    public boolean isExternalSterilization() { return externalSterilization; } public void setExternalSterilization(boolean v) { externalSterilization = v; }
    public boolean isActive() { return active; } public void setActive(boolean v) { active = v; }
}
