// Stand-in for the application server's access manager: form access levels, dialog rights and report parameters.
package obvatia.proxy;

import java.util.ArrayList;
import java.util.Objects;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.exceptions.ServerArchipelException;

public class ApplicationAccessMgr extends AbstractMgr {

    public long createReportParams(ArrayList<ReportParam> params) throws ServerArchipelException {
        long run = 1 + max(ReportParam.class, ReportParam::getReportRunID);
        for (ReportParam p : copy(params)) {
            p.setReportRunID(run);
            genericSave(p);
        }
        return run;
    }

    public boolean isDialogAccessibleForUserGroup(String dialog) throws ServerArchipelException { return st().section("dialogaccess", dialog) != null; }

    public int getFormAccessLevel(int formID) throws ServerArchipelException { return Integer.parseInt(Objects.toString(st().section("formaccess", formID), "0")); }
}
