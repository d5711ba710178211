// Stand-in for the application server's OrsMgr: the generic store operations.
package obvatia.proxy;

public class OrsMgr extends AbstractMgr {
}
