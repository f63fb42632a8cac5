/*
 * Wraps one list of attribute strings. The getter hands back the stored ArrayList itself, so edits
 * through it change this object, and the list is null until it is set.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomPriceModel implements Serializable {

    ArrayList<String> attributeArray;

    public ArrayList<String> getAttributeArray() {
        return attributeArray;
    }

    public void setAttributeArray(ArrayList<String> attributeArray) {
        this.attributeArray = attributeArray;
    }
}
