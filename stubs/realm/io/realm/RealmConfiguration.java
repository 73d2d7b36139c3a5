package io.realm;

/**
 * Stand-in for Realm's io.realm API: Realm's native core does not load on a JVM. Keeps objects in
 * memory per configuration; only the members this app calls.
 *
 * Names a store; every Realm opened with a configuration of the same name sees the same objects.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /**
         * Accepted for the app's schema; the in-memory store holds any RealmObject, so the modules
         * are not kept.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            // Realm rejects a module lacking @RealmModule; this stub checks nothing.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
