/*
 * Coded transaction type with no fields beyond code and description.
 */
package obvatia.bl.scan;

import obvatia.bl.CodedObject;

public class TransactionType extends CodedObject {
    public TransactionType() {}
    public TransactionType(long id) { super(id); }
}
