/*
 * Coded size record that adds nothing beyond code and description.
 */
package obvatia.bl.product;

import obvatia.bl.CodedObject;

public class SizeDefinition extends CodedObject {
    public SizeDefinition() {}
    public SizeDefinition(long id) { super(id); }
}
