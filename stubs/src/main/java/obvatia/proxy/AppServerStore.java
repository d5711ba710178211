// Stand-in for the application server's database: objects in memory, seeded from the data file.
package obvatia.proxy;

import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.sql.Timestamp;
import java.time.*;
import java.util.*;
import java.util.function.Predicate;
import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.*;

public class AppServerStore {
    private static final String[] PACKAGES = {"", "plant.", "applicationaccess.", "billing.", "customer.", "product.",
            "delivery.", "scan.", "ors.", "enhancedcleanroom.", "garment.", "pwb."};
    private final Map<Class<?>, TreeMap<Long, PersistentObject>> objects = new HashMap<>();
    /** Line type (setting, module, current, ...) -> key -> value. */
    final Map<String, Map<String, String>> sections = new HashMap<>();

    AppServerStore() {
        String file = System.getProperty("obvatia.appserver.data");
        try (InputStream in = file != null ? new FileInputStream(file) : getClass().getResourceAsStream("/appserver-data.txt")) {
            load(new String(in.readAllBytes(), "UTF-8").split("\n"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates all objects before setting fields, so a reference may name a later line. */
    private void load(String[] lines) {
        Map<PersistentObject, Map<String, String>> pending = new LinkedHashMap<>();
        for (String line : lines) {
            String[] p = line.trim().split("\\s*\\|\\s*");
            Map<String, String> kv = new LinkedHashMap<>();
            for (int k = 1; k < p.length; k++) kv.put(p[k].replaceAll("=.*", ""), p[k].replaceFirst("[^=]*=?", ""));
            try {
                if (p[0].isEmpty() || p[0].startsWith("#")) continue;
                if (Character.isLowerCase(p[0].charAt(0))) {
                    sections.computeIfAbsent(p[0], k -> new HashMap<>()).putAll(kv);
                    continue;
                }
                long id = Long.parseLong(kv.remove("id"));
                PersistentObject o = (PersistentObject) type(p[0]).getConstructor(long.class).newInstance(id);
                table(o.getClass()).put(id, o);
                pending.put(o, kv);
            } catch (Exception e) {
                ExceptionHandler.handleWithLogOnly(e, "appserver-data: " + e + " in " + line);
            }
        }
        pending.forEach((o, kv) -> kv.forEach((k, v) -> {
            try {
                Field f = field(o.getClass(), k);
                if (f == null || Collection.class.isAssignableFrom(f.getType())) throw new IllegalArgumentException("no field " + k);
                f.set(o, parse(v, f.getType()));
            } catch (Exception e) {
                ExceptionHandler.handleWithLogOnly(e, "appserver-data: " + e + " in " + o.getClass().getSimpleName() + " " + o.getID());
            }
        }));
    }

    String section(String name, Object key) { return sections.getOrDefault(name, Map.of()).get(String.valueOf(key)); }

    private static Class<?> type(String name) {
        for (String p : PACKAGES) {
            try {
                return Class.forName("obvatia.bl." + p + name);
            } catch (ClassNotFoundException e) {
                // in another package
            }
        }
        throw new IllegalArgumentException("unknown class " + name);
    }

    private Object parse(String v, Class<?> t) {
        if (v == null || v.equals("null")) return null;
        int h = v.indexOf('#');
        if (PersistentObject.class.isAssignableFrom(t)) {
            return Objects.requireNonNull(table(h < 0 ? t : type(v.substring(0, h))).get(Long.valueOf(v.substring(h + 1))), "unknown object " + v);
        }
        t = wrap(t);
        if (t == String.class) return v;
        if (t == Integer.class) return Integer.valueOf(v);
        if (t == Long.class) return Long.valueOf(v);
        if (t == Boolean.class) return Boolean.valueOf(v);
        String[] dt = v.split(" ");
        LocalDate d = dt[0].startsWith("today") ? LocalDate.now().plusDays(dt[0].length() > 5 ? Integer.parseInt(dt[0].substring(5)) : 0) : LocalDate.parse(dt[0]);
        if (t == Timestamp.class) return Timestamp.valueOf(d.atTime(dt.length > 1 ? LocalTime.parse(dt[1]) : LocalTime.MIDNIGHT));
        return java.sql.Date.valueOf(d);
    }

    static Class<?> wrap(Class<?> t) { return MethodType.methodType(t).wrap().returnType(); }

    static List<Field> fields(Class<?> c) {
        List<Field> r = new ArrayList<>();
        for (; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers()) && f.trySetAccessible()) r.add(f);
        }
        return r;
    }

    /** The field so named (case and '_' ignored), else the reference field whose name + "id" is so. */
    static Field field(Class<?> c, String name) {
        String n = name.replace("_", "");
        Field ref = null;
        for (Field f : fields(c)) {
            if (f.getName().equalsIgnoreCase(n)) return f;
            if (ref == null && PersistentObject.class.isAssignableFrom(f.getType()) && n.equalsIgnoreCase(f.getName() + "id")) ref = f;
        }
        return ref;
    }

    static Object val(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    static void set(Field f, Object o, Object v) {
        try { f.set(o, v); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(b)) {
            out.writeObject(o);
            out.flush();
            return (T) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private TreeMap<Long, PersistentObject> table(Class<?> c) { return objects.computeIfAbsent(c, k -> new TreeMap<>()); }

    synchronized <T> T get(Class<T> c, long id) { return c.cast(table(c).get(id)); }

    /** The stored objects (not copies) matching sc, in ID order; ESL statusOpen/Closed/Active are OR-ed. */
    synchronized <T> ArrayList<T> find(Class<T> c, SelectionCriteria sc) throws ServerArchipelException {
        List<Predicate<Object>> and = new ArrayList<>(), or = new ArrayList<>();
        for (SelectionCriteria.Condition cond : sc == null ? List.<SelectionCriteria.Condition>of() : sc.getConditions()) {
            String n = cond.getField().toLowerCase().replaceFirst("^(from|to)(?=creationdate$)", "");
            boolean anyOf = n.matches("status(open|closed|active)");
            Field f = field(c, anyOf ? "status" : n);
            if (f == null) throw new ServerArchipelException("Unknown field " + cond.getField() + " of " + c.getSimpleName());
            (anyOf ? or : and).add(o -> test(val(f, o), cond.getOperator(), cond.getValue()));
        }
        ArrayList<T> r = new ArrayList<>();
        table(c).values().forEach(o -> r.add(c.cast(o)));
        r.removeIf(o -> !and.stream().allMatch(p -> p.test(o)) || !or.isEmpty() && or.stream().noneMatch(p -> p.test(o)));
        return r;
    }

    private static boolean test(Object a, int op, Object b) {
        if (a == null || b == null) return op == 1 ? a == b : op == 2 && a != b;
        if (a instanceof PersistentObject p) a = p.getID();
        if (b instanceof PersistentObject p) b = p.getID();
        int c = a instanceof Number x && b instanceof Number y ? Double.compare(x.doubleValue(), y.doubleValue())
                : a instanceof Boolean x && b instanceof Boolean y ? Boolean.compare(x, y)
                : a instanceof java.util.Date x && b instanceof java.util.Date y
                        ? x instanceof java.sql.Date || y instanceof java.sql.Date ? day(x).compareTo(day(y)) : x.compareTo(y)
                : a.toString().compareTo(b.toString());
        return op == 1 ? c == 0 : op == 2 ? c != 0 : op == 4 ? c >= 0 : op == 5 && c <= 0;
    }

    private static LocalDate day(java.util.Date d) { return Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()).toLocalDate(); }

    /** Stores a copy, references re-pointed to stored objects, lists emptied; a new object gets the next ID. */
    synchronized <T extends PersistentObject> T save(T obj) {
        T o = copy(obj);
        for (Field f : fields(o.getClass())) {
            if (val(f, o) instanceof PersistentObject p && get(p.getClass(), p.getID()) != null) set(f, o, get(p.getClass(), p.getID()));
            if (val(f, o) instanceof Collection) set(f, o, new ArrayList<>());
        }
        TreeMap<Long, PersistentObject> t = table(o.getClass());
        if (o.getID() <= 0) o.setID(t.isEmpty() ? 1 : t.lastKey() + 1);
        o.setTimestamp(new Timestamp(System.currentTimeMillis()));
        o.setSystemUserID(context("user").getID());
        // an update changes the stored object in place, so that objects referring to it see the change
        PersistentObject old = t.putIfAbsent(o.getID(), o);
        if (old != null) for (Field f : fields(o.getClass())) set(f, old, val(f, o));
        return copy(o);
    }

    synchronized void update(Class<?> c, long id, String column, Object value) throws ServerArchipelException {
        Object o = get(c, id);
        Field f = field(c, column);
        if (o == null || f == null) throw new ServerArchipelException("Cannot update " + column + " of " + c.getSimpleName() + " " + id);
        set(f, o, parse(String.valueOf(value instanceof PersistentObject p ? p.getID() : value), f.getType()));
    }

    synchronized void delete(Class<?> c, long id) { table(c).remove(id); }

    synchronized PersistentObject context(String key) { return (PersistentObject) parse(section("current", key), PersistentObject.class); }
}
