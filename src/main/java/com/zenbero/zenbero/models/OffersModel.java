/*
 * Holds one offer's title and description as Strings that stay null until set. The description
 * field and its accessors are spelled Descreption, so calling code must use that spelling.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class OffersModel implements Serializable {
    private String Title;
    private String Descreption;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescreption() {
        return Descreption;
    }

    public void setDescreption(String descreption) {
        Descreption = descreption;
    }
}
