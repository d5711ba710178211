/*
 * Coded finishing method that adds nothing beyond code and description.
 */
package obvatia.bl.product;

import obvatia.bl.CodedObject;

public class FinishingMethod extends CodedObject {
    public FinishingMethod() {}
    public FinishingMethod(long id) { super(id); }
}
