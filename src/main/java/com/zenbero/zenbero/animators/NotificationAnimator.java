/*
 * Supplies a RecyclerView item animator that animates nothing: every appearance, disappearance,
 * persistence and change callback returns false, so no animation is ever queued.
 */
package com.zenbero.zenbero.animators;

import android.support.v7.widget.RecyclerView;

public class NotificationAnimator extends RecyclerView.ItemAnimator{
    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        return false;
    }

    /**
     * Left empty because none of the animate methods above queue any work for it to start.
     */
    @Override
    public void runPendingAnimations() {

    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    public void endAnimations() {

    }

    /**
     * Always false, since this animator never starts an animation that could still be running.
     */
    @Override
    public boolean isRunning() {
        return false;
    }
}
