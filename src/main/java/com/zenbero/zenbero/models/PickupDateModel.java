/*
 * Pairs one pickup date string with a list of PickupSlotModel time slots for that date. The list
 * is stored and returned as the same reference and is null until set.
 */
package com.zenbero.zenbero.models;

import java.util.List;

public class PickupDateModel {
    private String PickUpDate;
    private List<PickupSlotModel> PickUpTime;

    public String getPickUpDate() {
        return PickUpDate;
    }

    public void setPickUpDate(String pickUpDate) {
        PickUpDate = pickUpDate;
    }

    public List<PickupSlotModel> getPickUpTime() {
        return PickUpTime;
    }

    public void setPickUpTime(List<PickupSlotModel> pickUpTime) {
        PickUpTime = pickUpTime;
    }
}
