/*
 * Coded workstation record with no fields beyond code and description.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.CodedObject;

public class Workstation extends CodedObject {
    public Workstation() {}
    public Workstation(long id) { super(id); }
}
