package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's io.realm API: Realm's native core does not load on a JVM. Keeps objects in
 * memory per configuration; only the members this app calls.
 *
 * The objects a query found. They are the stored objects themselves, so setters on them persist.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * A query over these results.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(rows);
    }

    /**
     * Sorts these results in place by a field whose values are Comparable.
     */
    @SuppressWarnings("unchecked")
    public void sort(String fieldName, boolean sortAscending) {
        // Realm sorts null values; here a null field value throws.
        Comparator<E> byField = (a, b) -> ((Comparable<Object>) RealmQuery.fieldValue(a, fieldName))
                .compareTo(RealmQuery.fieldValue(b, fieldName));
        rows.sort(sortAscending ? byField : byField.reversed());
    }
}
