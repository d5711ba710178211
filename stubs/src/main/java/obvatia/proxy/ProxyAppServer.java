// Stand-in for the client proxy of the application server: its managers share one in-memory store.
package obvatia.proxy;

import java.util.Objects;
import obvatia.bl.applicationaccess.*;
import obvatia.bl.plant.BusinessUnit;
import obvatia.swing.ABSSettings;

public class ProxyAppServer {
    private static ProxyAppServer instance;
    private final AppServerStore store = new AppServerStore();
    private final AutomaticRouteDocumentsGenerationMgr ardg = new AutomaticRouteDocumentsGenerationMgr();
    private final ConfigurationMgrHelper config = new ConfigurationMgrHelper();
    private final DeliveryMgr delivery = new DeliveryMgr();
    private final EnhancedCleanroomMgr cleanroom = new EnhancedCleanroomMgr();
    private final AppServerMgr appServer = new AppServerMgr();
    private final ScanMgr scan = new ScanMgr();
    private final ApplicationAccessMgr access = new ApplicationAccessMgr();
    private final OrsMgr ors = new OrsMgr();
    private final CustomerMgr customer = new CustomerMgr();
    private final PWBMgr pwb = new PWBMgr();

    public static synchronized ProxyAppServer getInstance() { return instance != null ? instance : (instance = new ProxyAppServer()); }

    /** Drops the server: the next getInstance() reloads the data file. */
    public static synchronized void reset() {
        instance = null;
        ABSSettings.reset();
    }

    public AppServerStore getStore() { return store; }
    public AutomaticRouteDocumentsGenerationMgr getAutomaticRouteDocumentsGenerationMgr() { return ardg; }
    public ConfigurationMgrHelper getConfigurationMgrHelper() { return config; }
    public DeliveryMgr getDeliveryMgr() { return delivery; }
    public EnhancedCleanroomMgr getEnhancedCleanroomMgr() { return cleanroom; }
    public AppServerMgr getAppServerMgr() { return appServer; }
    public ScanMgr getScanMgr() { return scan; }
    public ApplicationAccessMgr getApplicationAccessMgr() { return access; }
    public OrsMgr getOrsMgr() { return ors; }
    public CustomerMgr getCustomerMgr() { return customer; }
    public PWBMgr getPWBMgr() { return pwb; }

    public boolean hasModule(String name) { return getModuleValue(name) != null; }
    public String getModuleValue(String name) { return store.section("module", name); }
    public boolean getBooleanSettingValue(String name) { return String.valueOf(store.section("setting", name)).matches("(?i)true|1|y|yes"); }
    public int getIntegerSettingValue(String name) { return Integer.parseInt(Objects.toString(store.section("setting", name), "0")); }

    public String getSysUserName(long userID) {
        SystemUser u = store.get(SystemUser.class, userID);
        return u == null ? "" : u.getName();
    }

    public BusinessUnit getCurrentBusinessUnit() { return (BusinessUnit) AppServerStore.copy(store.context("businessUnit")); }
    public Workstation getCurrentWorkstation() { return (Workstation) AppServerStore.copy(store.context("workstation")); }
    public String getCurrentLanguage() { return Objects.toString(store.section("current", "language"), "EN"); }
}
