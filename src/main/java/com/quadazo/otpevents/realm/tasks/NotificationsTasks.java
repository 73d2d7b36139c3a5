/*
 * Reads and writes notification records in the Realm database opened from the app's configuration,
 * through one enum instance. addNew and saveAsSeen each open a Realm, change records inside one
 * transaction, close it and then call the optional callback. Both are synchronized on the
 * instance, so their writes do not interleave. getAll requests a descending sort on createdAt and
 * hands the live results over without closing its Realm.
 */
package com.quadazo.otpevents.realm.tasks;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.realm.RealmIDCreator;
import com.quadazo.otpevents.realm.models.NotificationModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public enum NotificationsTasks implements RealmIDCreator {
    INSTANCE;

    synchronized public void addNew(ArrayList<NotificationModel> notifs, OnSavedCallback callback) {

        final Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<NotificationModel> results = realm.where(NotificationModel.class).findAll();

        realm.beginTransaction();
        for (int i = 0; i < notifs.size(); i++) {
            // The incoming id is looked up among records already stored, and only ids not yet
            // present are copied, so calling again with the same notifications adds no second
            // copy.
            NotificationModel notif = results.where().equalTo("id", notifs.get(i).getId()).findFirst();
            if (notif == null) {
                realm.copyToRealm(notifs.get(i));
            }
        }
        realm.commitTransaction();

        realm.close();
        // The callback runs after the Realm is closed, so it must not touch managed objects from
        // this call.
        if (callback != null) callback.onSuccess();
    }

    synchronized public void saveAsSeen(OnSavedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<NotificationModel> notifs = realm.where(NotificationModel.class).findAll();

        realm.beginTransaction();
        for (int i = 0; i < notifs.size(); i++) {
            // Every stored notification is marked seen, not only the ones added last.
            notifs.get(i).setSeen(true);
        }
        realm.commitTransaction();

        realm.close();
        if (callback != null) callback.onSuccess();
    }

    /**
     * Unlike the writers this is not synchronized, and the Realm stays open because closing it
     * would invalidate the results given to the callback.
     */
    public void getAll(OnGotAllCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmResults<NotificationModel> results = realm.where(NotificationModel.class).findAll();
        results.sort("createdAt", false);
        if (callback != null) callback.onSuccess(results);
    }

    /////////////////////////CALLBACKS//////////////////////////
    public interface OnGotAllCallback {
        void onSuccess(RealmResults<NotificationModel> results);
    }

    public interface OnGotByIdCallback {
        void onSuccess(NotificationModel notif);
    }

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }
}
