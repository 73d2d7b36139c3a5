/*
 * Declares a Realm module whose schema holds only NotificationModel.
 */
package com.quadazo.otpevents.realm;

import com.quadazo.otpevents.realm.models.NotificationModel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {NotificationModel.class})
public class SimpleRealmModule {
}
