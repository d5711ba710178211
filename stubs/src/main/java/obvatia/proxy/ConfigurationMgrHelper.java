// Stand-in for the application server's configuration manager: unique-ID configurations from the store.
package obvatia.proxy;

import java.util.ArrayList;
import obvatia.bl.scan.UniqueIdConfiguration;
import obvatia.exceptions.ServerArchipelException;

public class ConfigurationMgrHelper extends AbstractMgr {

    public ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(long customerID, int idType) throws ServerArchipelException {
        return genericGetAll(idType == -1 ? null : crit("idType", idType), UniqueIdConfiguration.class);
    }
}
