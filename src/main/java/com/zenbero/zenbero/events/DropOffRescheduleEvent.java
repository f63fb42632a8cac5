/*
 * Carries the drop-off number and pickup date, both as strings, for a rescheduled drop-off; the
 * fields can be read directly or through the accessors.
 */
package com.zenbero.zenbero.events;

/**
 * Posted when a drop-off is rescheduled.
 */
public class DropOffRescheduleEvent {

    public String dropOffNumber;
    public String pickupDate;

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getDropOffNumber() {
        return dropOffNumber;
    }

    public void setDropOffNumber(String dropOffNumber) {
        this.dropOffNumber = dropOffNumber;
    }
}
