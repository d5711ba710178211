/*
 * Persisted print setting linking a dialog name and a workstation to a report name and a preview
 * flag. It has only getters, so this class sets nothing but the ID.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

public class FormPrintConfiguration extends PersistentObject {
    private String dialogName, reportName;
    private Workstation workstation;
    private boolean preview;
    public FormPrintConfiguration() {}
    public FormPrintConfiguration(long id) { super(id); }
    public String getDialogName() { return dialogName; }
    public String getReportName() { return reportName; }
    public Workstation getWorkstation() { return workstation; }
    public boolean isPreview() { return preview; }
}
