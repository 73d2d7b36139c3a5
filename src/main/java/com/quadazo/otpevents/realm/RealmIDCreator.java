package com.quadazo.otpevents.realm;

import com.quadazo.otpevents.App;

import io.realm.Realm;

public interface RealmIDCreator {

    class ID {
        /**
         * Returns one more than the largest stored "id" of the given class, or 0 when the table is
         * empty or the query throws, since any exception is swallowed.
         */
        public static int getNext(Class clazz) {

            Realm realm = Realm.getInstance(App.getRealmConfig());
            realm.beginTransaction();
            int nextId = 0;
            try {
                // max() is null on an empty table, which leaves the id at 0
                nextId = realm.where(clazz).max("id").intValue() + 1;
            } catch (Exception e) {
            }
            realm.commitTransaction();
            realm.close();
            return nextId;
        }
    }
}
