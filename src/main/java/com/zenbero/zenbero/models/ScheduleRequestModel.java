package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pickup being scheduled: the days offered, the chosen day ("dd MMM yyyy") and the time slots
 * of that day.
 */
public class ScheduleRequestModel implements Serializable {
    private ArrayList<String> days;
    private String selectedDay;
    private ArrayList<String> timeSlots;
    private String selectedTimeSlot;

    public ArrayList<String> getDays() {
        return days;
    }

    public String getSelectedDay() {
        return selectedDay;
    }

    public ArrayList<String> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(ArrayList<String> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public String getSelectedTimeSlot() {
        return selectedTimeSlot;
    }

    public void setSelectedTimeSlot(String selectedTimeSlot) {
        this.selectedTimeSlot = selectedTimeSlot;
    }
}
