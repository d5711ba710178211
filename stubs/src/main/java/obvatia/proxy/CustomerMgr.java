// Stand-in for the application server's CustomerMgr: the generic store operations.
package obvatia.proxy;

public class CustomerMgr extends AbstractMgr {
}
