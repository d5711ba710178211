/*
 * Coded plant record that adds nothing beyond code and description.
 */
package obvatia.bl.plant;

import obvatia.bl.CodedObject;

public class Plant extends CodedObject {
    public Plant() {}
    public Plant(long id) { super(id); }
}
