/*
 * Keeps a Facebook user's ID, name, email and phone in static fields, so every instance reads and
 * writes the same four values. Setting the name through one object changes it for all objects.
 * getPhone and setPhone are static and need no instance, while the other accessors need one but
 * still use the shared fields.
 */
package com.zenbero.zenbero.models;

public class FBUserModel {
    private static String facebookId;
    private static String name;
    private static String email;
    private static String phone;
    public String getFacebookID() {
        return facebookId;
    }

    public void setFacebookID(String facebookId) {
        FBUserModel.facebookId = facebookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        FBUserModel.phone = phone;
    }
}
