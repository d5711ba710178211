package obvatia.bl;

/** Base of the objects known by a code and a description; combo boxes show them as "code - description". */
public class CodedObject extends PersistentObject {
    private String code, description;
    public CodedObject() {}
    public CodedObject(long id) { super(id); }
    public String getCode() { return code; } public void setCode(String v) { code = v; }
    public String getDescription() { return description; } public void setDescription(String v) { description = v; }
    /**
     * An unset code or description prints as "null". Equality still comes from the ID, never from
     * the code.
     */
    public String toString() { return code + " - " + description; }
}
