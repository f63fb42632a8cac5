/*
 * Holds one flag, IsDisableDropoff, as text rather than a boolean, so reading it needs a string
 * comparison and a null check.
 */
package com.zenbero.zenbero.models;

public class CustomerConfiguration {
    private String IsDisableDropoff;

    public String getIsDisableDropoff() {
        return IsDisableDropoff;
    }

    public void setIsDisableDropoff(String isDisableDropoff) {
        IsDisableDropoff = isDisableDropoff;
    }
}
