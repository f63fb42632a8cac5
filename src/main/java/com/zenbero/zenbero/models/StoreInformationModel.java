/*
 * Write-only holder. It has setters but no getters, and all four values are kept as the strings
 * they arrive as, with no parsing or range checks.
 */
package com.zenbero.zenbero.models;

/**
 * Pickup hours of the selected store, as RequestPickupFragment reads them from /Store.
 */
public class StoreInformationModel {

    private String startTime;

    private String endTime;

    private String timeInterval;

    private String daysInterval;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setDaysInterval(String daysInterval) {
        this.daysInterval = daysInterval;
    }
}
