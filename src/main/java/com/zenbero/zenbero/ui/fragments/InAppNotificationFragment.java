/*
 * Shows the in-app notification list. On view creation it marks every stored notification read and
 * clears the unread badge. It then loads the notifications, removing expired "Status Update"
 * entries from both the database and the list. If any remain it shows them in a RecyclerView with
 * a touch helper; otherwise it shows the empty card. Finally it posts the "Notifications" header
 * title through the event bus.
 */
package com.zenbero.zenbero.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.adapters.NotificationsAdapter;
import com.zenbero.zenbero.animators.NotificationTouchHelper;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InAppNotificationFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_in_app_notifications, container, false);

		// Marking read happens before the list is loaded, and the badge below is reset to match.
		NotificationDao.getInstance().markAllRead(getActivity());

		HomeActivity homeActivity = (HomeActivity) getActivity();
		// The badge is a static field on HomeActivity and may be null, hence the check.
		TextView unreadCountTv = HomeActivity.unreadCountTv;
		if (unreadCountTv != null) {
			unreadCountTv.setVisibility(View.INVISIBLE);
			unreadCountTv.setText("0");
		}

		RecyclerView notificationsListView=(RecyclerView)view.findViewById(R.id.notificationsListView);
		List<Notification> notificationsList = NotificationDao.getInstance().listAllNotification(getContext());
		List<Notification> invalidPickupStatusNotifications = new ArrayList<>();
		// expired status updates are dropped from the list and the database
		for(Notification notification : notificationsList){
			// Expiry is compared with the current time in epoch milliseconds; only entries whose
			// link is exactly "Status Update" are dropped, and a null link would throw
			// NullPointerException.
			if(notification.getExpiry_time()<(new Date().getTime())&&notification.getLink().equals("Status Update")){
				invalidPickupStatusNotifications.add(notification);
			}
		}
		// Removal happens in a second loop because removing from notificationsList while iterating
		// over it with for-each would throw ConcurrentModificationException.
		for(Notification invalidNotification : invalidPickupStatusNotifications){
			NotificationDao.getInstance().removeNotification(getActivity(), invalidNotification.getId());
			notificationsList.remove(invalidNotification);
		}
		if(notificationsList.size() >0){
			NotificationsAdapter notificationsAdapter=new NotificationsAdapter(getActivity(), notificationsList);
			notificationsListView.setAdapter(notificationsAdapter);
			notificationsListView.setHasFixedSize(true);
			final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			notificationsListView.setLayoutManager(layoutManager);
			notificationsAdapter.notifyDataSetChanged();

			// The touch helper is attached only when there is at least one row, wrapping the same
			// adapter the list displays.
			ItemTouchHelper.Callback callback =new NotificationTouchHelper(notificationsAdapter);
			ItemTouchHelper touchHelper =new ItemTouchHelper(callback);
			touchHelper.attachToRecyclerView(notificationsListView);

			CardView cv= (CardView)view.findViewById(R.id.noNotificationsCard);
			cv.setVisibility(View.GONE);
		}else {
			notificationsListView.setVisibility(View.GONE);
			CardView cv= (CardView)view.findViewById(R.id.noNotificationsCard);
			cv.setVisibility(View.VISIBLE);
		}

		EventBusComm.getInstance(getActivity());
		// The header title is set through the event bus rather than by calling setHeaderText on
		// HomeActivity directly, as HomeFragment does.
		EventBusComm.getUpdateHeaderBus().post("Notifications");
		EventUtils.logEvent("View Notifications");
		return view;
	}
}
