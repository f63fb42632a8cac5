/*
 * Holds one slot as a String. PickupDateModel and DropOffDateModel both use this type for their
 * time lists.
 */
package com.zenbero.zenbero.models;

public class PickupSlotModel {
    private String Slots;

    public String getSlots() {
        return Slots;
    }

    public void setSlots(String slots) {
        Slots = slots;
    }
}
