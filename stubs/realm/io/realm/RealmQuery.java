package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's io.realm API: Realm's native core does not load on a JVM. Keeps objects in
 * memory per configuration; only the members this app calls.
 *
 * Filters a list of stored objects by reading their fields by name.
 */
public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    /**
     * Keeps the objects whose field equals the value.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> matching = new ArrayList<>();
        for (E row : rows) {
            Object fieldValue = fieldValue(row, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                matching.add(row);
            }
        }
        return new RealmQuery<>(matching);
    }

    public RealmResults<E> findAll() {
        // A snapshot, unlike Realm's live results: objects stored later never appear.
        return new RealmResults<>(new ArrayList<>(rows));
    }

    /**
     * The first matching object, or null when there is none.
     */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The largest value of a numeric field, or null when nothing matches.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) fieldValue(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Reads the named field of the object, looking through its superclasses too.
     */
    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getSimpleName());
    }
}
