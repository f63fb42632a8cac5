/*
 * Holds a single drop-off time as a String, which stays null until setDropOffTime runs.
 */
package com.zenbero.zenbero.models;

public class DropOffSlotModel {
    private String DropOffTime;

    public String getDropOffTime() {
        return DropOffTime;
    }

    public void setDropOffTime(String dropOffTime) {
        DropOffTime = dropOffTime;
    }
}
