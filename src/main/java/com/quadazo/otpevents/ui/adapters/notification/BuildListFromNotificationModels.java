/*
 * Turns notification models, in the order the RealmResults yields them, into the adapter's flat
 * list. A HeaderItem goes before the first notification and before each one whose month or day of
 * month differs from the one before it. A seen or unseen item then follows, chosen by isSeen.
 */
package com.quadazo.otpevents.ui.adapters.notification;

import com.quadazo.otpevents.realm.models.NotificationModel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BuildListFromNotificationModels {

	public static ArrayList<ListItem> buildFrom(RealmResults<NotificationModel> notificationModels) {
		ArrayList<ListItem> listItems = new ArrayList<>();
		Date previousNotificationDate = null;
		Calendar calendarForPreviousNotificationDate = Calendar.getInstance();
		Calendar calendarForCurrentNotificationDate = Calendar.getInstance();

		for (NotificationModel notificationModel : notificationModels) {

			calendarForCurrentNotificationDate.setTime(notificationModel.getCreatedAt());

			// Example: March 3 10:00, March 3 08:00 and March 2 give header, item, item, header,
			// item. Only neighbouring notifications are compared.
			if (previousNotificationDate == null) {
				listItems.add(new HeaderItem(notificationModel.getCreatedAt()));
			} else {
				calendarForPreviousNotificationDate.setTime(previousNotificationDate);

				if (calendarForPreviousNotificationDate.get(Calendar.MONTH) !=
						calendarForCurrentNotificationDate.get(Calendar.MONTH) ||
						calendarForPreviousNotificationDate.get(Calendar.DAY_OF_MONTH) !=
								calendarForCurrentNotificationDate.get(Calendar.DAY_OF_MONTH)
				) {
					listItems.add(new HeaderItem(notificationModel.getCreatedAt()));
				}
			}

			if (notificationModel.isSeen()) {
				listItems.add(new SeenNotificationItem(notificationModel));
			} else {
				listItems.add(new UnseenNotificationItem(notificationModel));
			}

			previousNotificationDate = notificationModel.getCreatedAt();
		}

		return listItems;
	}

}
