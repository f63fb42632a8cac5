/*
 * A serializable price row for one garment: a name plus three price strings under the labels DC,
 * ALT and WI, stored exactly as given.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class PriceModel implements Serializable {
    /**
     * All four fields are strings, so any amount must be parsed before arithmetic, and a null or
     * non-numeric value passes through here unchanged.
     */
    private String GarmentName;
    private String DC;
    private String ALT;
    private String WI;

    public String getGarmentName() {
        return GarmentName;
    }

    public void setGarmentName(String garmentName) {
        GarmentName = garmentName;
    }

    public String getDC() {
        return DC;
    }

    public void setDC(String DC) {
        this.DC = DC;
    }

    public String getALT() {
        return ALT;
    }

    public void setALT(String ALT) {
        this.ALT = ALT;
    }

    public String getWI() {
        return WI;
    }

    public void setWI(String WI) {
        this.WI = WI;
    }
}
