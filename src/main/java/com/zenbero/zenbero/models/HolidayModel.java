/*
 * Holds one holiday as a String, which stays null until set; the class is Serializable.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class HolidayModel  implements Serializable{
    private String Holiday;

    public String getHoliday() {
        return Holiday;
    }

    public void setHoliday(String holiday) {
        Holiday = holiday;
    }
}
