// Stand-in for the application server's general manager: status lookups in the store.
package obvatia.proxy;

import java.util.Locale;
import obvatia.exceptions.ServerArchipelException;

public class AppServerMgr extends AbstractMgr {

    public long getStatusID(String statusType, String code, Locale l) throws ServerArchipelException { return status(statusType, code).getID(); }
}
