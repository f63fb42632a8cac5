/*
 * Feeds a RecyclerView from a caller-supplied list of Notification entities, showing a title, a
 * subtitle and an age for each one. Swiping an item removes it from the in-memory list, tells the
 * RecyclerView, and then deletes it from storage by id through NotificationDao. Binding decides
 * whether a card is clickable: an "Offers" notification whose expiry time has passed shows an
 * expired label and takes no clicks. Every other card responds to a tap, opening
 * RequestPickupDaysFragment for "Offers" links or MyOrdersFragment for "Status Update" links. Both
 * are added over the current screen with a back-stack entry.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.animators.SwipableNotificationAdapter;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.fragments.MyOrdersFragment;
import com.zenbero.zenbero.ui.fragments.RequestPickupDaysFragment;

import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsViewHolder> implements SwipableNotificationAdapter {
    Context mContext;
    List<Notification> list;


    @Override
    public void itemSwiped(int position) {
        // The id is read before removal, because once the entry is removed this position refers to
        // the next item or to nothing.
        long id = list.get(position).getId();
        list.remove(position);
        // Removing from the list before notifyItemRemoved keeps getItemCount in step with what the
        // RecyclerView expects during the removal animation.
        notifyItemRemoved(position);
        // The stored copy is deleted after the screen is updated, keyed by the id saved above.
        NotificationDao.getInstance().removeNotification(mContext, id);
    }

    @Override
    public NotificationsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View notificationCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new NotificationsViewHolder(notificationCard);
    }

    @Override
    public void onBindViewHolder(final NotificationsViewHolder holder, final int position) {

        View notificationCardView = holder.notificationCardView;
        // Expiry is compared with the current wall-clock time in milliseconds, and only "Offers"
        // links can expire. An offer with an expiry 1000 ms before now shows as expired, while a
        // "Status Update" item with the same time stays clickable.
        if (list.get(position).getExpiry_time() < new Date().getTime() && OFFERS.equals(list.get(position).getLink())) {
            notificationCardView.findViewById(R.id.expiredTv).setVisibility(View.VISIBLE);
            // Holders are recycled, so clearing the listener here stops a click handler left over
            // from an earlier, unexpired binding.
            notificationCardView.setOnClickListener(null);
        } else {
            // The label is reset to GONE because a recycled holder may still show it from an
            // expired item.
            notificationCardView.findViewById(R.id.expiredTv).setVisibility(View.GONE);
            notificationCardView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // getAdapterPosition is read at click time, so a
                                                            // card whose neighbours were swiped away still
                                                            // resolves to its own entry rather than the
                                                            // bind-time position.
                                                            String link = list.get(holder.getAdapterPosition()).getLink();
                                                            if (link.equals(OFFERS)) {
                                                                // add() plus addToBackStack keeps the notifications
                                                                // screen underneath, so Back returns to it.
                                                                RequestPickupDaysFragment fragment = new RequestPickupDaysFragment();
                                                                ((AppCompatActivity) mContext).getSupportFragmentManager().
                                                                        beginTransaction().add(R.id.fragment_container, fragment).
                                                                        addToBackStack("notificationFragment").commit();
                                                            } else if (link.equals(STATUS_UPDATE)) {
                                                                // Links matching neither constant fall through, and
                                                                // a tap on those cards does nothing.
                                                                MyOrdersFragment fragment = new MyOrdersFragment();
                                                                ((AppCompatActivity) mContext).getSupportFragmentManager().
                                                                        beginTransaction().add(R.id.fragment_container,fragment).addToBackStack("notificationFragment").commit();
                                                            }
                                                        }

            });
        }
        ((TextView) notificationCardView.findViewById(R.id.title)).setText(list.get(position).getTitle());
        ((TextView) notificationCardView.findViewById(R.id.subTitle)).setText(list.get(position).getSubTitle());
        TextView timeAgo = (TextView) notificationCardView.findViewById(R.id.time_ago);
        // The age is measured once at bind time, in milliseconds since created_at, and it only
        // updates when the item is bound again.
        long ageMillis = new Date().getTime() - list.get(position).getCreated_at();
        timeAgo.setText(Utilities.millisToLongDHMS(ageMillis)+" ago");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public NotificationsAdapter(Context context, List<Notification> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * These values are matched against getLink with equals, so the match is exact and
     * case-sensitive.
     */
    public static final String OFFERS = "Offers";
    public static final String STATUS_UPDATE = "Status Update";

    /**
     * Keeps only the card's root view; the child views are looked up again on every bind.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {

        View notificationCardView;

        public NotificationsViewHolder(View itemView) {
            super(itemView);
            notificationCardView = itemView;
        }
    }


}
