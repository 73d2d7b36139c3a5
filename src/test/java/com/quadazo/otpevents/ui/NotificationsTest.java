/*
 * Checks that push notifications are stored locally, listed newest first under date headers, and
 * shown as seen the next time the list opens. Loading the main screen stores four notifications in
 * Realm. A second PUSH_NOTIFICATIONS request grows the in-memory list in Datas to eight while the
 * store keeps four. stored queries every NotificationModel through the app's Realm configuration,
 * and openList starts NotifActivity and returns its RecyclerView.
 */
package com.quadazo.otpevents.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.realm.models.NotificationModel;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.adapters.NotificationsAdapter;
import com.quadazo.otpevents.ui.adapters.notification.ListItem;
import com.quadazo.otpevents.ui.adapters.notification.UnseenNotificationItem;
import com.quadazo.otpevents.webapi.requests.Requests;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NotificationsTest extends SignedIn {

    private static List<NotificationModel> stored() {
        // A new Realm instance is taken on each call, and its live results are polled repeatedly
        // by waitFor.
        return Realm.getInstance(App.getRealmConfig()).where(NotificationModel.class).findAll();
    }

    private RecyclerView openList() {
        return (RecyclerView) start(NotifActivity.class, null).findViewById(R.id.list);
    }

    @Test
    public void fetchedOnceListedNewestFirstThenSeen() throws Exception {
        // The store outlives a test, and other screens' tests fill it too: start from empty.
        Field stores = Realm.class.getDeclaredField("STORES");
        // STORES is private and static, so it is made accessible and then read through a null
        // receiver.
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();

        mainWithCards();
        // Only the main screen load triggers the first fetch here, which stores four rows.
        waitFor(() -> stored().size() == 4);
        Requests.addRequest(Requests.RequestType.PUSH_NOTIFICATIONS);
        // Datas now holds eight entries while the store still holds four, so a fetch repeating the
        // same notifications adds no stored rows.
        waitFor(() -> Datas.getNotifications().size() == 8);
        assertEquals(4, stored().size());

        RecyclerView list = openList();
        NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();
        // A 0 marks a date header; every other value is a notification id. Header, 904, 903,
        // header, 902, 901 makes six items: two dates with two notifications each.
        int[] ids = {0, 904, 903, 0, 902, 901};
        assertEquals(ids.length, adapter.getItemCount());
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == 0) {
                assertEquals(ListItem.TYPE_HEADER, adapter.getItemViewType(i));
            } else {
                assertEquals(ListItem.TYPE_UNSEEN_NOTIFICATION, adapter.getItemViewType(i));
                assertEquals(ids[i], ((UnseenNotificationItem) adapter.getItemAt(i)).getNotification().getId());
            }
        }
        // Child 0 is the first date header, child 1 is notification 904 and child 2 is 903.
        assertEquals("March 10.", text(list.getChildAt(0), R.id.notification_date_header));
        assertEquals("Digital Banking Summit", text(list.getChildAt(1), R.id.notification_event_name));
        assertEquals("Vote in the keynote poll!", text(list.getChildAt(1), R.id.notification_message));
        assertEquals("Branch Leaders Meetup", text(list.getChildAt(2), R.id.notification_event_name));
        // A row bound again for an event that is no longer upcoming drops the old name.
        Datas.getUpcomingEventDatas().remove(103);
        // Row 2 belonged to event 103. Binding it again after removing that event shows an empty
        // name, so the name is taken from Datas at bind time.
        adapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(2)), 2);
        assertEquals("", text(list.getChildAt(2), R.id.notification_event_name));

        // Opening the list marked them all seen.
        adapter = (NotificationsAdapter) openList().getAdapter();
        // A second NotifActivity reads the store again, and every non-header position must now
        // have the seen view type.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i] == 0 ? ListItem.TYPE_HEADER : ListItem.TYPE_SEEN_NOTIFICATION, adapter.getItemViewType(i));
        }
    }
}
