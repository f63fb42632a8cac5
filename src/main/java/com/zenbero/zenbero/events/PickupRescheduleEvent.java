/*
 * Carries only the pickup number string for a rescheduled pickup, set and read through the
 * accessors.
 */
package com.zenbero.zenbero.events;

/**
 * Posted when a pickup is rescheduled.
 */
public class PickupRescheduleEvent {

    private String pickupNumber;

    public String getPickupNumber() {
        return pickupNumber;
    }

    public void setPickupNumber(String pickupNumber) {
        this.pickupNumber = pickupNumber;
    }

}
