/*
 * Groups location data for a client and branch: client ID, branch ID, pincode, country code,
 * location, locality and sub-locality. All of these are Strings that stay null until set. The
 * class is Serializable and holds no nested objects.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class LicenceDataModel implements Serializable{
    private String ClientID;
    private String BranchID;
    private String Pincode;
    private String CountryCode;

    /**
     * getLocality appears above the Locality field it reads. Java lets a method use a field
     * declared later in the class, so this order has no effect.
     */
    public String getLocality() {
        return Locality;
    }

    private String Location;
    private String Locality;
    private String SubLocality;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getBranchID() {
        return BranchID;
    }

    /**
     * The parameter is spelled branchId, but its value is stored in the BranchID field.
     */
    public void setBranchID(String branchId) {
        BranchID = branchId;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }
    public String getSubLocality() {
        return SubLocality;
    }

    public void setSubLocality(String subLocality) {
        SubLocality = subLocality;
    }
    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }
}
