/*
 * Holds one OTPMatch value as a String that stays null until set. The setter's parameter has the
 * same name as the field, so it assigns through this.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class OTPModel implements Serializable{
    private String OTPMatch;

    public String getOTPMatch() {
        return OTPMatch;
    }

    public void setOTPMatch(String OTPMatch) {
        this.OTPMatch = OTPMatch;
    }
}
