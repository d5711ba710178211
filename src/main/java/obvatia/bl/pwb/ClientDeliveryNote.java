/*
 * Read-only delivery note that holds its Batch and a number string.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

public class ClientDeliveryNote extends PersistentObject {
    private Batch batch;
    private String number;
    public ClientDeliveryNote() {}
    public ClientDeliveryNote(long id) { super(id); }
    public Batch getBatch() { return batch; }
    public String getNumber() { return number; }
}
