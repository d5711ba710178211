/*
 * Coded user record that adds a name to the inherited code and description.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.CodedObject;

public class SystemUser extends CodedObject {
    private String name;
    public SystemUser() {}
    public SystemUser(long id) { super(id); }
    public String getName() { return name; }
}
