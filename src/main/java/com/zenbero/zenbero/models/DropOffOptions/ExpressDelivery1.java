/*
 * A key/value pair of strings used as the element type of the first express delivery list. Both
 * parts stay null until set.
 */
package com.zenbero.zenbero.models.DropOffOptions;

public class ExpressDelivery1 {

    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

}
