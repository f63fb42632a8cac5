/*
 * Lets list items be swiped away towards either edge and hands the swiped item's adapter position
 * to the SwipableNotificationAdapter given at construction, which decides what the swipe does.
 */
package com.zenbero.zenbero.animators;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class NotificationTouchHelper extends ItemTouchHelper.Callback {

    SwipableNotificationAdapter mAdapter;

    public NotificationTouchHelper(SwipableNotificationAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag up and down, swipe towards start or end
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Returning false means a drag never moves an item, so the UP and DOWN flags reorder nothing.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time and can be RecyclerView.NO_POSITION if the holder is
        // no longer bound to an adapter item.
        mAdapter.itemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
