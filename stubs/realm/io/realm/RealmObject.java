package io.realm;

/**
 * Stand-in for Realm's io.realm API: Realm's native core does not load on a JVM. Keeps objects in
 * memory per configuration; only the members this app calls.
 *
 * Base class of the stored models; it carries nothing here.
 */
public abstract class RealmObject {
}
