/*
 * Holds six text fields that describe one branch: an ID, name, city, location, address and mobile
 * number. The class implements Serializable and every field is a String, so an instance can go
 * through Java serialization whole. CityModel keeps a list of these per city.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class BranchDetailsModel implements Serializable{
    /**
     * The ID is kept as a String, so comparisons must use equals, and sorting is by text rather
     * than by number; for example "10" sorts before "9".
     */
    private String BranchID;
    private String BranchName;
    private String BranchCity;
    private String BranchLocation;
    private String BranchAddress;
    private String BranchMobile;

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBranchCity() {
        return BranchCity;
    }

    public void setBranchCity(String branchCity) {
        BranchCity = branchCity;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public String getBranchAddress() {
        return BranchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        BranchAddress = branchAddress;
    }

    public String getBranchMobile() {
        return BranchMobile;
    }

    /**
     * The setter stores the value as given, and no format check is applied to the mobile number.
     */
    public void setBranchMobile(String branchMobile) {
        BranchMobile = branchMobile;
    }
}
