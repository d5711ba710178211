/*
 * Collects field, operator, value and type conditions in insertion order, for query calls such as
 * genericGetAll. getConditions returns the live internal list, not a copy.
 */
package obvatia.util;

import java.io.Serializable;
import java.util.*;

/** Query conditions. Operators: 1 '=', 2 '<>', 4 '>=', 5 '<='; type 9 uses the value as is. */
public class SelectionCriteria implements Serializable {

    private final List<Condition> conditions = new ArrayList<>();

    public void addCondition(String field, int operator, Object value, int type) {
        conditions.add(new Condition(field, operator, value, type));
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * Record that offers JavaBean-style getters alongside its generated accessors.
     */
    public record Condition(String field, int operator, Object value, int type) implements Serializable {
        public String getField() { return field; }
        public int getOperator() { return operator; }
        public Object getValue() { return value; }
        public int getType() { return type; }
    }
}
