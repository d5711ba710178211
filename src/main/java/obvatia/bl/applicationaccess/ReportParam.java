/*
 * Named string value belonging to a report run through reportRunID. Only the run ID has a setter
 * in this class.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

public class ReportParam extends PersistentObject {
    private long reportRunID;
    private String name, value;
    public ReportParam() {}
    public ReportParam(long id) { super(id); }
    public long getReportRunID() { return reportRunID; } public void setReportRunID(long v) { reportRunID = v; }
    public String getName() { return name; }
    public String getValue() { return value; }
}
