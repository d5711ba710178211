// Stand-in for the application server's manager base: the generic operations of every manager on the store.
package obvatia.proxy;

import java.sql.Timestamp;
import java.util.*;
import java.util.function.ToLongFunction;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public abstract class AbstractMgr {

    protected AppServerStore st() { return ProxyAppServer.getInstance().getStore(); }

    public <T> ArrayList<T> genericGetAll(SelectionCriteria sc, Class<T> cls) throws ServerArchipelException { return copy(st().find(cls, sc)); }

    public void genericDelete(long id, Class<?> cls) throws ServerArchipelException { st().delete(cls, id); }

    public void genericUpdateColumn(Class<?> cls, String table, String column, String idColumn, long id, Object value)
            throws ServerArchipelException {
        st().update(cls, id, column, value);
    }

    public <T extends PersistentObject> T genericSave(T obj) throws ServerArchipelException { return st().save(obj); }

    protected static SelectionCriteria crit(Object... nameValue) {
        SelectionCriteria sc = new SelectionCriteria();
        for (int i = 0; i < nameValue.length; i += 2) sc.addCondition((String) nameValue[i], 1, nameValue[i + 1], 9);
        return sc;
    }

    /** The stored objects (not copies) whose fields equal the name/value pairs. */
    protected <T> ArrayList<T> live(Class<T> cls, Object... nameValue) throws ServerArchipelException { return st().find(cls, crit(nameValue)); }

    protected <T> T one(Class<T> cls, long id) throws ServerArchipelException {
        return Optional.ofNullable(st().get(cls, id)).orElseThrow(() -> new ServerArchipelException(cls.getSimpleName() + " " + id + " not found"));
    }

    protected <T> long max(Class<T> cls, ToLongFunction<T> f) throws ServerArchipelException { return live(cls).stream().mapToLong(f).max().orElse(0); }

    protected Status status(String type, String code) throws ServerArchipelException {
        return live(Status.class, "statusType", type, "code", code).stream().findFirst()
                .orElseThrow(() -> new ServerArchipelException("Unknown status " + type + " " + code));
    }

    protected PersistentObject current(String key) { return st().context(key); }
    protected static <T> T first(List<T> l) { return l.isEmpty() ? null : copy(l.get(0)); }
    protected static <T> T copy(T o) { return AppServerStore.copy(o); }
    protected static long id(PersistentObject o) { return o == null ? -1 : o.getID(); }
    protected static Timestamp now() { return new Timestamp(System.currentTimeMillis()); }
}
