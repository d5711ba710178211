/*
 * Coded reason record with no fields beyond code and description.
 */
package obvatia.bl.ors;

import obvatia.bl.CodedObject;

public class ReasonCode extends CodedObject {
    public ReasonCode() {}
    public ReasonCode(long id) { super(id); }
}
