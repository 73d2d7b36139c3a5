package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm API: Realm's native core does not load on a JVM. Keeps objects in
 * memory per configuration; only the members this app calls.
 *
 * The stores live for the whole process, keyed by configuration name, so a later getInstance of
 * the same configuration sees what an earlier one stored. Transactions and close do nothing,
 * since changes go straight into the store.
 */
public class Realm {

    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();

    private final List<RealmObject> store;

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        List<RealmObject> store = STORES.get(configuration.getName());
        if (store == null) {
            store = new ArrayList<>();
            STORES.put(configuration.getName(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    /**
     * A query over the stored objects of the given class.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : store) {
            if (clazz.isInstance(object)) {
                rows.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(rows);
    }

    /**
     * Stores the given object itself, so changes made to it later are kept.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Unlike Realm, which needs a transaction and returns a managed copy, this stores the
        // argument itself.
        store.add(object);
        return object;
    }
}
