/*
 * Pairs one drop-off date string with the time slots for that date. The slots use PickupSlotModel
 * rather than DropOffSlotModel, and the list is stored and returned by reference.
 */
package com.zenbero.zenbero.models;

import java.util.List;

public class DropOffDateModel {
    private String DropDateDate;
    private List<PickupSlotModel> DropOffTime;

    public String getDropDateDate() {
        return DropDateDate;
    }

    public void setDropDateDate(String dropDateDate) {
        DropDateDate = dropDateDate;
    }

    public List<PickupSlotModel> getDropOffTime() {
        return DropOffTime;
    }

    public void setDropOffTime(List<PickupSlotModel> dropOffTime) {
        DropOffTime = dropOffTime;
    }
}
