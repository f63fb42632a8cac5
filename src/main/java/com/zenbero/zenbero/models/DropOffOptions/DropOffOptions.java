/*
 * Holds drop-off settings as two lists of key/value entries and two string flags, filled by
 * setters and read back by getters. Nothing is checked or converted, so callers parse the flag
 * strings themselves.
 */
package com.zenbero.zenbero.models.DropOffOptions;

import java.util.ArrayList;
import java.util.List;

public class DropOffOptions {

    /**
     * Both lists start empty, so the getters return an empty list rather than null until a setter
     * replaces it. Passing null to a setter makes the matching getter return null.
     */
    private List<ExpressDelivery1> ExpressDelivery1 = new ArrayList<>();
    private List<ExpressDelivery2> ExpressDelivery2 = new ArrayList<>();
    private String ShowDropOff;
    private String DropOffRequired;

    public List<ExpressDelivery1> getExpressDelivery1() {
        return ExpressDelivery1;
    }

    public void setExpressDelivery1(List<ExpressDelivery1> expressDelivery1) {
        this.ExpressDelivery1 = expressDelivery1;
    }

    public List<ExpressDelivery2> getExpressDelivery2() {
        return ExpressDelivery2;
    }

    public void setExpressDelivery2(List<ExpressDelivery2> expressDelivery2) {
        this.ExpressDelivery2 = expressDelivery2;
    }

    public String getShowDropOff() {
        return ShowDropOff;
    }

    public void setShowDropOff(String showDropOff) {
        ShowDropOff = showDropOff;
    }

    public String getDropOffRequired() {
        return DropOffRequired;
    }

    public void setDropOffRequired(String dropOffRequired) {
        DropOffRequired = dropOffRequired;
    }
}
