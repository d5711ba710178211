// Stand-in for the report engine's report: a report name and its parameters in the order they were set.
package obvatia.newprintingengine;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportEngineNew {
    private final String reportName;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public ReportEngineNew(String reportName) { this.reportName = reportName; }
    public void setParameter(String name, String value) { parameters.put(name, value); }
    public String getReportName() { return reportName; }
    public Map<String, String> getParameters() { return parameters; }
}
